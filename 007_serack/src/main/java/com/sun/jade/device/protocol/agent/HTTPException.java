/*
 * Checked exception for failed agent requests that carries the HTTP status, or -1 when no status
 * was received.
 */
package com.sun.jade.device.protocol.agent;

/**
 * An agent's HTTP request that failed: the agent could not be reached, or
 * it answered with an error status.
 */
public class HTTPException extends Exception {

    private int responseCode;

    public HTTPException(String message) {
        // For failures with no status, so the code defaults to -1.
        this(message, -1);
    }

    /**
     * @param responseCode the agent's HTTP status, -1 when it was not reached
     */
    public HTTPException(String message, int responseCode) {
        super(message);
        this.responseCode = responseCode;
    }

    /**
     * @return the agent's HTTP status, -1 when it was not reached
     */
    public int getResponseCode() {
        return responseCode;
    }
}
