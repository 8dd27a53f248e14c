/*
 * Stand-in for the JATO application framework (com.iplanet.jato), which no
 * registry serves. Written from its callers: only the members they use.
 */
package com.iplanet.jato.util;

/** An exception that carries the exception that caused it. */
public interface RootCauseException {

    Throwable getRootCause();
}
