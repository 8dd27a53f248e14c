package com.sun.netstorage.mgmt.esm.logic.domainmodel.api;

/**
 * General exception that a domain model change took place that also caused
 * an inability of the domain model to modify a backing element (for example,
 * a host).
 */
public class ElementOperationException extends Exception {

    /**
     * This is the base of the storage, zone, zoneset and unsupported-operation exceptions, so
     * catching it catches all of them.
     */
    public  ElementOperationException() { }

    public  ElementOperationException(String msg) {
        super(msg);
    }

    public  ElementOperationException(Throwable e) {
        super(e);
    }
}
