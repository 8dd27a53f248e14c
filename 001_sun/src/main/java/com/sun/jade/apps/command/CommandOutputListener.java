package com.sun.jade.apps.command;

/**
 * Placeholder: receives a host program's output (owned by another issue).
 */
public interface CommandOutputListener {

    void stdOutput(String line);

    void errOutput(String line);

    void finished(int exitCode);
}
