package com.sun.jade.apps.command;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.Properties;

/**
 * A debug page of the station: the web host serves it at its path
 * (DebugServlet), handing it the request's parameters.
 */
public interface DebugCommand {

    /**
     * @return a one-line description of the command
     */
    public String getHelp();

    /**
     * @param props the request's parameters
     * @param out where the command writes its page (HTML)
     * @return the command's exit code, 0 when it ran
     */
    public int execute(Properties props, PrintWriter out) throws IOException;
}
