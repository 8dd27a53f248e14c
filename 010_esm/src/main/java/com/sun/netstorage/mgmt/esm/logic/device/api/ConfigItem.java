/*
 * Pairs the attributes that DeviceConfig builds for one facade or probe entry with the properties
 * meant for that class's constructor.
 */
package com.sun.netstorage.mgmt.esm.logic.device.api;

import java.util.Properties;

/**
 * One class named in the device-type table (a probe or a facade): its
 * class name, its attributes and the properties handed to its
 * (Properties) constructor.
 */
public class ConfigItem {

    private Properties attributes;
    private Properties props;

    /**
     * @param attributes class, type, load...
     * @param props the properties for the class's constructor
     */
    public ConfigItem(Properties attributes, Properties props) {
        this.attributes = attributes;
        this.props = props;
    }

    public String getClassName() {
        // The "class" attribute, or null when it is absent.
        return attributes.getProperty("class");
    }

    /**
     * @return for a probe, the name of the probe root it hooks under
     */
    public String getType() {
        // For a facade, DeviceConfig sets this to the device type itself.
        return attributes.getProperty("type");
    }

    public String getAttribute(String name) {
        return attributes.getProperty(name);
    }

    public Properties getProps() {
        return props;
    }
}
