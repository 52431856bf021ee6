// Stand-in for the platform's integration trace: prints to standard output when the system
// property vplminteg.trace is "true", otherwise does nothing. Accepts a null context.
package com.calnera.vplmintegration.util;

import matrix.db.Context;

public class VPLMIntegTraceUtil {

    public static boolean isTraceActive(Context context) {
        return Boolean.getBoolean("vplminteg.trace");
    }

    public static void trace(Context context, String message) {
        if (isTraceActive(context)) {
            System.out.println(message);
        }
    }
}
