// Stand-in for the platform's security manager: the user agent context is the signed-in
// context itself, so pushing and popping it changes nothing.
package com.lanvebex.vplmsecurity;

import matrix.db.Context;
import matrix.util.MatrixException;

public class PLMSecurityManager {

    public PLMSecurityManager(Context context) {
    }

    public void pushUserAgentContext() throws MatrixException {
    }

    public void popUserAgentContext() throws MatrixException {
    }
}
