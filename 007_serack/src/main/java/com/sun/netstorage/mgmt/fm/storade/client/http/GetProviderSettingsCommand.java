package com.sun.netstorage.mgmt.fm.storade.client.http;

/**
 * PLACEHOLDER for the agent's provider-settings request (owner: issue15); replaced at the merge.
 */
public class GetProviderSettingsCommand {

    public GetProviderSettingsCommand(String format) {
    }

    public String getRequest() {
        throw new UnsupportedOperationException("GetProviderSettingsCommand placeholder");
    }
}
