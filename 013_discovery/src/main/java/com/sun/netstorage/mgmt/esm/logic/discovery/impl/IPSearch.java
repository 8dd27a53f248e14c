/*
 * Runs an IP range search in the background and hands back its result object at once. runSearch
 * creates a fresh result marked running and stores it, wraps it in an IPSearchRun job, and passes
 * the job to the shared thread pool; the job then fills in that same result. getSearchResult and
 * stopSearch always act on the most recent run's result and job.
 */
package com.sun.netstorage.mgmt.esm.logic.discovery.impl;

import com.sun.jade.apps.command.ThreadPool;
import com.sun.netstorage.mgmt.esm.logic.discovery.api.IPSearchConfig;
import com.sun.netstorage.mgmt.esm.logic.discovery.api.Search;
import com.sun.netstorage.mgmt.esm.logic.discovery.api.SearchConfig;
import com.sun.netstorage.mgmt.esm.logic.discovery.api.SearchResult;

/**
 * The out-of-band search of an IP range: runs IPSearchRun in the thread
 * pool.
 */
public class IPSearch implements Search {

    private IPSearchConfig searchConfig;
    private SearchResultImpl result;
    private IPSearchRun job;

    public IPSearch(IPSearchConfig config) {
        searchConfig = config;
    }

    public SearchConfig getSearchConfig() {
        return searchConfig;
    }

    /**
     * Null until runSearch is called.
     */
    public SearchResult getSearchResult() {
        return result;
    }

    /**
     * Starts the search in the thread pool and returns its result, marked
     * running.
     */
    public SearchResult runSearch() {
        SearchResultImpl sr = new SearchResultImpl(searchConfig);
        sr.setStatus(1);
        // Replaced on every run, so getSearchResult only ever shows the newest run.
        result = sr;
        job = new IPSearchRun(sr);
        // runJob is handed the job and runSearch returns without waiting; callers follow progress
        // through the returned result.
        ThreadPool.getThreadPool().runJob(job);
        return sr;
    }

    /**
     * The search stops before the next address; probes already started
     * run to their end.
     */
    public void stopSearch() {
        job.abort();
    }
}
