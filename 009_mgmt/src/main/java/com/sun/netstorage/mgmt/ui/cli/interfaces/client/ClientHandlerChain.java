/*
 * Runs a command through an array of handlers in order. Each call to execute passes the command,
 * this chain and the shared context to the next handler, which carries on by calling execute
 * again.
 */
package com.sun.netstorage.mgmt.ui.cli.interfaces.client;

import com.sun.netstorage.mgmt.ui.cli.interfaces.CLIException;
import com.sun.netstorage.mgmt.ui.cli.interfaces.CLIExecutionException;

import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;
import java.util.Vector;

/**
 * The handlers a command goes through, in order: each one calls
 * {@link #execute} to hand the command to the next. The last handler sends
 * the command and gives its output.
 */
public class ClientHandlerChain {

    private final ClientHandler[] handlers;
    /**
     * Index of the next handler to run; it only grows, so one chain object serves a single pass
     * and can't be restarted.
     */
    private int next = 0;

    public ClientHandlerChain(ClientHandler[] handlers) {
        this.handlers = handlers;
    }

    /**
     * Hands the command to the next handler.
     *
     * @return the command's output, or null when no handler is left
     */
    public InputStream execute(Vector command, Hashtable context)
        throws IOException, CLIException, CLIExecutionException {
        // Past the last handler nothing is left to run, so the call ends with null.
        if (next >= handlers.length) {
            return null;
        }
        ClientHandler handler = handlers[next++];
        return handler.execute(command, this, context);
    }
}
