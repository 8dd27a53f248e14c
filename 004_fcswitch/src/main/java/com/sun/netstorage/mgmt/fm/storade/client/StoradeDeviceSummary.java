/*
 * Holds the key, type, name and WWN of one device from a device list. StoradeClient.getDeviceList
 * builds one for each device.N entry, and the key is what getDeviceReportProperties takes to fetch
 * that device's report.
 */
package com.sun.netstorage.mgmt.fm.storade.client;

import java.io.Serializable;

/**
 * One device that a storage agent monitors, as its device list gives it.
 */
public class StoradeDeviceSummary implements Serializable {

    private String key;
    private String type;
    private String name;
    private String wwn;

    /**
     * @param key the agent's key of the device
     * @param type the device's type
     * @param name the device's name
     * @param wwn the device's WWN
     */
    public StoradeDeviceSummary(String key, String type, String name, String wwn) {
        this.key = key;
        this.type = type;
        this.name = name;
        this.wwn = wwn;
    }

    public String getKey() {
        return key;
    }

    public String getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    public String getWWN() {
        return wwn;
    }

    public String toString() {
        // Missing parts print as "null", so a device with no WWN gives a string ending in " null".
        return key + " " + type + " " + name + " " + wwn;
    }
}
