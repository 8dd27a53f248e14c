/*
 * Configures the single fabric search, which has no settings, and makes the FabricSearch that runs
 * it. Every instance equals every other and all share one constant hash, so a set or map of
 * configurations holds at most one fabric search. The interval and last search time are only
 * stored here.
 */
package com.sun.netstorage.mgmt.esm.logic.discovery.api;

import com.sun.netstorage.mgmt.esm.logic.discovery.impl.FabricSearch;

import java.util.Date;
import java.util.Properties;

/**
 * Configuration of a fabric search: the switches of the fabrics that the
 * topology service knows.
 */
public class FabricSearchConfig implements SearchConfig {

    public static final String NAME = "FABRIC";

    private int searchInterval;
    private Date lastSearchTime;

    public FabricSearchConfig() {
    }

    public String getName() {
        return NAME;
    }

    public Properties getSearchProperties() {
        // Returns a new empty Properties on each call, so changes by a caller affect nothing else.
        return new Properties();
    }

    public Search newSearch() {
        return new FabricSearch(this);
    }

    public int getSearchInterval() {
        return searchInterval;
    }

    public void setSearchInterval(int interval) {
        searchInterval = interval;
    }

    public Date getLastSearchTime() {
        return lastSearchTime;
    }

    public void setLastSearchTime(Date date) {
        lastSearchTime = date;
    }

    /**
     * There is one fabric search: every configuration of it is the same.
     */
    public boolean equals(Object o) {
        return o instanceof FabricSearchConfig;
    }

    public int hashCode() {
        return NAME.hashCode();
    }
}
