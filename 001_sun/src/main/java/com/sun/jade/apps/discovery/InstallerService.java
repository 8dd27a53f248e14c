package com.sun.jade.apps.discovery;

import com.sun.jade.logic.mf.MF;

import java.util.Properties;

/**
 * Creates, starts and keeps the MFs of the configured devices.
 */
public interface InstallerService {

    /**
     * Creates and starts the MF of a configured device, the facade class
     * being the one the device-type table gives for its "type".
     *
     * @return the MF; the one already installed if there is one
     * @throws InstallerException if no MF can be created
     */
    public MF installDevice(Properties props) throws InstallerException;

    /**
     * @return the MFs installed in this station
     */
    public MF[] getInstalledSystems();
}
