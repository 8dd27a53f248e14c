package com.sun.netstorage.mgmt.esm.logic.domainmodel.api;

import com.sun.netstorage.mgmt.esm.logic.identity.api.Identity;
import com.sun.netstorage.mgmt.esm.logic.identity.api.IdentityException;

/**
 * This interface can be implemented by any model element that wishes to
 * provide an identity.  The identity must be unique within a data source
 * (such as a storage array or a fabric).
 */
public interface Identifiable {

    /**
     * Sub-interfaces such as ToplevelObject redeclare sccs_id and hide this value. Refer to this
     * one as Identifiable.sccs_id.
     */
    public static final String sccs_id =
        "@(#)Identifiable.java 1.1" +
        "     03/09/24 SMI";

    /**
     * Get the <CODE>Identity</CODE> instance for this object.
     * @return get the <CODE>Identity</CODE> instance for the object.
     * @exception IdentityException
     */
    public Identity getIdentity() throws IdentityException;

}
