/*
 * Base exception of the array service, built from a message resource, its arguments and an
 * optional cause that subclasses supply.
 */
package com.sun.netstorage.mgmt.esm.logic.array.api;

import com.sun.netstorage.mgmt.esm.util.l10n.Resource;
import com.sun.netstorage.mgmt.esm.util.l10n.exceptions.LocalizableException;

import java.io.Serializable;

/**
 * Localizable exception raised by the array service; the base of its
 * exceptions.
 */
public class ArrayException extends LocalizableException {

    static final long serialVersionUID = 7384014727402118573L;

    /**
     * @param theMessage the message's resource
     * @param theArgs its arguments
     * @param theCause the cause, or null
     */
    protected ArrayException(Resource theMessage, Serializable[] theArgs, Throwable theCause) {
        super(theCause);
        getSupport().addMessageArgs(theArgs);
        getSupport().initMessage(theMessage);
    }

    /** @return the text of a cause, for a message argument */
    static String reason(Throwable theCause) {
        // A null cause gives an empty argument, and a cause without a message falls back to its
        // toString, such as its bare class name.
        if (theCause == null) {
            return "";
        }
        return (theCause.getMessage() != null) ? theCause.getMessage() : theCause.toString();
    }
}
