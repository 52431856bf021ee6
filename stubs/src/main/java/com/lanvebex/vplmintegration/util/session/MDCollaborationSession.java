// Stand-in for the platform's collaboration session: opened on a parameter object for the
// caller's context, which it hands back.
package com.lanvebex.vplmintegration.util.session;

import com.calnera.vplmintegration.util.MDCollabParamObject;
import com.lanvebex.vplmintegration.sdk.VPLMIntegException;

import matrix.db.Context;

public class MDCollaborationSession {

    private final Context context;

    private MDCollaborationSession(Context context) {
        this.context = context;
    }

    public static MDCollaborationSession getInstance(Context context, MDCollabParamObject paramObject, String user,
            String password, String role) throws VPLMIntegException {
        if (paramObject == null) {
            throw new VPLMIntegException("No parameter object");
        }
        return new MDCollaborationSession(context);
    }

    public Context getContext() {
        return context;
    }
}
