package com.sun.netstorage.mgmt.esm.logic.discovery.api;

/**
 * A search of the discovery service, made by its SearchConfig: it runs in
 * the background and reports through its SearchResult.
 */
public interface Search {

    /**
     * Starts the search.
     *
     * @return its result, filled in while it runs
     */
    public SearchResult runSearch();

    /**
     * Asks a running search to stop.
     */
    public void stopSearch();

    /**
     * @return the result of the search, null before it runs
     */
    public SearchResult getSearchResult();

    /**
     * @return the configuration that made this search
     */
    public SearchConfig getSearchConfig();
}
