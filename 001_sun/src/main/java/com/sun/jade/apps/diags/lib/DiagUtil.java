/*
 * Resolves the network address of the device that holds an element, using the station's configured
 * devices.
 */
package com.sun.jade.apps.diags.lib;

import com.sun.jade.cim.util.ReferenceForMSE;
import com.sun.jade.device.util.DeviceConfig;

import java.util.Properties;

/**
 * Helpers of the diagnostic tests.
 */
public class DiagUtil {

    private DiagUtil() {
    }

    /**
     * The address of the device that holds an element. The element's system name is the device's
     * name as its facade reports it (for a switch its WWN): the configured device of that
     * <code>wwn</code> or <code>name</code> gives its <code>ip</code>. A system name that no
     * configured device has is taken as the address itself, as the tests' command-line drivers
     * give it.
     *
     * @param mse the element under test
     * @return the device's host name or IP address
     */
    public static String getIP(ReferenceForMSE mse) {
        String system = mse.getSystemName();
        DeviceConfig config = DeviceConfig.getSystemConfig();
        Properties device = config.findDevice("wwn", system);
        if (device == null) {
            device = config.findDevice("name", system);
        }
        if (device != null && device.getProperty("ip") != null) {
            return device.getProperty("ip");
        }
        return system;
    }
}
