/*
 * Checked exception for a valid command that failed while running, with an optional underlying
 * cause.
 */
package com.sun.netstorage.mgmt.ui.cli.interfaces;

/**
 * A valid command failed while it ran.
 */
public class CLIExecutionException extends Exception {

    public CLIExecutionException(String message) {
        super(message);
    }

    public CLIExecutionException(String message, Throwable cause) {
        super(message, cause);
    }
}
