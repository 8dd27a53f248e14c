/*
 * Checked exception for a failed storage operation. It extends ElementOperationException, so
 * handlers for that type catch it too, and each constructor forwards its message or wrapped cause
 * unchanged.
 */
package com.sun.netstorage.mgmt.esm.logic.domainmodel.api;

/**
 * Exception signalling a failed storage operation.
 */
public class StorageOperationException extends ElementOperationException {

    /** Source code control identifier. */
    private static final String sccs_id =
    "@(#)StorageOperationException.java 1.1" +
        "   03/10/31 SMI";

    public  StorageOperationException() { }

    public  StorageOperationException(String msg) {
        super(msg);
    }

    public  StorageOperationException(Throwable e) {
        super(e);
    }

}
