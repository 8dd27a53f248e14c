/*
 * Checked exception for an identity that can't be resolved, because the store can't be read or the
 * identity matches several elements; a cause may be attached.
 */
package com.sun.netstorage.mgmt.esm.logic.identity.api;

/**
 * Thrown when an identity can't be resolved to another: the store can't be read, or the identity names more than one element.
 */
public class IdentityResolutionException extends Exception {

    public IdentityResolutionException(String message) {
        super(message);
    }

    public IdentityResolutionException(String message, Throwable cause) {
        super(message, cause);
    }
}
