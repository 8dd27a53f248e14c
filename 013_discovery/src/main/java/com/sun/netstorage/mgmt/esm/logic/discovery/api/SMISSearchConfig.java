/*
 * Describes a WBEM search that carries no search properties and only a search interval. newSearch
 * passes this config to an SMISSearch, and equals and hashCode compare configured searches by that
 * interval alone.
 */
package com.sun.netstorage.mgmt.esm.logic.discovery.api;

import com.sun.netstorage.mgmt.esm.logic.discovery.impl.SMISSearch;

import java.util.Date;
import java.util.Properties;

/**
 * Configuration for the SMISSearch.
 */
public class SMISSearchConfig implements SearchConfig {

    public static final String NAME = "WBEM";
    public static final String sccs_id =
        "@(#)AgentSearchConfig.java\t1.3 05/05/03 SMI";

    private int searchInterval;

    public Properties getSearchProperties() {
        return new Properties();
    }

    public String getName() {
        return NAME;
    }

    public Search newSearch() {
        return new SMISSearch(this);
    }

    public int getSearchInterval() {
        return searchInterval;
    }

    public void setSearchInterval(int newSearchInterval) {
        searchInterval = newSearchInterval;
    }

    public Date getLastSearchTime() {
        return null;
    }

    /**
     * Two SMIS searches are the same search when they have the same settings.
     */
    public boolean equals(Object o) {
        // The interval is the only setting, so two configs that both hold 60 are equal.
        return o instanceof SMISSearchConfig
            && searchInterval == ((SMISSearchConfig) o).searchInterval;
    }

    /**
     * A constant hash is always consistent with equals, since it ignores the interval.
     */
    public int hashCode() {
        return NAME.hashCode();
    }
}
