/*
 * Remote-callable zoning operations on a switch fabric. It covers queries for zone sets, zones,
 * zone types and members, calls that create, delete and edit zones and zone sets, and calls that
 * change which zone set is active. Every method can fail in three ways: RemoteException from the
 * call itself, ZoningHelperException for a request the switch refuses or cannot carry out, and
 * ZoningServerNotRunningException when the zoning server is down. Zone members are port WWNs, and
 * zone set members are zone names.
 */
package com.sun.netstorage.mgmt.esm.logic.device.component.zoning.api;

import com.sun.jade.logic.mf.ServiceHelper;

import java.rmi.RemoteException;

/**
 * The zoning of a switch's fabric: its zone sets, zones and their members,
 * read and changed. A switch's MF offers it as a service helper, found under
 * this interface's name.
 */
public interface ZoningHelper extends ServiceHelper {

    /** @return the names of the fabric's zone sets */
    public String[] getZoneSets()
        throws RemoteException, ZoningHelperException, ZoningServerNotRunningException;

    /** @return the names of the fabric's zones */
    public String[] getZones()
        throws RemoteException, ZoningHelperException, ZoningServerNotRunningException;

    /** @return the kind of the zone (for example "Soft") */
    public String getZoneType(String zone)
        throws RemoteException, ZoningHelperException, ZoningServerNotRunningException;

    /** @return the members (port WWNs) of the zone */
    public String[] getZoneMembers(String zone)
        throws RemoteException, ZoningHelperException, ZoningServerNotRunningException;

    /**
     * Whether the named zone belongs to the fabric's active zoning.
     */
    public boolean isZoneActive(String zone)
        throws RemoteException, ZoningHelperException, ZoningServerNotRunningException;

    /**
     * Creates a zone with the given port WWNs as its members.
     */
    public void createZone(String zone, String[] members)
        throws RemoteException, ZoningHelperException, ZoningServerNotRunningException;

    public void deleteZone(String zone)
        throws RemoteException, ZoningHelperException, ZoningServerNotRunningException;

    /**
     * Adds the given port WWNs to an existing zone.
     */
    public void addZoneMembers(String zone, String[] members)
        throws RemoteException, ZoningHelperException, ZoningServerNotRunningException;

    public void removeZoneMembers(String zone, String[] members)
        throws RemoteException, ZoningHelperException, ZoningServerNotRunningException;

    /** @return the names of the zones in the zone set */
    public String[] getZoneSetMembers(String zoneSet)
        throws RemoteException, ZoningHelperException, ZoningServerNotRunningException;

    /**
     * Whether the named zone set is the active one.
     */
    public boolean isZoneSetActive(String zoneSet)
        throws RemoteException, ZoningHelperException, ZoningServerNotRunningException;

    /**
     * Creates a zone set that holds the named zones.
     */
    public void createZoneSet(String zoneSet, String[] zones)
        throws RemoteException, ZoningHelperException, ZoningServerNotRunningException;

    public void deleteZoneSet(String zoneSet)
        throws RemoteException, ZoningHelperException, ZoningServerNotRunningException;

    public void addZoneSetMembers(String zoneSet, String[] zones)
        throws RemoteException, ZoningHelperException, ZoningServerNotRunningException;

    public void removeZoneSetMembers(String zoneSet, String[] zones)
        throws RemoteException, ZoningHelperException, ZoningServerNotRunningException;

    /**
     * Makes the named zone set the active one.
     */
    public void activateZoneSet(String zoneSet)
        throws RemoteException, ZoningHelperException, ZoningServerNotRunningException;

    public void deactivateZoneSet(String zoneSet)
        throws RemoteException, ZoningHelperException, ZoningServerNotRunningException;

    /** Deactivates the active zone set, whichever it is. */
    public void deactivateZoneSet()
        throws RemoteException, ZoningHelperException, ZoningServerNotRunningException;
}
