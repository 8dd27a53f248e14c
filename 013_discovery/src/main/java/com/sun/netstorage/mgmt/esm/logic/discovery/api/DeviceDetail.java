/*
 * A read-only view of one device as discovery lists it: the key for switching its monitoring, its
 * type, when and how it was found, a display name and its monitoring state. It is Serializable, so
 * callers receive it by value.
 */
package com.sun.netstorage.mgmt.esm.logic.discovery.api;

import com.sun.netstorage.mgmt.esm.logic.identity.api.DeviceType;

import java.io.Serializable;
import java.util.Date;

/**
 * A device that discovery found, as DiscoveryService.getDiscoveredDevices
 * lists it.
 */
public interface DeviceDetail extends Serializable {

    /**
     * @return the key that DiscoveryService.setDeviceMonitoring takes
     */
    public String getDeviceKey();

    public DeviceType getDeviceType();

    /**
     * @return when the device was last found, null if unknown
     */
    public Date getLastDiscovery();

    /**
     * @return 1 found out of band, 2 in band, 3 both
     */
    public int getSearchType();

    public String getDisplayName();

    /**
     * @return true when the device is monitored
     */
    public boolean getMonitorState();
}
