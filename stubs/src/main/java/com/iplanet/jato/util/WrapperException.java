/*
 * Stand-in for the JATO application framework (com.iplanet.jato), which no
 * registry serves. Written from its callers: only the members they use.
 */
package com.iplanet.jato.util;

/** A checked exception wrapping its root cause. */
public class WrapperException extends Exception implements RootCauseException {

    public WrapperException(Throwable cause) {
        super(cause);
    }

    public WrapperException(String message, Throwable cause) {
        super(message, cause);
    }

    public Throwable getRootCause() {
        return getCause();
    }
}
