/*
 * Checked exception for a failed management operation. It is built from a plain message, from a
 * message and a cause, or from an ESMResult whose text becomes the message.
 */
package com.sun.netstorage.mgmt.util.result;

/**
 * An operation of the management station failed.
 */
public class ESMException extends Exception {

    static final long serialVersionUID = 2306427108153962171L;

    /**
     * @param theMessage what failed
     */
    public ESMException(String theMessage) {
        super(theMessage);
    }

    /**
     * @param theMessage what failed
     * @param theCause why
     */
    public ESMException(String theMessage, Throwable theCause) {
        super(theMessage, theCause);
    }

    /**
     * @param theResult the result that reports the failure; it gives the message
     */
    public ESMException(ESMResult theResult) {
        // String.valueOf turns a null result into the message "null" instead of throwing. Only the
        // result's toString (its status string) is kept, so the message is never localized.
        super(String.valueOf(theResult));
    }
}
