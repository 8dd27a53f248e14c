/*
 * Signals a failed array lookup; the identity's text is the one message argument, and no cause is
 * chained.
 */
package com.sun.netstorage.mgmt.esm.logic.array.api;

import com.sun.netstorage.mgmt.esm.logic.identity.api.Identity;

import java.io.Serializable;

/**
 * No array is known by the identity given.
 */
public class ArrayNotFoundException extends ArrayException {

    static final long serialVersionUID = 195392570925144L;

    public ArrayNotFoundException(Identity theArray) {
        // String.valueOf keeps a null identity from failing here and prints it as "null".
        super(Localization.RES_ARRAY_NOT_FOUND, new Serializable[] {String.valueOf(theArray)}, null);
    }
}
