/*
 * A checked exception with only a message, which the driver prints or records as the reason for
 * the failure.
 */
package com.sun.jade.cim.diag;

/**
 * A diagnostic test could not be made or did not run through; the message says why.
 */
public class DiagnosticException extends Exception {

    public DiagnosticException(String message) {
        super(message);
    }
}
