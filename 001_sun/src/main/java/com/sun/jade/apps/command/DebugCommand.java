package com.sun.jade.apps.command;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.Properties;

/**
 * PLACEHOLDER: a debug page command (owned by another work item).
 */
public interface DebugCommand {

    String getHelp();

    int execute(Properties props, PrintWriter out) throws IOException;
}
