package com.sun.netstorage.mgmt.esm.logic.domainmodel.api;

/**
 * Exception signalling that the creation of a new zoneset caused an error.
 */
public class ZoneSetCreationException extends ElementOperationException {

    /**
     * Thrown by Fabric.createZoneSet. No constructor accepts a cause, so use initCause.
     */
    public ZoneSetCreationException() { }

    public ZoneSetCreationException(String msg) {
        super(msg);
    }
}
