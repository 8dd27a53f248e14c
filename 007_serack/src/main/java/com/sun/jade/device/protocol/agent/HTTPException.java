package com.sun.jade.device.protocol.agent;

/**
 * PLACEHOLDER: an agent's HTTP error (owned by another work item).
 */
public class HTTPException extends Exception {

    public HTTPException(String message) {
        super(message);
    }
}
