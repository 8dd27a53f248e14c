/*
 * Starts one background fabric search and keeps its result and job, so the search can be read or
 * stopped. runSearch makes a new result marked running (1), queues a FabricSearchRun with it on
 * the shared pool and returns at once. Each call replaces the previous result and job.
 */
package com.sun.netstorage.mgmt.esm.logic.discovery.impl;

import com.sun.jade.apps.command.ThreadPool;
import com.sun.netstorage.mgmt.esm.logic.discovery.api.FabricSearchConfig;
import com.sun.netstorage.mgmt.esm.logic.discovery.api.Search;
import com.sun.netstorage.mgmt.esm.logic.discovery.api.SearchConfig;
import com.sun.netstorage.mgmt.esm.logic.discovery.api.SearchResult;

/**
 * A fabric search: runs a FabricSearchRun, which probes the switches of the
 * known fabrics, on the shared thread pool.
 */
public class FabricSearch implements Search {

    private FabricSearchConfig searchConfig;
    private SearchResultImpl result;
    private FabricSearchRun job;

    public FabricSearch(FabricSearchConfig config) {
        searchConfig = config;
    }

    public SearchConfig getSearchConfig() {
        return searchConfig;
    }

    /**
     * Starts the search and returns its result at once.
     */
    public SearchResult runSearch() {
        result = new SearchResultImpl(searchConfig);
        result.setStatus(1);
        job = new FabricSearchRun(result);
        ThreadPool.getThreadPool().runJob(job);
        return result;
    }

    public void stopSearch() {
        // Does nothing before the first runSearch. After it, only the latest run is aborted.
        if (job != null) {
            job.abort();
        }
    }

    public SearchResult getSearchResult() {
        return result;
    }
}
