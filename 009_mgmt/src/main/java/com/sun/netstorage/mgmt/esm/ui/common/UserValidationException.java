/*
 * Checked exception that carries a message about one invalid user entry.
 */
package com.sun.netstorage.mgmt.esm.ui.common;

/**
 * A value the user entered is not valid.
 */
public class UserValidationException extends Exception {

    public UserValidationException(String message) {
        super(message);
    }
}
