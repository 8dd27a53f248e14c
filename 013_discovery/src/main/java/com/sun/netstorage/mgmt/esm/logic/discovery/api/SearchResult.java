package com.sun.netstorage.mgmt.esm.logic.discovery.api;

import com.sun.jade.util.locale.LocalizedMessage;

import java.io.Serializable;
import java.util.Date;
import java.util.Iterator;

/**
 * PLACEHOLDER: a search's result (owned by another work item).
 */
public interface SearchResult extends Serializable {

    String getId();

    Date getStartTime();

    Date getCompletionTime();

    int getPercentComplete();

    int getStatus();

    SearchConfig getSearchConfig();

    LocalizedMessage getErrorMessage();

    Iterator getResults();
}
