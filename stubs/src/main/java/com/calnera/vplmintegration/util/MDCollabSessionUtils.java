// Stand-in for the platform's session helpers of the collaboration integration. The stand-in
// context has no user switch: pushing the super user and popping it back leave it as it is.
package com.calnera.vplmintegration.util;

import matrix.db.Context;

public class MDCollabSessionUtils {

    public static void pushContextSuperUser(Context context) {
    }

    public static void popContext(Context context) {
    }
}
