package com.sun.jade.cim.diag;

/**
 * Placeholder for issue 12's type (com.sun.jade.cim.diag).
 */
public class DiagnosticException extends Exception {

    public DiagnosticException(String message) {
        super(message);
    }
}
