package com.sun.netstorage.mgmt.esm.logic.domainmodel.api;

import java.util.Properties;

/**
 * Represents a field-replaceable unit in a device.
 */
public interface FRU extends ManagedComponent, Identifiable {

    /**
     * Get the FRU's user-friendly name.
     * @return the FRU's user-friendly name.
     */
    public String getName();

    /**
     * Get the FRU's vendor.
     * @return the FRU's vendor.
     */
    public String getVendor();

    /**
     * Get the FRU's model identification.
     * @return the FRU's model identification
     */
    public String getModel();

    /**
     * Get the FRU's version information.
     * @return the FRU's version information.
     */
    public String getVersion();

    /**
     * Get the FRU's description.
     * @return the FRU's description.
     */
    public String getDescription();

    /**
     * Get the FRU serial number
     * @return the FRU serial number.
     */
    public String getSerialNumber();

    /**
     * Return all properties pertaining to this FRU.
     * @return <code>Properties</code> instance or null if not available.
     */
    public Properties getProperties();

    /**
     * Get the FRU's subcomponents, if any. This is useful
     * for modeling bays, such as a fan bay or a power supply bay.
     *
     * @return an array of <CODE>FRU</CODE> instances, or zero length array
     * if no sub components,
     */
    public FRU[] getSubcomponents();

}
