package com.sun.netstorage.mgmt.esm.logic.discovery.api;

import com.sun.netstorage.mgmt.esm.logic.identity.api.DeviceType;

import java.io.Serializable;
import java.util.Date;

/**
 * PLACEHOLDER: a discovered device (owned by another work item).
 */
public interface DeviceDetail extends Serializable {

    String getDeviceKey();

    DeviceType getDeviceType();

    Date getLastDiscovery();

    int getSearchType();

    String getDisplayName();

    boolean getMonitorState();
}
