package com.sun.jade.apps.command;

/**
 * Told of a running command's output as it comes, one line at a time, and of
 * its end. Handed to {@link CommandExec#exec(CommandOutputListener)}.
 */
public interface CommandOutputListener {

    /**
     * A line the command wrote to its standard output.
     *
     * @param stdOutput the line, without its line end
     */
    public void stdOutput(String stdOutput);

    /**
     * A line the command wrote to its error output.
     *
     * @param errOutput the line, without its line end
     */
    public void errOutput(String errOutput);

    /**
     * The command has ended and all its output has been handed on.
     *
     * @param returnValue the command's exit value
     */
    public void finished(int returnValue);
}
