/*
 * Exports a topology helper over RMI by passing getHelperName, getTree and isPrincipal through to
 * the wrapped local helper. The local helper's status and bean handler are not reachable through
 * it. Building it exports the object, which is why the constructor may throw RemoteException.
 */
package com.sun.jade.apps.topology.lib;

import com.sun.jade.ui.topology.tree.Tree;

import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;

/**
 * A topology helper exported for RMI, handing each call to the local one.
 */
public class RMIC_TopologyHelper extends UnicastRemoteObject
    implements TopologyHelper {

    private TopologyHelper helper;

    public RMIC_TopologyHelper(DeviceTopologyHelperImpl helper)
        throws RemoteException {
        this.helper = helper;
    }

    public String getHelperName() throws RemoteException {
        return helper.getHelperName();
    }

    public Tree getTree() throws RemoteException {
        return helper.getTree();
    }

    public boolean isPrincipal() throws RemoteException {
        return helper.isPrincipal();
    }
}
