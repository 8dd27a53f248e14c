package com.sun.netstorage.mgmt.esm.logic.domainmodel.api;

/**
 * Exception signalling the storage element or related assets cannot be
 * modeled properly or acquired from the storage element.
 */
public class StorageDataSourceException extends ElementOperationException {

    /** Source code control identifier. */
    private static final String sccs_id =
    "@(#)StorageDataSourceException.java 1.1" +
        "   03/10/31 SMI";

    /**
     * Sibling of StorageOperationException under ElementOperationException. A catch of the parent
     * handles both data-read and operation failures.
     */
    public StorageDataSourceException() { }

    public StorageDataSourceException(String msg) {
        super(msg);
    }

    public StorageDataSourceException(Throwable e) {
        super(e);
    }

}
