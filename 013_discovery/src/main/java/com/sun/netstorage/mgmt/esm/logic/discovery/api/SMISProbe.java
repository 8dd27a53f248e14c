package com.sun.netstorage.mgmt.esm.logic.discovery.api;

/**
 * Represents a SMIS/CIM probe.
 */
public interface SMISProbe extends Probe {

    /**
     * Probe name.
     */
    public static final String PROBE_NAME = "SMIS";

    /**
     * The property key for the device class. CIM_ComputerSystem is the default when no class is
     * given.
     */
    public static final String DEVICE_CLASS = "devClass";
    public static final String DEVICE_CLASS_DEFAULT = "CIM_ComputerSystem";

    /**
     * Property keys for type and model; getDeviceModel returns the model together with the type.
     */
    public static final String DEVICE_TYPE = "devType";
    public static final String DEVICE_MODEL = "devModel";

    /**
     * Get the device class.  These are derived from the SMI-S / CIM model.
     * The default is CIM_ComputerSystem.
     *
     * @return The class of the devices.
     */
    String getDeviceClass();

    /**
     * Get the type of the device/vendor.
     *
     * @return The type of the device/vendor.
     */
    String getDeviceType();

    /**
     * Get the model of the device (with the type).
     *
     * @return The model of the device.
     */
    String getDeviceModel();
}
