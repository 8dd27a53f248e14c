/*
 * Checked exception an MF service raises when it cannot be started or stopped, carrying an
 * optional message and cause.
 */
package com.sun.jade.logic.mf;

/**
 * Thrown when an MF service cannot be started or stopped.
 */
public class ServiceException extends Exception {

    public ServiceException() {
        super();
    }

    public ServiceException(String msg) {
        super(msg);
    }

    public ServiceException(String msg, Throwable cause) {
        super(msg, cause);
    }
}
