package com.sun.jade.apps.topology.lib;

import com.sun.jade.logic.mf.ServiceHelper;
import com.sun.jade.ui.topology.tree.Tree;

import java.rmi.RemoteException;

/**
 * The topology service of an MF: the device's place in the SAN.
 */
public interface TopologyHelper extends ServiceHelper {

    /**
     * @return the device's elements as a tree: each root is an element of the device
     *         (port, adapter, volume, other part) as a ReferenceForMSE, with the
     *         elements inside it below; null before the first report
     */
    public Tree getTree() throws RemoteException;

    /**
     * @return whether the device is the principal switch of its fabric
     */
    public boolean isPrincipal() throws RemoteException;
}
