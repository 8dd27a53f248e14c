/*
 * Starts and stops an SMIS discovery. runSearch builds a new result from the stored config and
 * keeps it. It then wraps the result in an SMISSearchRun and hands that job to the shared thread
 * pool, returning the result for the caller to poll or wait on. stopSearch and getSearchResult act
 * on the job and result of the latest runSearch, so runSearch must be called first.
 */
package com.sun.netstorage.mgmt.esm.logic.discovery.impl;

import com.sun.jade.apps.command.ThreadPool;
import com.sun.jade.util.unittest.UnitTest;
import com.sun.netstorage.mgmt.esm.logic.discovery.api.SMISSearchConfig;
import com.sun.netstorage.mgmt.esm.logic.discovery.api.Search;
import com.sun.netstorage.mgmt.esm.logic.discovery.api.SearchConfig;
import com.sun.netstorage.mgmt.esm.logic.discovery.api.SearchResult;

import java.util.Iterator;
import java.util.Properties;

/**
* SMIS discovery implementation.
* The producing part of the set of Search{Config/Result/Run} classes
*/
public class SMISSearch implements Search {
    //-------------------------------------------------------------------
    // instance variables
    //-------------------------------------------------------------------
    private SearchResultImpl result; // result object
    /**
     * Replaced by each runSearch and null until then, so calling stopSearch before any run throws
     * NullPointerException.
     */
    private SMISSearchRun job;
    private SMISSearchConfig searchConfig; // search config

    /**
    * The sccs id. Not for external use.
    */
    public static final String sccs_id = "";

    //-------------------------------------------------------------------
    // methods of the interface.
    //-------------------------------------------------------------------
    public SMISSearch(SMISSearchConfig sc) {
        searchConfig = sc;
    }

    public SearchConfig getSearchConfig() {
        return searchConfig;
    }

    public SearchResult getSearchResult() {
        return result;
    }

    /**
    * Start spidering ...
    */
    public SearchResult runSearch() {
        SearchResultImpl sr = new SearchResultImpl(searchConfig);
        // The result is stored before the job is submitted, so getSearchResult returns it while
        // the job is still running.
        sr.setStatus(1);
        result = sr;
        // prep-phase done. Kick off the job.
        job = new SMISSearchRun(sr);

        ThreadPool op = ThreadPool.getThreadPool();
        op.runJob(job);
        return sr;
    }

    /**
    * Abort ...
    */
    public void stopSearch() {
        job.abort();
    }

    /**
    * Unit Test Class
    */
    public static class Test
        extends UnitTest
        {
        public void test()
            throws Exception
            {
            // Only checks that construction with a default config succeeds; no search is started.
            SMISSearch search = 
                new SMISSearch(new SMISSearchConfig());
            }
        public static void main(String args[])
            {
            try
                {
                if (args.length != 1)
                    {
                    System.err.println("usage SMISSearch <agent>");
                    System.exit(1);
                }

                SMISSearchConfig sc = new SMISSearchConfig();
                SearchResultImpl sr = (SearchResultImpl)
                    new SMISSearch(sc).runSearch();
                // Blocks until the result is marked complete, then reports either its error
                // message or the properties of each device found.
                sr.waitForComplete();
                String errorMsg = sr.getErrorMsg();
                    // A null error message is the success case.
                    if (errorMsg == null) {
                        System.out.println("Search done");
                        Iterator iter = sr.getResults();
                        while (iter.hasNext()) {
                            ((Properties)(iter.next())).list(System.out);
                        }
                    } else {
                        System.out.println(errorMsg);
                    }
            }
            catch (Exception ex)
                {
                ex.printStackTrace();
            }
            System.exit(0);
        }
    }
}
