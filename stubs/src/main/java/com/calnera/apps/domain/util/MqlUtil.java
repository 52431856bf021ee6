// Stand-in for the platform's MQL helper: runs the command on the in-memory MQL stand-in.
package com.calnera.apps.domain.util;

import matrix.db.Context;
import matrix.db.MqlEngine;
import matrix.util.MatrixException;

public class MqlUtil {

    public static String mqlCommand(Context context, String command, String... args) throws MatrixException {
        return MqlEngine.get().execute(context, command, args);
    }
}
