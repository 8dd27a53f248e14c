package com.sun.netstorage.mgmt.esm.logic.domainmodel.api;

/**
 * Interface representing a zone in a fabric.
 */
public interface Zone extends Identifiable {

    /** Source code control identifier. */
    public static final String sccs_id =
        "@(#)Zone.java 1.11    03/12/09 SMI";

    /**
     * Get the list of members within this zone.  If the zone is an
     * element zone, the list returned will contain switch port WWN
     * and pods WWNs (or user-friendly names). If the zone is an alias
     * zone, the list will contain names of its member zones.
     * @return the list of members within this zone. 
     * @exception ElementOperationException
     */
    public String [] getMembers()
        throws ElementOperationException;


    /** 
     * Returns the type of zone; can be alias, activeset, or normal. Null
     * means we couldn't determine it.
     * @return The type of zone 
     * @exception ElementOperationException 
     */
    public String getZoneType()
        throws ElementOperationException;

    /**
     * Remove members from this zone.  In the case of it being
     * a zone alias type, it reflects removal of zones from the
     * alias list.  In the case of an element zone, it reflects
     * the removal of identities (WWNs or aliases) reflecting
     * target volumes or initiator ports that require access to
     * those volumes on the fabric.
     * @param ids an array of identities representing the pods
     * to remove
     * @exception IllegalStateException  This object is not in a state in
     * which the method can be called.
     * @exception IllegalArgumentException  The method was called with some
     * illegal parameters; can be thrown for other reasons, such as
     * missing entries.
     * @exception ElementOperationException  A domain model error prevents
     * this operation.
    */
    public void removeMembers(String [] ids)
        throws IllegalArgumentException, ElementOperationException;

    /**
     * Add members to this zone.  In the case of it being
     * a zone alias type, it reflects addition of new zones to the
     * alias list.  In the case of an element zone, it reflects
     * the addition of new identities (WWN or aliases) reflecting
     * target volumes or initiator ports that require access to
     * those volumes on the fabric.
     * @param ids an array of identities representing the pods
     * to add
     * @exception IllegalStateException  This object is not in a state in
     * which the method can be called.
     * @exception IllegalArgumentException  The method was called with some
     * illegal parameters; can be thrown for other reasons, such as
     * missing entries.
     * @exception ElementOperationException  A domain model error prevents
     * this operation.
     */
    public void addMembers(String [] ids)
        throws IllegalArgumentException, ElementOperationException;
	
	/**
	 * Returns the name of this zone.
	 * @return the name of this zone.
	 */
	public String getName();

    /**
     * Returns true if this zone is in an active zone set, false if not.
     * @return True is the zone is active, False if not or inactive.
     * @exception ElementOperationException
     */
    public boolean isActive()
        throws ElementOperationException;

}
