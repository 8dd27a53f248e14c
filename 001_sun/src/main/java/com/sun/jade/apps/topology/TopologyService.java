package com.sun.jade.apps.topology;

import com.sun.netstorage.mgmt.esm.logic.identity.api.Identity;

import java.rmi.Remote;
import java.rmi.RemoteException;

/**
 * PLACEHOLDER: the topology service (owned by another work item).
 */
public interface TopologyService extends Remote {

    FabricSummary[] getFabrics() throws RemoteException;

    Identity[] getDevicesInFabric(Identity fabric) throws RemoteException;
}
