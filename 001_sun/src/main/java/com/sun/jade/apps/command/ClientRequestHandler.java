package com.sun.jade.apps.command;

/**
 * Handles one kind of client request.
 */
public interface ClientRequestHandler {

    /**
     * @return the reply to the client
     */
    public String handleRequest(ClientRequest request);
}
