package com.sun.netstorage.mgmt.esm.logic.discovery.api;

import java.io.Serializable;
import java.util.Date;
import java.util.Properties;

/**
 * The configuration of one kind of search (IP range, StorADE agent, SMIS
 * object managers...). It is handed to the discovery service, which keeps
 * it as a configured search or runs it through the Search it makes.
 */
public interface SearchConfig extends Serializable {

    /**
     * @return the name of the kind of search, for example "IP"
     */
    public String getName();

    /**
     * @return the settings of this search, by name
     */
    public Properties getSearchProperties();

    /**
     * @return a new search that runs this configuration
     */
    public Search newSearch();

    /**
     * @return how often the search should run
     */
    public int getSearchInterval();

    /**
     * @return when the search last ran, null if that is not kept
     */
    public Date getLastSearchTime();
}
