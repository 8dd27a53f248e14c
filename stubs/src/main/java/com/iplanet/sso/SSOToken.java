/*
 * Stand-in for the single sign-on token API (com.iplanet.sso), which no
 * registry serves: a plain version taking the signed-in user from the
 * servlet request. Written from its callers: only the members they use.
 */
package com.iplanet.sso;

import java.security.Principal;

/** The sign-on of one user. */
public class SSOToken {

    private final Principal principal;

    SSOToken(Principal principal) {
        this.principal = principal;
    }

    /** @return the signed-in user */
    public Principal getPrincipal() {
        // The real getPrincipal can throw SSOException; this one never does.
        return principal;
    }
}
