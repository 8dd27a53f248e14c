/*
 * Gives each device MF a "type:name" key and resolves a key back to an MF. The lookup scans the
 * MFs the local installer already holds, comparing keys built by getDeviceKey. It installs a new
 * MF from the given properties only when none matches.
 */
package com.sun.jade.services.device;

import com.sun.jade.apps.discovery.InstallerServiceFinder;
import com.sun.jade.apps.discovery.InstallerServiceImpl;
import com.sun.jade.logic.mf.MF;

import java.rmi.RemoteException;
import java.util.Properties;

/**
 * Names a device MF by a key, and finds the MF again from its key, as
 * objects that refer to MFs do when they are written and read back.
 */
public class DeviceManagementUtil {

    /**
     * @return the key of the MF: its type and name ("type:name")
     */
    public static String getDeviceKey(MF mf) throws RemoteException {
        Properties props = mf.getProperties();
        // A missing property is concatenated as "null", so a device with no name gets a key such
        // as "switch:null".
        return props.getProperty("type") + ":" + props.getProperty("name");
    }

    /**
     * @param key the MF's key (see getDeviceKey)
     * @param props the MF's properties
     * @return the MF installed in this station under that key, installed
     *         from the properties if it is not; null if there is no
     *         installer or the MF cannot be created
     */
    public static MF getInstance(String key, Properties props) throws Exception {
        // Returns null when there is no local installer.
        InstallerServiceImpl installer = (InstallerServiceImpl)
            InstallerServiceFinder.getLocalInstallerService();
        if (installer == null) {
            return null;
        }
        // Linear scan, where each comparison asks an MF for its properties and so can throw
        // RemoteException. The first MF whose key matches wins.
        MF[] installed = installer.getInstalledSystems();
        for (int i = 0; i < installed.length; i++) {
            if (key.equals(getDeviceKey(installed[i]))) {
                return installed[i];
            }
        }
        // With null properties there is nothing to install from, so an unknown key yields null.
        return props == null ? null : installer.installDevice(props);
    }
}
