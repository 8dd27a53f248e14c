package com.sun.netstorage.mgmt.esm.logic.domainmodel.api;

/**
 * Interface representing a zoneset in a fabric.
 */
public interface ZoneSet extends Identifiable {

    /** Source code control identifier. */
    public static final String sccs_id =
        "@(#)ZoneSet.java 1.10    03/12/09 SMI";

    /**
     * Get the list of zones within this zone set.
     * @return the list of zones within this zone set.
     * @exception ElementOperationException
     */
    public Zone [] getZones()
        throws ElementOperationException;

    /**
     * Returns the name of this zoneset.
     * @return the name of the zonset
     */
    public String getName();

    /**
     * Returns whether this zone set is active.  If it is active, then the
     * calling method can call deactivation on it.
     * @return true if this zone set is active.
     * @exception ElementOperationException
     */
    public boolean isActive()
        throws ElementOperationException;

    /**
     * Remove zones from this zone set.
     * @param names the names of the zones to remove
     * @exception IllegalStateException  This object is not in a state in
     * which the method can be called.
     * @exception IllegalArgumentException  The method was called with some
     * illegal parameters; can be thrown for other reasons, such as
     * missing entries.
     * @exception ElementOperationException  An error occurred while trying to
     * remove the zones.
     */
    public void removeZones(String[] names)
        throws IllegalArgumentException, ElementOperationException;

    /**
     * Add zones to this zone set.  This method checks the current
     * contents of this zone set against the list that is passed in,
     * ONLY ADDING FROM THE LIST THE ITEMS THAT DO NOT CURRENTLY EXIST.
     * @param names the names of the zones to add
     * @exception IllegalStateException  Thrown when the operation is invalid in
     * the current state.
     * @exception IllegalArgumentException  Thrown when the parameters are
     * not valid, or the zone name isn't valid.
     */
    public void addZones(String[] names)
        throws IllegalArgumentException, ElementOperationException;

    /**
     * Activate this zone set.
     * @exception ZoneSetActivationException
     */
    public void activate() throws ZoneSetActivationException;

    /**
     * Deactivate this zone set.
     * @exception ZoneSetDeactivationException
     */
    public void deactivate() throws ZoneSetDeactivationException;

}
