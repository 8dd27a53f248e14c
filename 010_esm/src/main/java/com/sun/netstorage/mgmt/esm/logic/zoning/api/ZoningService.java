package com.sun.netstorage.mgmt.esm.logic.zoning.api;

import com.sun.netstorage.mgmt.esm.logic.identity.api.Identity;
import com.sun.netstorage.mgmt.esm.logic.identity.api.IdentityException;

import java.rmi.Remote;
import java.rmi.RemoteException;

/**
 * Provides the interface methods defining the service for manipulating zones, zone sets and
 * zone members.
 *
 * <p>For the purposes of the following javadoc, the term 'element name' refers to a name
 * that adheres to the following rules:
 * <ul>
 *   <li>maximum of 64 characters
 *   <li>must begin with a letter
 *   <li>can use letters [a-zA-Z], digits [0-9], hyphen [-], or any of: $^_
 * </ul>
 * <p>
 *
 *
 */
public interface ZoningService extends Remote {


    /////////////////////////////////////////////////////////////////////////////////////////////////
    /**
     * Create a zone set.
     * @param fabricId - The fabric Identity where the zoneset will be created.
     * @param name - The zone set name.
     * @param members - The names of the zones that will be members of this zone set.
     */
    public void createZoneSet(Identity fabricId, String name, String[] members)
            throws RemoteException, ZoningException, IdentityException;


    /**
     * Add members to an existing zone set.
     * @param fabricId - The fabric Identity where the zoneset resides.
     * @param name - The zone set name.
     * @param members - The names of the zones to add.
     */
    public void addZoneSetMembers(Identity fabricId, String name, String[] members)
            throws RemoteException, ZoningException, IdentityException;


    /**
     * Remove members from an existing zone set.
     * @param fabricId - The fabric Identity where the zoneset resides.
     * @param name - The zone set name.
     * @param members - The names of the zones to remove.
     */
    public void removeZoneSetMembers(Identity fabricId, String name, String[] members)
            throws RemoteException, ZoningException, IdentityException;


    /**
     * Activate a zone set.
     * @param fabricId - The fabric Identity where the zoneset resides.
     * @param name - The zone set name.
     */
    public void activateZoneSet(Identity fabricId, String name)
            throws RemoteException, ZoningException, IdentityException;


    /**
     * Deactiviate a zone set. This &quot;Disables the attached fabric's active zone configuration.&quot;
     * @param fabricId - The fabric Identity.
     * @param name - The zone set name.
     */
    public void deactivateZoneSet(Identity fabricId, String name)
            throws RemoteException, ZoningException, IdentityException;

    
    /**
     * Deactiviate the current active zone set.
     * @param fabricId - The fabric Identity.
     */
    public void deactivateZoneSet(Identity fabricId)
            throws RemoteException, ZoningException, IdentityException;


    /**
     * Delete a zone set.
     * @param fabricId - The fabric Identity where the zoneset resides.
     * @param name - The zone set name.
     */
    public void deleteZoneSet(Identity fabricId, String name)
            throws RemoteException, ZoningException, IdentityException;


    /**
     * Get the basic data for all zone sets.
     * @param fabricId - The fabric Identity whose zoneset data to get.
     * @return Array of zoneset summary objects.
     */
    public ZoneSetSummary[] getZoneSets(Identity fabricId)
            throws RemoteException, ZoningException, IdentityException;


    /**
     * Requests detailed information about a zoneset.
     */
    public ZoneSetDetails getZoneSetDetails(Identity fabricId, String name)
            throws RemoteException, ZoningException, IdentityException;


    /**
     * Requests summary information about all of the zones.
     */
    public ZoneSummary[] getZones(Identity fabricId)
            throws RemoteException, ZoningException, IdentityException;


    /**
     * Requests detailed information for a zone.
     */
    public ZoneDetails getZoneDetails(Identity fabricId, String name)
            throws RemoteException, ZoningException, IdentityException;


    /**
     * Create a zone.
     * @param fabricId - The fabric Identity where the zone will be created.
     * @param name - The zone name.
     * @param members - The names of the zone members.  The names may refer to orphan
     * (removed from the device) WWNs.
     */
    public void createZone(Identity fabricId, String name, String[] members)
            throws RemoteException, ZoningException, IdentityException;



    /**
     * Add members to an existing zone.
     * @param fabricId - The fabric Identity where the zone resides.
     * @param name - The zone name.
     * @param members - The names of the member objects (usually port rep geographical addresses
     * or WWNs).
     */
    public void addZoneMembers(Identity fabricId, String name, String[] members)
            throws RemoteException, ZoningException, IdentityException;


    /**
     * Remove members from an existing zone.
     * @param fabricId - The fabric Identity where the zone resides.
     * @param name - The zone name.
     * @param members - The names of the member objects (usually port rep geographical addresses
     * or WWNs).
     */
    public void removeZoneMembers(Identity fabricId, String name, String[] members)
            throws RemoteException, ZoningException, IdentityException;


    /**
     * Delete a zone.
     * @param fabricId - The fabric Identity where the zone resides.
     * @param name - The zone name.
     */
    public void deleteZone(Identity fabricId, String name)
            throws RemoteException, ZoningException, IdentityException;
    

    /**
     * Interface fields are implicitly public, static and final, so this constant is visible to
     * every implementation and client of the service.
     */
    static final String sccs_id = "@(#)ZoningService.java 1.10    04/03/19 SMI";
}
