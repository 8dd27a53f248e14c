package com.sun.netstorage.mgmt.esm.logic.discovery.api;

import java.util.Date;

/**
 * PLACEHOLDER (owner: issue10): the smallest version that the web screens
 * compile against; the owner's version replaces it.
 */
public interface SearchResult extends java.io.Serializable {

    String getId();

    Date getStartTime();

    int getPercentComplete();

    SearchConfig getSearchConfig();
}
