/*
 * Builds the array-access message from the array's identity and the cause's text, and keeps the
 * cause.
 */
package com.sun.netstorage.mgmt.esm.logic.array.api;

import com.sun.netstorage.mgmt.esm.logic.identity.api.Identity;

import java.io.Serializable;

/**
 * An array could not be reached or read.
 */
public class ArrayAccessException extends ArrayException {

    static final long serialVersionUID = 269626010748L;

    public ArrayAccessException(Identity theArray, Throwable theCause) {
        // String.valueOf turns a null array into the text null instead of failing.
        super(Localization.RES_ARRAY_ACCESS, new Serializable[] {String.valueOf(theArray), reason(theCause)}, theCause);
    }
}
