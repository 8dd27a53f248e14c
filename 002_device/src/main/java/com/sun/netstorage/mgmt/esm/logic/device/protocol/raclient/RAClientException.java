/*
 * Checked exception that RAClient throws for a missing address or WWN, a failed connection or
 * read, an ERROR answer from the agent, or an answer holding no report.
 */
package com.sun.netstorage.mgmt.esm.logic.device.protocol.raclient;

/**
 * A remote HBA agent could not be reached or gave no usable answer.
 */
public class RAClientException extends Exception {

    /**
     * @param message what went wrong
     */
    public RAClientException(String message) {
        super(message);
    }

    /**
     * @param message what went wrong
     * @param cause the error underneath
     */
    public RAClientException(String message, Throwable cause) {
        super(message);
        initCause(cause);
    }
}
