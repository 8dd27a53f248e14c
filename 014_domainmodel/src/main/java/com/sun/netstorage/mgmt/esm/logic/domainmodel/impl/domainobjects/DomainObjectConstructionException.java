package com.sun.netstorage.mgmt.esm.logic.domainmodel.impl.domainobjects;

/**
 * Thrown when a domain object cannot be constructed.
 */
public class DomainObjectConstructionException
    extends Exception {

    /**
     * Zero argument constructor.
     *
     */
    public DomainObjectConstructionException() {
        super();
    }

    /**
     * Constructor taking a message.
     *
     * @param message a message
     */
    public DomainObjectConstructionException(String message) {
        super(message);
    }

    /**
     * Constructor taking a message and previous exception.
     *
     * @param message a message.
     * @param cause the root cause
     */
    public DomainObjectConstructionException(
        String message, Throwable cause) {
        super(message, cause);
    }

    /**
     * Constructor taking a previous exception.
     *
     * @param cause the root cause.
     */
    public DomainObjectConstructionException(Throwable cause) {
        // The creators and the factory use this form or the message-and-cause form to wrap
        // lower-level failures, so the original cause stays reachable through getCause.
        super(cause);
    }

}
