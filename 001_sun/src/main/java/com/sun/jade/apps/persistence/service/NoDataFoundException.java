/*
 * Raised by the bean store when no row matches a bean's object path.
 */
package com.sun.jade.apps.persistence.service;

/**
 * Thrown when the persistence store holds nothing for a key.
 */
public class NoDataFoundException extends Exception {

    public NoDataFoundException(String msg) {
        super(msg);
    }
}
