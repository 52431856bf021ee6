// Stand-in for the platform's context helper: there is no super-user context to push, and
// transactions go to the Context's own transaction state.
package com.calnera.apps.domain.util;

import matrix.db.Context;
import matrix.util.MatrixException;

public class ContextUtil {

    public static void pushContext(Context context) {
    }

    public static void popContext(Context context) {
    }

    public static void startTransaction(Context context, boolean update) throws MatrixException {
        context.start(update);
    }

    public static void commitTransaction(Context context) throws MatrixException {
        context.commit();
    }
}
