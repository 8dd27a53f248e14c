/*
 * Wraps any failure of an array operation; the cause is chained and its reason() text is the only
 * message argument.
 */
package com.sun.netstorage.mgmt.esm.logic.array.api;

import java.io.Serializable;

/**
 * An array operation failed.
 */
public class OperationFailedException extends ArrayException {

    static final long serialVersionUID = 20903165524228L;

    public OperationFailedException(Throwable theCause) {
        super(Localization.RES_OPERATION_FAILED, new Serializable[] {reason(theCause)}, theCause);
    }
}
