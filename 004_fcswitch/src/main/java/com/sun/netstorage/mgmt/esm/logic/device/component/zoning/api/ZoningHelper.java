package com.sun.netstorage.mgmt.esm.logic.device.component.zoning.api;

import com.sun.jade.logic.mf.ServiceHelper;

import java.rmi.RemoteException;

/**
 * Placeholder for issue 11's zoning helper of a switch: the members the domain model calls.
 */
public interface ZoningHelper extends ServiceHelper {

    public String[] getZoneSets()
        throws RemoteException, ZoningHelperException, ZoningServerNotRunningException;

    public String[] getZones()
        throws RemoteException, ZoningHelperException, ZoningServerNotRunningException;

    public String getZoneType(String zone)
        throws RemoteException, ZoningHelperException, ZoningServerNotRunningException;

    public String[] getZoneMembers(String zone)
        throws RemoteException, ZoningHelperException, ZoningServerNotRunningException;

    public boolean isZoneActive(String zone)
        throws RemoteException, ZoningHelperException, ZoningServerNotRunningException;

    public void createZone(String zone, String[] members)
        throws RemoteException, ZoningHelperException, ZoningServerNotRunningException;

    public void deleteZone(String zone)
        throws RemoteException, ZoningHelperException, ZoningServerNotRunningException;

    public void addZoneMembers(String zone, String[] members)
        throws RemoteException, ZoningHelperException, ZoningServerNotRunningException;

    public void removeZoneMembers(String zone, String[] members)
        throws RemoteException, ZoningHelperException, ZoningServerNotRunningException;

    public String[] getZoneSetMembers(String zoneSet)
        throws RemoteException, ZoningHelperException, ZoningServerNotRunningException;

    public boolean isZoneSetActive(String zoneSet)
        throws RemoteException, ZoningHelperException, ZoningServerNotRunningException;

    public void createZoneSet(String zoneSet, String[] zones)
        throws RemoteException, ZoningHelperException, ZoningServerNotRunningException;

    public void deleteZoneSet(String zoneSet)
        throws RemoteException, ZoningHelperException, ZoningServerNotRunningException;

    public void addZoneSetMembers(String zoneSet, String[] zones)
        throws RemoteException, ZoningHelperException, ZoningServerNotRunningException;

    public void removeZoneSetMembers(String zoneSet, String[] zones)
        throws RemoteException, ZoningHelperException, ZoningServerNotRunningException;

    public void activateZoneSet(String zoneSet)
        throws RemoteException, ZoningHelperException, ZoningServerNotRunningException;

    public void deactivateZoneSet(String zoneSet)
        throws RemoteException, ZoningHelperException, ZoningServerNotRunningException;

    public void deactivateZoneSet()
        throws RemoteException, ZoningHelperException, ZoningServerNotRunningException;
}
