package com.sun.netstorage.mgmt.esm.logic.domainmodel.api;

/**
 * Exception signalling that a pool could not be deleted because it
 * was not empty.
 */
public class PoolNotEmptyException extends Exception {

    /**
     * Checked and outside ElementOperationException, so callers must catch it separately.
     */
    public PoolNotEmptyException() { }

    public PoolNotEmptyException(String message) {
        super(message);
    }

}
