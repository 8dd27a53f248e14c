/*
 * The read side of a search's progress: its id and times, percent and status, the failure reason
 * and the devices found. A running search fills it in, so later calls can return newer values. It
 * is Serializable, so it can be handed to callers.
 */
package com.sun.netstorage.mgmt.esm.logic.discovery.api;

import com.sun.jade.util.locale.LocalizedMessage;

import java.io.Serializable;
import java.util.Date;
import java.util.Iterator;

/**
 * The state and findings of a search: status 1 while it runs, 2 when it
 * finished, 3 when it failed.
 */
public interface SearchResult extends Serializable {

    /**
     * @return the id that stops the search (DiscoveryService.stopSearch)
     */
    public String getId();

    public Date getStartTime();

    /**
     * @return when the search ended, null while it runs
     */
    public Date getCompletionTime();

    /**
     * @return how far the search is, 0 to 100
     */
    public int getPercentComplete();

    /**
     * @return 1 running, 2 finished, 3 failed
     */
    public int getStatus();

    public SearchConfig getSearchConfig();

    /**
     * @return why the search failed
     */
    public LocalizedMessage getErrorMessage();

    /**
     * @return the devices found so far, one Properties each
     */
    public Iterator getResults();
}
