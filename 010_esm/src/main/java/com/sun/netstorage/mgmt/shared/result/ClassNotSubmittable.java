/*
 * Reports that a named job class is not a Submittable, as a result whose status key is
 * ClassNotSubmittable and whose single value is described as Class.
 */
package com.sun.netstorage.mgmt.shared.result;

import com.sun.netstorage.mgmt.util.result.ESMResultWithArgs;

import java.io.Serializable;

/**
 * A job class is not a Submittable; the result names the class.
 */
public class ClassNotSubmittable extends ESMResultWithArgs {

    static final long serialVersionUID = -1725350166426377283L;

    /**
     * @param theClassName name of the job class
     */
    public ClassNotSubmittable(String theClassName) {
        // For class x.Y, this result prints as "ClassNotSubmittable [Class=x.Y]".
        super("ClassNotSubmittable", new String[] {"Class"}, new Serializable[] {theClassName});
    }
}
