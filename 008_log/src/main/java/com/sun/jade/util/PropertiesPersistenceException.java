/*
 * Checked exception reporting that a named properties resource was missing or could not be read.
 */
package com.sun.jade.util;

/**
 * Thrown when a properties file can't be restored.
 */
public class PropertiesPersistenceException extends Exception {

    /**
     * @param message what went wrong
     */
    public PropertiesPersistenceException(String message) {
        super(message);
    }
}
