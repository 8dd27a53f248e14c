/*
 * Checked exception whose message ends with the identity in parentheses.
 */
package com.sun.netstorage.mgmt.esm.logic.identity.api;

/**
 * Thrown when an identity can't be resolved to its element type, or a type
 * to its identities.
 */
public class TypeResolutionException extends Exception {

    /**
     * @param theIdentity the identity being resolved, or null
     * @param message what failed
     */
    public TypeResolutionException(Identity theIdentity, String message) {
        // For example, message "no type" with a null identity gives "no type (null)".
        super(message + " (" + theIdentity + ")");
    }

    public TypeResolutionException(Identity theIdentity, String message, Throwable cause) {
        this(theIdentity, message);
        // The cause is attached afterwards because this(...) reuses the message formatting;
        // Exception(String) leaves the cause unset, so initCause is allowed here.
        initCause(cause);
    }
}
