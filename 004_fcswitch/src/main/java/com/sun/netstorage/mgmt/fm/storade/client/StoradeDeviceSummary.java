package com.sun.netstorage.mgmt.fm.storade.client;

/**
 * PLACEHOLDER (owner: issue15): the members discovery calls.
 */
public class StoradeDeviceSummary {

    public String getKey() {
        return null;
    }

    public String getType() {
        return null;
    }

    public String getName() {
        return null;
    }

    public String getWWN() {
        return null;
    }
}
