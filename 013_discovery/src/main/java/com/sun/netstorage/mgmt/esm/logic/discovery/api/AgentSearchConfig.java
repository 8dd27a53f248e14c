package com.sun.netstorage.mgmt.esm.logic.discovery.api;

/**
 * PLACEHOLDER (owner: issue15): the smallest version that the web screens
 * compile against; the owner's version replaces it.
 */
public abstract class AgentSearchConfig implements SearchConfig {

    public String getName() {
        throw new UnsupportedOperationException();
    }

    public java.util.Properties getSearchProperties() {
        throw new UnsupportedOperationException();
    }

    public Search newSearch() {
        throw new UnsupportedOperationException();
    }

    public int getSearchInterval() {
        throw new UnsupportedOperationException();
    }

    public java.util.Date getLastSearchTime() {
        throw new UnsupportedOperationException();
    }

    public String getHost() {
        throw new UnsupportedOperationException();
    }
}
