package com.sun.netstorage.mgmt.fm.storade.client;

import com.sun.netstorage.mgmt.fm.storade.util.TokenList;

/**
 * PLACEHOLDER (owner: issue15): the members discovery, the switch probe and the report
 * converters call.
 */
public class StoradeClient {

    public StoradeClient(String host) {
    }

    public StoradeDeviceSummary[] getDeviceList() {
        throw new UnsupportedOperationException();
    }

    public TokenList getDeviceReportProperties(String id) {
        throw new UnsupportedOperationException("placeholder");
    }
}
