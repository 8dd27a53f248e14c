/*
 * Stand-in for the JATO application framework (com.iplanet.jato), which no
 * registry serves. Written from its callers: only the members they use.
 */
package com.iplanet.jato.util;

/** An unchecked exception wrapping its root cause. */
public class WrapperRuntimeException extends RuntimeException implements RootCauseException {

    public WrapperRuntimeException(Throwable cause) {
        super(cause);
    }

    public WrapperRuntimeException(String message, Throwable cause) {
        super(message, cause);
    }

    public Throwable getRootCause() {
        return getCause();
    }
}
