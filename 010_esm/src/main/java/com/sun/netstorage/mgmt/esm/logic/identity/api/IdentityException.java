package com.sun.netstorage.mgmt.esm.logic.identity.api;

/**
 * PLACEHOLDER (issue 4) until the identity types are written.
 */
public class IdentityException extends Exception {

    public IdentityException(String message) {
        super(message);
    }
}
