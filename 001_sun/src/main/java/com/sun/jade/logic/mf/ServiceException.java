package com.sun.jade.logic.mf;

/**
 * PLACEHOLDER (issue 4) until com.sun.jade.logic.mf is completed.
 */
public class ServiceException extends Exception {

    public ServiceException(String message) {
        super(message);
    }
}
