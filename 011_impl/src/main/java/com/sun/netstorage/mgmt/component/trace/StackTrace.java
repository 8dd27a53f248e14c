/*
 * Renders a throwable's stack trace as a String by printing it into an in-memory writer.
 */
package com.sun.netstorage.mgmt.component.trace;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * Stack traces as text, for trace output.
 */
public final class StackTrace {

    /**
     * Private so that the class is never instantiated and holds only static helpers.
     */
    private StackTrace() {
    }

    /**
     * @param theThrowable a throwable
     * @return its stack trace (with its causes) as printed by printStackTrace
     */
    public static String asString(Throwable theThrowable) {
        StringWriter out = new StringWriter();
        PrintWriter writer = new PrintWriter(out);
        theThrowable.printStackTrace(writer);
        // The flush comes before reading so that nothing buffered in the PrintWriter is missing
        // from the returned text. A null throwable throws NullPointerException.
        writer.flush();
        return out.toString();
    }
}
