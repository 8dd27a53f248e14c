/*
 * Base of the serializable operations an ArrayConfigJob carries. Each one fixes its target array
 * at construction and does its work in perform: the text perform returns becomes the job
 * description, and any exception it throws marks the job failed.
 */
package com.sun.netstorage.mgmt.esm.logic.array.spi;

import com.sun.netstorage.mgmt.esm.logic.array.api.ArrayService;
import com.sun.netstorage.mgmt.esm.logic.identity.api.Identity;

import java.io.Serializable;

/**
 * One configuration operation on an array, carried by an array
 * configuration job and performed through the array service.
 */
public abstract class ArrayConfigOp implements Serializable {

    static final long serialVersionUID = -5153094036327553217L;

    private final Identity myTarget;

    /**
     * @param theTarget the array the operation is performed on
     */
    protected ArrayConfigOp(Identity theTarget) {
        myTarget = theTarget;
    }

    /** @return the array the operation is performed on */
    public Identity getTarget() {
        return myTarget;
    }

    /**
     * Performs the operation.
     *
     * @param theService the array service
     * @return a description of what was done
     */
    public abstract String perform(ArrayService theService) throws Exception;
}
