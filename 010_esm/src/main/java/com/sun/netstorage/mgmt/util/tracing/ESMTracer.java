/*
 * Wraps a java.util.logging Logger that is looked up by the channel name.
 */
package com.sun.netstorage.mgmt.util.tracing;

import java.util.logging.Logger;

/**
 * A trace channel, named like a logger (usually after the class or package
 * it traces).
 */
public class ESMTracer {

    /** the logger the trace goes to. */
    private final Logger myLogger;

    /**
     * @param theName name of the trace channel
     */
    public ESMTracer(String theName) {
        // Logger.getLogger returns the same logger for the same name, so all tracers of one name
        // share its level and handlers.
        myLogger = Logger.getLogger(theName);
    }
}
