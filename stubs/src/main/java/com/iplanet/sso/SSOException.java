/*
 * Stand-in for the single sign-on token API (com.iplanet.sso), which no
 * registry serves: a plain version taking the signed-in user from the
 * servlet request. Written from its callers: only the members they use.
 */
package com.iplanet.sso;

/** No sign-on token could be had. */
public class SSOException extends Exception {

    public SSOException(String message) {
        super(message);
    }
}
