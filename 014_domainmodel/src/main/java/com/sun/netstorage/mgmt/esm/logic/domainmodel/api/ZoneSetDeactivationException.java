package com.sun.netstorage.mgmt.esm.logic.domainmodel.api;

/**
 * An exception to denote that the zoneset failed to deactivate
 *
 */
public class ZoneSetDeactivationException extends ElementOperationException {
    /**
     * Default constructor
     */
    public ZoneSetDeactivationException() {
    }

    /**
     * Constructor
     *
     * @param message the exception message
     */
    public ZoneSetDeactivationException(String message) {
        // The message is handed to ElementOperationException unchanged; the no-argument form
        // passes none.
        super(message);
    }
}
