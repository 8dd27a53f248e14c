package com.sun.jade.apps.command;

/**
 * Placeholder: runs a host program (owned by another issue).
 */
public class CommandExec {

    public CommandExec(String command) {
    }

    public void exec() {
        throw new UnsupportedOperationException();
    }

    public void exec(CommandOutputListener listener) {
        throw new UnsupportedOperationException();
    }

    public int getReturnValue() {
        throw new UnsupportedOperationException();
    }

    public int getReturnValue(long timeout) throws InterruptedException {
        throw new UnsupportedOperationException();
    }

    public String getStandardOutput() {
        return null;
    }

    public String getErrorOutput() {
        return null;
    }

    public void abort() {
        throw new UnsupportedOperationException();
    }
}
