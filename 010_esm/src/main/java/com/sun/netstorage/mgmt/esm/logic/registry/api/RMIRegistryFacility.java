/*
 * Declares how a service is fetched by name from the RMI registry, and keeps one facility per
 * process. Singleton.get builds a facility lazily from the configured host and port on first use,
 * unless set has installed one before that. A process that wants its own registry used must
 * therefore call set before anything calls get.
 */
package com.sun.netstorage.mgmt.esm.logic.registry.api;

import com.sun.netstorage.mgmt.esm.logic.registry.impl.RMIRegistryFacilityImpl;
import com.sun.netstorage.mgmt.esm.util.system.Configuration;

import java.rmi.NotBoundException;
import java.rmi.RemoteException;
import java.rmi.registry.LocateRegistry;

/**
 * The RMI registry that holds the station's logic services, each bound under
 * the package name of its interface.
 */
public interface RMIRegistryFacility {

    /**
     * @param name the name a service is bound under
     * @return the service (its remote stub)
     * @throws NotBoundException if nothing is bound under that name
     * @throws RemoteException if the registry can't be reached
     */
    Object lookup(String name) throws RemoteException, NotBoundException;

    /**
     * The facility of this process. The station sets it when it creates the
     * registry; any other program gets the registry that the settings name
     * (<code>TR_REGISTRY_HOST</code>, <code>TR_RMI_REGISTRY_PORT</code>).
     */
    public static final class Singleton {

        private static RMIRegistryFacility instance;

        private Singleton() {
        }

        public static synchronized RMIRegistryFacility get() {
            if (instance == null) {
                try {
                    // getRegistry only builds a local stub and does not contact the registry. An
                    // unreachable host therefore shows up later, as a RemoteException from lookup.
                    instance = new RMIRegistryFacilityImpl(LocateRegistry.getRegistry(
                        Configuration.getRMIRegistryHost(), Configuration.getRMIRegistryPort()));
                } catch (RemoteException e) {
                    // The failure is rethrown unchecked so callers of get need not declare
                    // RemoteException. Only the cause's text is carried in the new exception.
                    throw new IllegalStateException(e.toString());
                }
            }
            return instance;
        }

        public static synchronized void set(RMIRegistryFacility facility) {
            // Passing null makes the next get build a facility from the settings again.
            instance = facility;
        }
    }
}
