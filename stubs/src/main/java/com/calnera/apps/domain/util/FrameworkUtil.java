// Stand-in for the platform's framework helper: this stand-in server is always on premise.
package com.calnera.apps.domain.util;

import matrix.db.Context;
import matrix.util.MatrixException;

public class FrameworkUtil {

    public static boolean isOnPremise(Context context) throws MatrixException {
        return true;
    }
}
