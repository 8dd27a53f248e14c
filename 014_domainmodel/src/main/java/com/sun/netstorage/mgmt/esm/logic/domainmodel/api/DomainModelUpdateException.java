package com.sun.netstorage.mgmt.esm.logic.domainmodel.api;

/**
 * Exception signalling an internal error while updating the domain model.
 * This covers both Identity and Model updates.
 */
public class DomainModelUpdateException extends Exception {

    /**
     * No message and no cause; getMessage() returns null for this form.
     */
    public DomainModelUpdateException() {}

    public DomainModelUpdateException(String queryMsg) {
        super(queryMsg);
    }

    public DomainModelUpdateException(Throwable e) {
        super(e);
    }

}
