package com.sun.jade.apps.command;

/**
 * PLACEHOLDER for a handler of client requests (owner: issue19); replaced at the merge.
 */
public interface ClientRequestHandler {

    public String handleRequest(ClientRequest request);
}
