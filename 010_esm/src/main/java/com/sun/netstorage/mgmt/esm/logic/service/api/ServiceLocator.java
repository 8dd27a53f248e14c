/*
 * Looks up a service's remote stub in an RMI registry on every call, with no caching, and takes
 * the binding name from the interface's package. Host and port are static overrides guarded by the
 * class lock. Values left unset fall back to the settings.
 */
package com.sun.netstorage.mgmt.esm.logic.service.api;

import com.sun.netstorage.mgmt.esm.util.system.Configuration;

import java.rmi.Remote;
import java.rmi.registry.LocateRegistry;

/**
 * Finds the station's logic services in its RMI registry, where each is
 * bound under the package name of its interface. The registry is the one
 * the settings name unless a caller sets another.
 */
public class ServiceLocator {

    private static String registryHostname;

    /**
     * -1 means unset. Any value of 0 or more replaces the configured port.
     */
    private static int registryPort = -1;

    public static synchronized void setRegistryHostname(String hostname) {
        registryHostname = hostname;
    }

    public static synchronized void setRegistryPort(int port) {
        registryPort = port;
    }

    /**
     * @param serviceInterface the service's remote interface
     * @return the service (its remote stub)
     * @throws ServiceException if the registry can't be reached or holds no
     *         such service
     */
    public static Remote getService(Class serviceInterface) throws ServiceException {
        // For an interface in package a.b.api, the lookup name is "a.b.api"; the interface's own
        // simple name plays no part.
        String name = serviceInterface.getPackage().getName();
        String host;
        int port;
        // Both fields are read under the lock the setters use, so the latest values set are seen.
        synchronized (ServiceLocator.class) {
            host = registryHostname != null ? registryHostname
                : Configuration.getRMIRegistryHost();
            port = registryPort >= 0 ? registryPort : Configuration.getRMIRegistryPort();
        }
        try {
            return LocateRegistry.getRegistry(host, port).lookup(name);
        } catch (Exception e) {
            throw new ServiceException("Service " + name + " not found in the registry at "
                                       + host + ":" + port, e);
        }
    }
}
