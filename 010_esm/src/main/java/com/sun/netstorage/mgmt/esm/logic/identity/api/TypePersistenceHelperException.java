/*
 * Checked exception for a failed write of an element's type, optionally carrying the underlying
 * cause, such as an SQLException.
 */
package com.sun.netstorage.mgmt.esm.logic.identity.api;

/**
 * Thrown when an element's type can't be stored in the type table.
 */
public class TypePersistenceHelperException extends Exception {

    public TypePersistenceHelperException(String message) {
        super(message);
    }

    public TypePersistenceHelperException(String message, Throwable cause) {
        super(message, cause);
    }
}
