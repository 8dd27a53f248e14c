/*
 * Unchecked exception for a remote service that failed or could not be reached, with constructors
 * for a message, a cause or both.
 */
package com.sun.netstorage.mgmt.esm.ui.common;

/**
 * A remote service failed or could not be reached; unchecked.
 */
public class RemoteServiceException extends RuntimeException {

    public RemoteServiceException(String message) {
        super(message);
    }

    public RemoteServiceException(Throwable cause) {
        super(cause);
    }

    public RemoteServiceException(String message, Throwable cause) {
        super(message, cause);
    }
}
