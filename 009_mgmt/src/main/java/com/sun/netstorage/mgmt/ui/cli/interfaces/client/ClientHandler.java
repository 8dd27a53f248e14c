package com.sun.netstorage.mgmt.ui.cli.interfaces.client;

import com.sun.netstorage.mgmt.ui.cli.interfaces.CLIException;
import com.sun.netstorage.mgmt.ui.cli.interfaces.CLIExecutionException;

import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;
import java.util.Vector;

/**
 * One step of the command-line client's chain: it works on the command (a
 * vector of alternating keys and values) and hands it on to the rest of
 * the chain.
 */
public interface ClientHandler {

    /**
     * @param command the command, changed in place
     * @param chain the rest of the chain
     * @param context values the handlers share
     * @return the command's output
     */
    InputStream execute(Vector command, ClientHandlerChain chain, Hashtable context)
        throws IOException, CLIException, CLIExecutionException;
}
