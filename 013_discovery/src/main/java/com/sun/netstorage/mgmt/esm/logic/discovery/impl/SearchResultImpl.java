/*
 * Records the progress and outcome of one discovery search: a worker writes to it while callers
 * read it or block on it. The constructor stamps the start time and takes a key from OID.getKey().
 * The worker adds each found device as Properties and updates the percentage. It then ends the
 * search with setComplete, or with setErrorMsg or setError, each of which sets 100 percent, a
 * status code and the end time, and wakes threads in waitForComplete. Status starts at 0 until the
 * owner sets it.
 */
package com.sun.netstorage.mgmt.esm.logic.discovery.impl;

import com.sun.jade.util.OID;
import com.sun.jade.util.locale.LocalizedMessage;
import com.sun.jade.util.locale.LocalizedString;
import com.sun.netstorage.mgmt.esm.logic.discovery.api.SearchConfig;
import com.sun.netstorage.mgmt.esm.logic.discovery.api.SearchResult;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Properties;

public class SearchResultImpl
        implements  SearchResult {

    public SearchResultImpl(SearchConfig sconf) {
        start = new Date();
        searchConfig = sconf;
        id = OID.getKey();
    }

    /**
     * Must be synchronized because notifyAll requires holding this object's monitor.
     */
    public synchronized void setFinished() {
        end = new Date();
        notifyAll();
    }

    public void setPercentComplete(int percent) {
        this.percent = percent;
    }

    public synchronized void addElement(Properties p) {
        elements.add(p);
    }

    public int getPercentComplete() {
        return percent;
    }

    public Date getStartTime() {
        return start;
    }

    public Date getCompletionTime() {
        return end;
    }

    public SearchConfig getSearchConfig() {
        return searchConfig;
    }

    public String getId() {
        return id;
    }

    /**
     * The read-only view wraps the live list rather than a copy, so it is meant to be read after
     * waitForComplete returns.
     */
    public synchronized Iterator getResults() {
        return Collections.unmodifiableCollection(elements).iterator();
    }

    /**
     * errorMsg is null when no error was recorded.
     */
    public LocalizedMessage getErrorMessage() {
        return new LocalizedString(errorMsg);
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    /**
     * Percent and status are set before setFinished, so woken waiters already see status 3 and
     * leave their loop.
     */
    public void setErrorMsg(String emsg) {
        errorMsg = emsg;
        setPercentComplete(100);
        // 3: search ended with an error
        setStatus(3);
        setFinished();
    }

    /**
     * The stored message is the whole stack trace text, so getErrorMsg is non-null after any
     * failure.
     */
    public void setError(Throwable t) {
        StringWriter sw = new StringWriter();
        PrintWriter pw = new PrintWriter(sw);
        t.printStackTrace(pw);
        setErrorMsg(sw.toString());
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setComplete() {
        setPercentComplete(100);
        // 2: search completed successfully
        setStatus(2);
        setFinished();
    }


    /**
     * Returns at once if status is 0 or the search has already ended; an interrupt is ignored and
     * waiting resumes.
     */
    public synchronized void waitForComplete() {
        // 1: search still running
        while (status == 1) {
            try {
                wait();
            } catch (InterruptedException ie) {
            }
        }
    }


    private int        status;
    private int        percent;
    private String     errorMsg;
    private Date       start;
    private Date       end;
    private SearchConfig searchConfig;
    private String     id;
    /**
     * Found devices in the order they were added, guarded by this object's monitor.
     */
    private List       elements = new LinkedList();

    public static final String sccs_id
            = "@(#)SearchResultImpl.java\t1.5 11/24/03 SMI";

}
