/*
 * Checked exception for failed reads or writes of preferences, built from a message or a cause.
 */
package com.sun.netstorage.mgmt.esm.logic.preference.api;

/**
 * The preferences could not be read or stored.
 */
public class PreferenceException extends Exception {

    public PreferenceException(String message) {
        super(message);
    }

    public PreferenceException(Throwable cause) {
        super(cause);
    }
}
