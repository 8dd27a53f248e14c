/*
 * Checked exception for an invalid command, carrying only a message.
 */
package com.sun.netstorage.mgmt.ui.cli.interfaces;

/**
 * A command is not valid: a parameter is missing or wrong.
 */
public class CLIException extends Exception {

    public CLIException(String message) {
        super(message);
    }
}
