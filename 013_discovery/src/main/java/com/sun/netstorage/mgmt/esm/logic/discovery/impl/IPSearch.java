package com.sun.netstorage.mgmt.esm.logic.discovery.impl;

import com.sun.netstorage.mgmt.esm.logic.discovery.api.IPSearchConfig;
import com.sun.netstorage.mgmt.esm.logic.discovery.api.Search;
import com.sun.netstorage.mgmt.esm.logic.discovery.api.SearchConfig;
import com.sun.netstorage.mgmt.esm.logic.discovery.api.SearchResult;

/**
 * PLACEHOLDER: the IP range search (owned by another work item).
 */
public class IPSearch implements Search {

    public IPSearch(IPSearchConfig config) {
    }

    public SearchResult runSearch() {
        throw new UnsupportedOperationException();
    }

    public void stopSearch() {
        throw new UnsupportedOperationException();
    }

    public SearchResult getSearchResult() {
        throw new UnsupportedOperationException();
    }

    public SearchConfig getSearchConfig() {
        throw new UnsupportedOperationException();
    }
}
