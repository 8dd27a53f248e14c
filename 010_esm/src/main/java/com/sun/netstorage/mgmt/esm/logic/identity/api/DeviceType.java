/*
 * Device types: each getInstance call builds a new DeviceType from a flavor, vendor and model, so
 * instances aren't shared and should be compared with ElementType.equals, not by identity.
 */
package com.sun.netstorage.mgmt.esm.logic.identity.api;

/**
 * The type of a device: a {@link DeviceFlavor} with a vendor and model.
 */
public class DeviceType extends ElementType {

    static final long serialVersionUID = -2408816417813655120L;

    public static DeviceType getInstance(DeviceFlavor theFlavor, ElementVendor theVendor,
                                         ElementModel theModel) {
        return new DeviceType(theFlavor, theVendor, theModel);
    }

    /**
     * The type of a device named by its vendor and model names, as the domain objects give them.
     */
    public static DeviceType getInstance(DeviceFlavor theFlavor, String theVendor,
                                         String theModel) {
        // The names first become interned ElementVendor and ElementModel objects, so spellings of
        // one name that differ only in case give the same vendor or model.
        return new DeviceType(theFlavor, ElementVendor.getInstance(theVendor),
                              ElementModel.getInstance(theModel));
    }

    protected DeviceType(DeviceFlavor theFlavor, ElementVendor theVendor,
                         ElementModel theModel) {
        super(theFlavor, theVendor, theModel);
    }
}
