package com.sun.jade.apps.command;

import java.io.BufferedReader;
import java.io.IOException;

/**
 * PLACEHOLDER for a client's request (owner: issue19); replaced at the merge.
 */
public interface ClientRequest {

    public String getHeader(String name);

    public BufferedReader getReader() throws IOException;

    public void setType(String type);
}
