package com.sun.netstorage.mgmt.esm.logic.discovery.api;

/**
 * PLACEHOLDER: a running search (owned by another work item).
 */
public interface Search {

    SearchResult runSearch();

    void stopSearch();

    SearchResult getSearchResult();

    SearchConfig getSearchConfig();
}
