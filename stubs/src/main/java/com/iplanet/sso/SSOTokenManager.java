/*
 * Stand-in for the single sign-on token API (com.iplanet.sso), which no
 * registry serves: a plain version taking the signed-in user from the
 * servlet request. Written from its callers: only the members they use.
 */
package com.iplanet.sso;

import java.security.Principal;

import javax.servlet.http.HttpServletRequest;

/** Gives the sign-on token of a request. */
public class SSOTokenManager {

    private static final SSOTokenManager INSTANCE = new SSOTokenManager();

    public static SSOTokenManager getInstance() {
        return INSTANCE;
    }

    /**
     * @return the token of the request's signed-in user (the servlet
     *         container's user principal, else its remote user)
     * @throws SSOException if no user signed in
     */
    public SSOToken createSSOToken(HttpServletRequest request) throws SSOException {
        // The real manager validates the request's session cookie with the session service; this
        // stub reads only the container's sign-in.
        Principal p = request.getUserPrincipal();
        if (p == null && request.getRemoteUser() != null) {
            final String user = request.getRemoteUser();
            p = new Principal() {
                public String getName() {
                    return user;
                }
            };
        }
        if (p == null) {
            throw new SSOException("No user signed in");
        }
        return new SSOToken(p);
    }
}
