package com.sun.netstorage.mgmt.esm.logic.identity.api;

/**
 * PLACEHOLDER (issue 4) until the identity types are written.
 */
public class DeviceType extends ElementType {

    public static DeviceType getInstance(DeviceFlavor flavor, ElementVendor vendor, ElementModel model) {
        return new DeviceType(flavor, vendor, model);
    }

    private DeviceType(DeviceFlavor flavor, ElementVendor vendor, ElementModel model) {
        super(flavor, vendor, model);
    }
}
