package com.sun.netstorage.mgmt.esm.logic.domainmodel.api;

/**
 * Exception signalling that the operation called is not supported
 * on this object.
 */
public class OperationNotSupportedException extends ElementOperationException {

    /**
     * An ElementOperationException, so existing catches of that type handle it.
     */
    public OperationNotSupportedException() { }

    public OperationNotSupportedException(String msg) {
        super(msg);
    }

}
