/*
 * Checked exception for a management facade that could not be set up or used, with a message and,
 * optionally, the underlying cause.
 */
package com.sun.netstorage.mgmt.esm.logic.device.api;

/**
 * A management facade could not be set up or used.
 */
public class FacadeException extends Exception {

    static final long serialVersionUID = -2473001950823461657L;

    /**
     * @param message what failed
     */
    public FacadeException(String message) {
        super(message);
    }

    /**
     * @param message what failed
     * @param cause why
     */
    public FacadeException(String message, Throwable cause) {
        super(message, cause);
    }
}
