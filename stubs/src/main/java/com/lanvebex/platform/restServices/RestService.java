// Stand-in for the platform's REST service base class. Sign-in stand-in: the user is taken
// from an HTTP Basic Authorization header (the password is not checked) and the role from
// the SecurityContext request header; without an Authorization header there is no context.
package com.lanvebex.platform.restServices;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import jakarta.servlet.http.HttpServletRequest;
import matrix.db.Context;

public class RestService {

    protected Context getAuthenticatedContext(HttpServletRequest request, boolean useSecurityContext) {
        String header = request.getHeader("Authorization");
        if (header == null || !header.regionMatches(true, 0, "Basic ", 0, 6)) {
            return null;
        }
        String credentials = new String(Base64.getDecoder().decode(header.substring(6).trim()), StandardCharsets.UTF_8);
        int colon = credentials.indexOf(':');
        String user = colon < 0 ? credentials : credentials.substring(0, colon);
        return new Context(user, request.getHeader("SecurityContext"), request.getLocale());
    }
}
