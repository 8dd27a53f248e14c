package com.sun.netstorage.mgmt.esm.logic.discovery.api;

import java.io.Serializable;
import java.util.Date;
import java.util.Properties;

/**
 * PLACEHOLDER: a search's configuration (owned by another work item).
 */
public interface SearchConfig extends Serializable {

    String getName();

    Properties getSearchProperties();

    Search newSearch();

    int getSearchInterval();

    Date getLastSearchTime();
}
