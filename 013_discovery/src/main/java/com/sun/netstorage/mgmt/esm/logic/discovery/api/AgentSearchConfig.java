package com.sun.netstorage.mgmt.esm.logic.discovery.api;

/**
 * PLACEHOLDER (owner: issue15): the smallest version that the web screens
 * compile against; the owner's version replaces it.
 */
public abstract class AgentSearchConfig implements SearchConfig {

    public String getHost() {
        throw new UnsupportedOperationException();
    }
}
