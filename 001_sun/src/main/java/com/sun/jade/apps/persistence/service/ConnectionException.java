/*
 * Checked exception the bean store raises when a connection, statement or stream fails, keeping
 * the underlying cause.
 */
package com.sun.jade.apps.persistence.service;

/**
 * Thrown when the persistence store cannot be reached.
 */
public class ConnectionException extends Exception {

    public ConnectionException(String msg) {
        super(msg);
    }

    public ConnectionException(String msg, Throwable cause) {
        super(msg, cause);
    }
}
