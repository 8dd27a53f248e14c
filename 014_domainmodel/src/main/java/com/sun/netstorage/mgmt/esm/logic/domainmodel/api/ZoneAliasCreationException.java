package com.sun.netstorage.mgmt.esm.logic.domainmodel.api;

/**
 * Exception signalling that the creation of a new zone alias caused
 * due to some failure.
 */
public class ZoneAliasCreationException extends ElementOperationException {

    /**
     * Both constructors take at most a message. Attach a cause through initCause.
     */
    public ZoneAliasCreationException() {}

    public ZoneAliasCreationException(String msg) {
        super(msg);
    }
}
