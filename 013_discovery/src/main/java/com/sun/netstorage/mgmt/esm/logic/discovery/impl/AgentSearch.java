/*
 * Starts one background run of an agent search and keeps its result and job, so the search can be
 * queried or stopped. runSearch makes a fresh result marked running (1), gives it to an
 * AgentSearchRun and queues that run on the shared pool. It returns before the run has done
 * anything, and each call replaces the previous result and job.
 */
package com.sun.netstorage.mgmt.esm.logic.discovery.impl;

import com.sun.jade.apps.command.ThreadPool;
import com.sun.netstorage.mgmt.esm.logic.discovery.api.AgentSearchConfig;
import com.sun.netstorage.mgmt.esm.logic.discovery.api.Search;
import com.sun.netstorage.mgmt.esm.logic.discovery.api.SearchConfig;
import com.sun.netstorage.mgmt.esm.logic.discovery.api.SearchResult;

/**
 * An in-band search: runs an AgentSearchRun for the configured host on the
 * shared thread pool.
 */
public class AgentSearch implements Search {

    private AgentSearchConfig searchConfig;
    private SearchResultImpl result;
    private AgentSearchRun job;

    public AgentSearch(AgentSearchConfig config) {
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
        job = new AgentSearchRun(result);
        ThreadPool.getThreadPool().runJob(job);
        return result;
    }

    /**
     * Before runSearch there is no job, and this does nothing. After it, only the latest run is
     * aborted.
     */
    public void stopSearch() {
        if (job != null) {
            job.abort();
        }
    }

    public SearchResult getSearchResult() {
        return result;
    }
}
