/*
 * Formats a throwable's stack trace as a String by delegating to the component trace `StackTrace`;
 * it holds no state and cannot be instantiated.
 */
package com.sun.netstorage.mgmt.esm.util.trace;

/**
 * Stack traces as text, for trace output: the same as
 * {@link com.sun.netstorage.mgmt.component.trace.StackTrace}.
 */
public final class StackTrace {

    private StackTrace() {
    }

    /**
     * @param theThrowable a throwable
     * @return its stack trace (with its causes) as printed by printStackTrace
     */
    public static String asString(Throwable theThrowable) {
        return com.sun.netstorage.mgmt.component.trace.StackTrace.asString(theThrowable);
    }
}
