package com.sun.jade.device.protocol.agent;

import java.io.IOException;

/**
 * PLACEHOLDER: the HTTP connection to a device agent (owned by another
 * work item; replaced at the merge).
 */
public class HTTPConnection {

    /** Request for the agent's HBA report. */
    public static final String HBA_REPORT = null;

    /** Request for the agent's discovery list. */
    public static final String DISCO_LIST = null;

    public HTTPConnection(String host, int port) {
    }

    public String get(String request) throws HTTPException, IOException {
        throw new UnsupportedOperationException();
    }

    public int getResponseCode() {
        throw new UnsupportedOperationException();
    }
}
