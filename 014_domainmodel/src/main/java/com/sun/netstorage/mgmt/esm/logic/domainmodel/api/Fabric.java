package com.sun.netstorage.mgmt.esm.logic.domainmodel.api;

import com.sun.netstorage.mgmt.esm.logic.identity.api.Identity;
import com.sun.netstorage.mgmt.esm.logic.identity.api.IdentityException;

/**
 * Interface for a set of switches linked together. <p> At present, the only
 * operations on a fabric are allowed through ZoneSet, Zone and ZoneAlias
 * instances.
 */
public interface Fabric extends ToplevelObject {

    /**
     * This field hides the sccs_id declared in ToplevelObject and Identifiable. Every zone,
     * zoneset and creation exception thrown here extends ElementOperationException, so one catch
     * of that type covers all of them. IdentityException from createZoneAlias is the exception
     * that needs its own catch. getSwitch takes a domain id string in the same form that
     * Switch.getDomainId returns. createZone takes plain string ids, while createZoneAlias takes
     * Identity objects.
     */
    public static final String sccs_id =
        "@(#)Fabric.java 1.14    03/12/09 SMI";

    /**
     * Returns the active zoneset in this fabric.
     * @return the active zoneset in this fabric.
     * @exception ElementOperationException
     */
    public ZoneSet getActiveZoneSet() throws ElementOperationException;

    /**
     * Returns all the zonesets in this fabric.  It is important to note
     * that each zoneset instance may not be valid beyond a call to this
     * function.  Changes could occur out of band from this object.
     *
     * @return an array of zoneset instances in this fabric.
     * @exception ElementOperationException
     */
    public ZoneSet[] getZoneSets() throws ElementOperationException;

    /**
     * Returns null if a zoneset by the specified name is not found.
     * @param name the name of the desired zoneset instance.
     * @return the <code>ZoneSet</code> instance for the specified zoneset name.
     */
    public ZoneSet getZoneSet(String name);

    /**
     * Returns null if a zone by the specified name is not found.
     * @param name the name of the desired zone instance.
     * @return return the zone by specified name.
     */
    public Zone getZone(String name);

    /**
     * Returns all the zonealiases in this fabric.
     * @return an array of zonealiases in this fabric.
     * @exception ElementOperationException
     */
    public ZoneAlias[] getZoneAliases() throws ElementOperationException;

    /**
     * Returns all the zones in this fabric.
     * @return an array of all the zones in this fabric.
     * @exception ElementOperationException
     */
    public Zone[] getZones() throws ElementOperationException;

    /**
     * Returns all the switches in this fabric.
     * @return an array (allocated) of all the switches in this fabric.
     */

    public Switch[] getSwitches();

    /**
     * Returns the switch in this fabric with the specified domain id,
     * or null if there is none.
     * @param domainId the domain id of the needed switch
     * @return the switch in this fabric with the specified domain.
     */
    public Switch getSwitch(String domainId);

    /**
     * Deletes a zone in the real world and in the domain model.
     * @param name the name of the zone to delete
     * @exception ElementOperationException thrown due to some other errors in
     * the domain model (also allows the creational operation to be
     * rolled back
     */
    public void deleteZone(String name) throws ElementOperationException;

    /**
     * Delete a zoneset in the real world and in the domain model
     * @param name the name of the zoneset to delete
     * @exception ElementOperationException thrown in other error cases that
     * isn't covered by the previous exceptions thrown (allows the deletion
     * to be rolled back)
     */
    public void deleteZoneSet(String name) throws ElementOperationException;

    /**
     * Deletes a zone alias from the real world and in the domain model
     * @param name the name of the zone alias to delete
     * @exception ElementOperationException thrown in other cases when
     * a model error prevents modification (allows the operation to be
     * rolled back
     */
    public void deleteZoneAlias(String name) throws ElementOperationException;

    /**
     * Returns a name for this fabric.
     * @return fabrics name.
     */
    public String getName();

    /**
     * Create a new zone within this fabric.
     * @param name the name of the new zone
     * @param ids an array of identities ... must be volumes or interface
     * @exception ZoneCreationException thrown when creation derails (allows
     * the creational operation to be rolled back
     */
    public void createZone(String name, String[] ids)
        throws ZoneCreationException;

    /**
     * Create a new zoneset in this fabric.
     * @param name the name of the new zoneset
     * @param zonenames the name of the zones to add upon creation; these must
     * already exist
     * @exception ZoneSetCreationException thrown when creational operation
     * derails (allows the creational operation to be rolled back
     */
    public void createZoneSet(String name, String[] zonenames)
        throws ZoneSetCreationException;

    /**
     * Creates a new zonealias in this fabric.
     * @param name the name of the new zone alias
     * @param aliasIDs the identity of an alias in the format "subsystemname.aliasname"
     * @param ids an array of identities (volumes or interfaces)
     * @exception ZoneAliasCreationException thrown when the creation derails
     * (allows the creational operation to be rolled back)
     * @exception IdentityException thrown in case of IdentityException
     */
    public void createZoneAlias(String name, Identity[] aliasIDs, Identity[] ids)
        throws ZoneAliasCreationException, IdentityException;

    /**
     * Deactivates the zoneset on the fabric.
     * @exception ZoneSetDeactivationException
     */
    public void deactivate() throws ZoneSetDeactivationException;

}
