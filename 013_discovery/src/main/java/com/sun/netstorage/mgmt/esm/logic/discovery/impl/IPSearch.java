package com.sun.netstorage.mgmt.esm.logic.discovery.impl;

import com.sun.netstorage.mgmt.esm.logic.discovery.api.IPSearchConfig;
import com.sun.netstorage.mgmt.esm.logic.discovery.api.Search;

/**
 * PLACEHOLDER (owner: issue10): the smallest version that the web screens
 * compile against; the owner's version replaces it.
 */
public class IPSearch implements Search {

    public IPSearch(IPSearchConfig config) {
    }
}
