/*
 * A checked exception for a logic service that can't be located; it can chain the lookup failure
 * as its cause.
 */
package com.sun.netstorage.mgmt.esm.logic.service.api;

/**
 * Thrown when a logic service can't be reached.
 */
public class ServiceException extends Exception {

    public ServiceException(String message) {
        super(message);
    }

    public ServiceException(String message, Throwable cause) {
        super(message, cause);
    }
}
