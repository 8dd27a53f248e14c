/*
 * Stand-in for the JATO application framework (com.iplanet.jato), which no
 * registry serves. Written from its callers: only the members they use.
 */
package com.iplanet.jato.model;

/** A model or view could not take or give its values. */
public class ModelControlException extends Exception {

    public ModelControlException(String message) {
        super(message);
    }

    public ModelControlException(String message, Throwable cause) {
        super(message, cause);
    }
}
