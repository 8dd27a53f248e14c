package com.sun.netstorage.mgmt.fm.storade.client;

/**
 * PLACEHOLDER (owner: issue15): the members discovery calls.
 */
public class StoradeClient {

    public StoradeClient(String host) {
    }

    public StoradeDeviceSummary[] getDeviceList() {
        throw new UnsupportedOperationException();
    }
}
