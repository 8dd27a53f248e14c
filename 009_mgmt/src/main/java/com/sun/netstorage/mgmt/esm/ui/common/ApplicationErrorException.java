/*
 * Unchecked exception for application errors, with constructors for a message, a cause or both.
 * Parse and redirect failures elsewhere are wrapped in it.
 */
package com.sun.netstorage.mgmt.esm.ui.common;

/**
 * An application error that the page reports; unchecked.
 */
public class ApplicationErrorException extends RuntimeException {

    public ApplicationErrorException(String message) {
        super(message);
    }

    public ApplicationErrorException(Throwable cause) {
        super(cause);
    }

    public ApplicationErrorException(String message, Throwable cause) {
        super(message, cause);
    }
}
