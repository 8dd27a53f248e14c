package com.sun.netstorage.mgmt.fm.storade.client;

import com.sun.netstorage.mgmt.fm.storade.util.TokenList;

/**
 * Placeholder for issue 15's type (com.sun.netstorage.mgmt.fm.storade.client): the storage
 * agent's client, with the member the switch probe and report converters call.
 */
public class StoradeClient {

    public StoradeClient(String host) {
    }

    public TokenList getDeviceReportProperties(String id) {
        throw new UnsupportedOperationException("placeholder");
    }
}
