package com.sun.netstorage.mgmt.esm.logic.domainmodel.api;

import com.sun.netstorage.mgmt.esm.logic.identity.api.Identity;
import com.sun.netstorage.mgmt.esm.logic.identity.api.IdentityException;

import java.util.List;
import java.util.NoSuchElementException;

/**
 * Interface representing a zone alias in a fabric.
 */
public interface ZoneAlias {

    /** Source code control identifier. */
    public static final String sccs_id =
        "@(#)ZoneAlias.java 1.3    03/08/18 SMI";

    /**
     * Get the list of members within this zone alias.
     * @return the list of members within this zone alias.
     */
    public List getMembers();

    /**
     * Add members to this zone
     * @param ids an arrays of model identities to add to this zone
     * @param aliasIds an array of alias member WWNs to add to this zone
     * @exception IllegalStateException  This object is not in a state in
     * which the method can be called.
     * @exception IllegalArgumentException  The method was called with some
     * illegal parameters; can be thrown for other reasons, such as
     * missing entries.
     * @exception ElementOperationException  An error occurred while trying to
     * add the members.
     * @exception IdentityException  An identity in <code>ids</code> does not
     * exist or is in an invalid format.
     */
    public void addMembers(Identity [] ids, Identity [] aliasIds)
        throws IllegalArgumentException, NoSuchElementException,
               ElementOperationException, IdentityException;

    /**
     * Remove members from this zone
     * @param ids an arrays of model identities to remove from this zone
     * @exception IllegalStateException  This object is not in a state in
     * which the method can be called.
     * @exception IllegalArgumentException  An identity is invalid, or the
     * element is not a member of this zone.
     * @exception NoSuchElementException  One of the identities identifies an
     * object that doesn't exist.
     * @exception ElementOperationException  An error occurred while trying to
     * remove the members.
     * @exception IdentityException  An identity in <code>ids</code> does not
     * exist or is in an invalid format.
     */
    public void removeMembers(Identity [] ids)
        throws IllegalArgumentException, NoSuchElementException,
               ElementOperationException, IdentityException;

}
