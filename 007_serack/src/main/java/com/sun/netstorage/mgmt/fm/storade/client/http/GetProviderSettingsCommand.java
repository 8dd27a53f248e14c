/*
 * Builds the agent request path for provider settings by appending the answer format to a fixed
 * query.
 */
package com.sun.netstorage.mgmt.fm.storade.client.http;

/**
 * The request for the settings of a storage agent's providers, answered in
 * the given format (for example "tab" for token text).
 */
public class GetProviderSettingsCommand {

    /** Request for the provider settings; the format follows. */
    public static final String REQUEST = "/agent?request=PROVIDER_SETTINGS&format=";

    private String format;

    /**
     * @param format the answer's format
     */
    public GetProviderSettingsCommand(String format) {
        this.format = format;
    }

    /**
     * @return the request text to send to the agent
     */
    public String getRequest() {
        // The format is appended as given, so "tab" yields REQUEST followed by "tab".
        return REQUEST + format;
    }
}
