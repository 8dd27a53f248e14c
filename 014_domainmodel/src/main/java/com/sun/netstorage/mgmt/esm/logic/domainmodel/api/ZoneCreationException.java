package com.sun.netstorage.mgmt.esm.logic.domainmodel.api;

/**
 * Exception signalling that the creation of a new zone caused some kind
 * of error (such as a domain model modification problem).
 */
public class ZoneCreationException extends ElementOperationException {

    /**
     * Both constructors take at most a message. Attach a cause through initCause.
     */
    public ZoneCreationException() { }

    public ZoneCreationException(String msg) {
        super(msg);
    }
}
