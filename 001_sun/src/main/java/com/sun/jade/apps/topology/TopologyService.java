/*
 * Remote contract for querying the SAN topology. The fabric identities from getFabrics and the
 * zone identities from getZones are meant to be passed back into getDevicesInFabric, getZones and
 * getDevicesInZone, which throw TopologyElementNotFoundException when an identity names nothing
 * known. A client can poll getLastUpdateTime and fetch the graph again only after it changes.
 */
package com.sun.jade.apps.topology;

import com.sun.jade.apps.topology.graph.model.Graph;
import com.sun.netstorage.mgmt.esm.logic.identity.api.DeviceFlavor;
import com.sun.netstorage.mgmt.esm.logic.identity.api.Identity;
import com.sun.netstorage.mgmt.services.topology.TopologyElementNotFoundException;

import java.rmi.Remote;
import java.rmi.RemoteException;

/**
 * The SAN's topology as the station's devices report it: fabrics, the devices in each,
 * zones, and the graph of links between device ports. Bound in the RMI registry under
 * this package's name.
 */
public interface TopologyService extends Remote {

    /**
     * One entry per fabric named by an installed switch; empty when no switch reports a fabric.
     */
    public FabricSummary[] getFabrics() throws RemoteException;

    /**
     * @param fabric the fabric's GUID (see FabricSummary) or its FABRIC_WWN identity
     * @return the GUIDs of the devices in the fabric
     */
    public Identity[] getDevicesInFabric(Identity fabric)
        throws RemoteException, TopologyElementNotFoundException;

    /**
     * @return the GUIDs of the devices of that flavor in the fabric
     */
    public Identity[] getDevicesInFabric(Identity fabric, DeviceFlavor flavor)
        throws RemoteException, TopologyElementNotFoundException;

    /**
     * @return devices as nodes (TopologyNode), links between their ports as edges
     *         (EdgeUserObject)
     */
    public Graph getGraph() throws RemoteException;

    /**
     * @return when the topology last changed, in milliseconds
     */
    public long getLastUpdateTime() throws RemoteException;

    /**
     * Each zone's identity embeds its fabric's GUID, so getDevicesInZone needs nothing else.
     */
    public ZoneSummary[] getZones(Identity fabric)
        throws RemoteException, TopologyElementNotFoundException;

    /**
     * @param zone a zone's identity (see ZoneSummary)
     * @return the GUIDs of the devices with a port in the zone
     */
    public Identity[] getDevicesInZone(Identity zone)
        throws RemoteException, TopologyElementNotFoundException;
}
