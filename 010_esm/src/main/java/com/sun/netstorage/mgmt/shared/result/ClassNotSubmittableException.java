/*
 * Wraps a ClassNotSubmittable result in a checked ESMException so the failure can be thrown.
 */
package com.sun.netstorage.mgmt.shared.result;

import com.sun.netstorage.mgmt.util.result.ESMException;

/**
 * Thrown when a job class is not a Submittable.
 */
public class ClassNotSubmittableException extends ESMException {

    static final long serialVersionUID = 3394431532197430169L;

    /**
     * @param theResult names the class
     */
    public ClassNotSubmittableException(ClassNotSubmittable theResult) {
        // The exception message is the result's toString, which includes the class name. The
        // result object itself is not kept.
        super(theResult);
    }
}
