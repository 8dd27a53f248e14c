/*
 * Checked exception for a failure to store identities in the identity table or delete them from
 * it, with an optional cause.
 */
package com.sun.netstorage.mgmt.esm.logic.identity.api;

/**
 * Thrown when identities can't be stored in or deleted from the identity table.
 */
public class IdentityPersistenceHelperException extends Exception {

    public IdentityPersistenceHelperException(String message) {
        super(message);
    }

    public IdentityPersistenceHelperException(String message, Throwable cause) {
        super(message, cause);
    }
}
