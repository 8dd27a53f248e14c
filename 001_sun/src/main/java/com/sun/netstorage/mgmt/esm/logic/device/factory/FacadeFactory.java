/*
 * Sits between discovery and the installer. A discovered device is recorded in the system
 * DeviceConfig unless a device with the same type and name is already there. Either way the
 * installer then creates the MF. The other methods pass straight through to the installer, which
 * owns the installed MFs.
 */
package com.sun.netstorage.mgmt.esm.logic.device.factory;

import com.sun.jade.apps.discovery.InstallEvent;
import com.sun.jade.apps.discovery.InstallerException;
import com.sun.jade.apps.discovery.InstallerServiceImpl;
import com.sun.jade.device.util.DeviceConfig;
import com.sun.jade.logic.mf.MF;

import java.util.Properties;

/**
 * Where discovery hands its devices: adds them to the device store and
 * has the installer create their MFs. A device is the same device as a
 * configured one when its "type" and "name" are.
 */
public class FacadeFactory {

    /**
     * Properties that together identify a device in DeviceConfig. Two devices match when both
     * values are equal.
     */
    private static final String[] NAME_PROPERTIES = { "type", "name" };

    private InstallerServiceImpl installer;

    public FacadeFactory(InstallerServiceImpl installer) {
        this.installer = installer;
    }

    /**
     * @return the installed MF of the device, or null
     */
    public MF findDevice(Properties props) {
        return installer.findDevice(props);
    }

    /**
     * Adds a discovered device to the device store (unless it is
     * configured already) and installs it.
     *
     * @return its MF
     */
    public MF discoverDevice(Properties props) throws InstallerException {
        DeviceConfig config = DeviceConfig.getSystemConfig();
        // Returns true only when the device was newly added, that is, when no configured device
        // shares its type and name.
        if (config.addDevice(props, NAME_PROPERTIES)) {
            // Persists the configuration before installing, so the new device stays configured
            // even if installation throws.
            config.store();
            // Only a newly added device is installed with the DISCOVERED event.
            return installer.installDevice(props, InstallEvent.DISCOVERED);
        }
        // For a device already configured, the stored properties are installed, not the discovered
        // ones, so configured settings take precedence.
        return installer.installDevice(config.findDevice(props, NAME_PROPERTIES));
    }

    /**
     * Installs a configured device.
     *
     * @return its MF
     */
    public MF installDevice(Properties props) throws InstallerException {
        return installer.installDevice(props);
    }

    /**
     * Stops and removes the MF of a device; it stays configured.
     */
    public void shutdownDevice(Properties props) {
        installer.removeDevice(props);
    }
}
