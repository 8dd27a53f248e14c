package com.sun.netstorage.mgmt.esm.ui.viewbeans.diagnostics;

import java.util.Vector;

/**
 * Exception carrying a list of data errors.
 */
public class InvalidDataException extends Exception {

    /**
     * constructor
     */
    public InvalidDataException() {
    }

    /**
     * constructor
     *
     * @param errors Vector
     */
    public InvalidDataException(Vector errors) {
        // The vector is stored as given.
        this.errors = errors;
    }

    /**
     * return data
     *
     * @return Vector - data
     */
    public Vector getData() {
        // Returns null when the no-argument constructor was used.
        return this.errors;
    }

    // data object
    private Vector errors = null;
}
