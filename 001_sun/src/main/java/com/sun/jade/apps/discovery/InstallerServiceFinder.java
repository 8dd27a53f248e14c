/*
 * A static registry of this station's in-process services, keyed by the Class they are registered
 * under; all access is synchronized on the class.
 */
package com.sun.jade.apps.discovery;

import java.util.HashMap;

/**
 * The services of this station that are used in process (installer,
 * facade factory, event dispatcher...), found by the class they are
 * registered under.
 */
public class InstallerServiceFinder {

    private static HashMap services = new HashMap();

    /**
     * Registers an in-process service under a class.
     */
    public static synchronized void registerLocalService(Class c, Object service) {
        // A later registration under the same class replaces the earlier one.
        services.put(c, service);
    }

    /**
     * @return the service registered under the class, or null
     */
    public static synchronized Object findLocalService(Class c) {
        return services.get(c);
    }

    /**
     * @return the installer of this station, or null before it starts
     */
    public static InstallerService getLocalInstallerService() {
        return (InstallerService) findLocalService(InstallerService.class);
    }

    /**
     * @return the installer of this station, or null before it starts
     */
    public static InstallerService getInstallerService() {
        // Same as getLocalInstallerService; both return null until InstallerServiceImpl.start has
        // registered itself.
        return getLocalInstallerService();
    }
}
