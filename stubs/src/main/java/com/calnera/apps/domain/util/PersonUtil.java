// Stand-in for the platform's person helper: the security context is the Context's role
// ("Role.Organization.Project"); its role part decides admin and project leader.
package com.calnera.apps.domain.util;

import matrix.db.Context;

public class PersonUtil {

    public static String getActiveSecurityContext(Context context) {
        return context.getRole();
    }

    public static boolean isVPLMAdmin(Context context, String securityContext) {
        return "VPLMAdmin".equals(rolePart(securityContext));
    }

    public static boolean isVPLMLeader(Context context, String securityContext) {
        return "VPLMProjectLeader".equals(rolePart(securityContext));
    }

    private static String rolePart(String securityContext) {
        if (securityContext == null) {
            return "";
        }
        int dot = securityContext.indexOf('.');
        return dot < 0 ? securityContext : securityContext.substring(0, dot);
    }
}
