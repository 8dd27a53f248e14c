package com.sun.jade.apps.command;

import java.io.BufferedReader;
import java.io.IOException;

/**
 * A request that a client (a device agent, a command line) sends to the station: its headers,
 * its body, and the content type of the reply.
 */
public interface ClientRequest {

    /**
     * @return the value of a header, or null
     */
    public String getHeader(String name);

    /**
     * @return the request's body
     */
    public BufferedReader getReader() throws IOException;

    /**
     * Sets the content type of the reply, for example <code>text/html</code>.
     */
    public void setType(String type);
}
