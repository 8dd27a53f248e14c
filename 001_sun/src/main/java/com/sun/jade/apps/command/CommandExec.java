/*
 * Starts a host program and collects its two output streams on two daemon reader threads. A third
 * daemon thread waits for the process and both readers, then records the exit value and wakes
 * callers. Output is appended to shared buffers under the object's lock, the same lock the getters
 * and the exit-value waits use. A listener, when given, hears each line as it is read and is told
 * finished once, after all lines. exec must be called before getReturnValue, or that call waits
 * with nothing to wake it.
 */
package com.sun.jade.apps.command;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * Runs a host program in a process of its own. The command line is split at
 * white space (program first, then its arguments). The standard and error
 * output are gathered while the program runs, and handed line by line to a
 * {@link CommandOutputListener} when one is given.
 */
public class CommandExec {

    private String command;
    private Process process;
    private CommandOutputListener listener;
    private StringBuffer standardOutput = new StringBuffer();
    private StringBuffer errorOutput = new StringBuffer();
    private Thread outReader;
    private Thread errReader;
    private int returnValue;
    private boolean finished;

    /**
     * @param command the command line to run
     */
    public CommandExec(String command) {
        this.command = command;
    }

    /**
     * Starts the command and returns at once.
     *
     * @throws IOException if the program cannot be started
     */
    public void exec() throws IOException {
        exec(null);
    }

    /**
     * Starts the command and returns at once; the listener hears each line of
     * output and the end.
     *
     * @param listener told of the output, or null
     * @throws IOException if the program cannot be started
     */
    public void exec(CommandOutputListener listener) throws IOException {
        this.listener = listener;
        // Runtime.exec(String) splits the line at white space itself, so an argument that contains
        // spaces cannot be passed as one.
        process = Runtime.getRuntime().exec(command);
        // Closing the program's standard input lets a program that reads its input see end of file
        // instead of waiting.
        process.getOutputStream().close();
        // Both streams are drained on their own threads so the program does not stall on a full
        // output pipe.
        outReader = new Reader(process.getInputStream(), standardOutput, false);
        errReader = new Reader(process.getErrorStream(), errorOutput, true);
        outReader.start();
        errReader.start();
        Thread waiter = new Thread("CommandExec " + command) {
            public void run() {
                waitForEnd();
            }
        };
        waiter.setDaemon(true);
        waiter.start();
    }

    /**
     * Waits for the process and its output, then records the exit value and
     * tells the listener.
     */
    private void waitForEnd() {
        int value;
        try {
            // Joining the readers after waitFor means finished is set only after every line is in
            // the buffers and has reached the listener. An interrupt records -1 as the exit value.
            value = process.waitFor();
            outReader.join();
            errReader.join();
        } catch (InterruptedException e) {
            value = -1;
        }
        // notifyAll wakes every caller blocked in either getReturnValue. The listener is told
        // after the lock is released, so its work does not hold the lock the getters need.
        synchronized (this) {
            returnValue = value;
            finished = true;
            notifyAll();
        }
        if (listener != null) {
            listener.finished(value);
        }
    }

    /**
     * Waits until the command has ended.
     *
     * @return the command's exit value
     * @throws InterruptedException if the waiting thread is interrupted
     */
    public synchronized int getReturnValue() throws InterruptedException {
        while (!finished) {
            wait();
        }
        return returnValue;
    }

    /**
     * Waits at most the given time for the command to end.
     *
     * @param timeout the longest wait in milliseconds
     * @return the command's exit value
     * @throws InterruptedException if the command has not ended in that time,
     *         or the waiting thread is interrupted
     */
    public synchronized int getReturnValue(long timeout)
        throws InterruptedException
    {
        // A deadline rather than a fixed wait means a wake-up before the end waits only for what
        // is left: with timeout 5000 and a wake after 4000 ms, left is 1000. A timeout of 0 or
        // less throws at once if the command is still running.
        long end = System.currentTimeMillis() + timeout;
        while (!finished) {
            long left = end - System.currentTimeMillis();
            if (left <= 0) {
                throw new InterruptedException("Command still running after "
                    + timeout + " ms: " + command);
            }
            wait(left);
        }
        return returnValue;
    }

    /**
     * @return what the command wrote to its standard output so far
     */
    public synchronized String getStandardOutput() {
        return standardOutput.toString();
    }

    /**
     * @return what the command wrote to its error output so far
     */
    public synchronized String getErrorOutput() {
        return errorOutput.toString();
    }

    /**
     * Stops the command.
     */
    public void abort() {
        // Does nothing before exec; once destroyed, the process ends and the waiter thread records
        // its exit value.
        if (process != null) {
            process.destroy();
        }
    }

    /**
     * Reads one output stream of the process line by line.
     */
    private class Reader extends Thread {
        private InputStream in;
        private StringBuffer buffer;
        private boolean error;

        Reader(InputStream in, StringBuffer buffer, boolean error) {
            this.in = in;
            this.buffer = buffer;
            this.error = error;
            setDaemon(true);
        }

        public void run() {
            try {
                BufferedReader reader =
                    new BufferedReader(new InputStreamReader(in));
                String line;
                while ((line = reader.readLine()) != null) {
                    // Appends under the CommandExec lock so getStandardOutput never reads a buffer
                    // mid-append; the listener is called outside it.
                    synchronized (CommandExec.this) {
                        buffer.append(line).append('\n');
                    }
                    if (listener != null) {
                        if (error) {
                            listener.errOutput(line);
                        } else {
                            listener.stdOutput(line);
                        }
                    }
                }
                reader.close();
            } catch (IOException e) {
                // the process has gone; what was read stands
            }
        }
    }
}
