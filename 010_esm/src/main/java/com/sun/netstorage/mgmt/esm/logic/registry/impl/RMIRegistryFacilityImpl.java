/*
 * Adapts one java.rmi Registry to RMIRegistryFacility and passes each lookup straight to it.
 */
package com.sun.netstorage.mgmt.esm.logic.registry.impl;

import com.sun.netstorage.mgmt.esm.logic.registry.api.RMIRegistryFacility;

import java.rmi.NotBoundException;
import java.rmi.RemoteException;
import java.rmi.registry.Registry;

/**
 * Looks services up in one RMI registry.
 */
public class RMIRegistryFacilityImpl implements RMIRegistryFacility {

    private final Registry registry;

    public RMIRegistryFacilityImpl(Registry theRegistry) {
        registry = theRegistry;
    }

    public Object lookup(String name) throws RemoteException, NotBoundException {
        // A NotBoundException or RemoteException from the registry reaches the caller unchanged.
        return registry.lookup(name);
    }
}
