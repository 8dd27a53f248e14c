/*
 * Holds the host and version of one agent from an agent list; StoradeClient.getAgentList builds
 * one for each agent.N entry, and nothing changes the values afterwards.
 */
package com.sun.netstorage.mgmt.fm.storade.client;

import java.io.Serializable;

/**
 * One agent of a storage-agent installation (the master and its slaves), as
 * its agent list gives it.
 */
public class StoradeAgentSummary implements Serializable {

    private String host;
    private String version;

    /**
     * @param host the agent's host
     * @param version the agent's version
     */
    public StoradeAgentSummary(String host, String version) {
        this.host = host;
        this.version = version;
    }

    public String getHost() {
        return host;
    }

    public String getVersion() {
        return version;
    }

    public String toString() {
        // A missing part prints as "null", so an agent on h1 with no version gives "h1 null".
        return host + " " + version;
    }
}
