/*
 * Serves as the root probe named "STORADE", which StorADESearch uses to turn StorADE device
 * summaries into device Properties. Its main method runs a single StorADESearch against a host
 * given as an argument, waits for it to end, and prints either each found device or the error
 * text.
 */
package com.sun.netstorage.mgmt.esm.logic.discovery.impl;

import com.sun.netstorage.mgmt.esm.logic.discovery.api.StorADESearchConfig;

import java.util.Iterator;
import java.util.Properties;

/**
 * Probe for StorADE
 */
public class StorADEProbe extends ProbeRootImpl {

    public StorADEProbe() {
        super(PROBE_NAME);
        // Probes are loaded while the object is being built, so a new instance is ready for
        // probe() as soon as it is constructed.
        new ProbeLoader(this).loadProbes();
    }

    public static final String PROBE_NAME = "STORADE";
    public static final int STORADE_PORT = 7654;
    public static final float MINIMUM_STORADE_REVISION = 2.2f;
    public static final int DEFAULT_TIMEOUT = 10;
    public static final int DEVICE_ATTRIBUTES = 7;

    /**
     * Runs a StorADE search against the host given on the command line.
     *
     * @param args the command line arguments
     */
    public static void main(String args[]) {


        // make sure we were given an argument
        if ((args.length > 0)) {
            StorADESearchConfig config = new StorADESearchConfig();

            config.setHost(args[0]);
            config.setPort(STORADE_PORT);
            // With DEFAULT_TIMEOUT of 10, the timeout passed is 20.
            config.setTimeout(2 * DEFAULT_TIMEOUT);
            StorADESearch search = new StorADESearch(config);


            SearchResultImpl result = (SearchResultImpl) search.runSearch();
            // Also returns if the job ends before this call, because runSearch set status 1 and
            // the job then changed it to 2 or 3.
            result.waitForComplete();
            String msg = result.getErrorMsg();
            if (msg == null) {
                System.out.println("Search done");
                // Loop over the results
                Iterator results = result.getResults();
                while (results.hasNext()) {
                    Properties p = (Properties) results.next();
                    p.list(System.out);
                }
            } else {
                System.out.println(msg);

            }

        } else {
            System.out.println("Usage: StorADEProbe <ip address>");
        }
        // Ends the process with 0 in every case, including a failed search or a usage message.
        System.exit(0);

    }


    public static final String sccs_id
            = "@(#)StorADEProbe.java\t@(#)StorADEProbe.java\t1.6 11/21/03";
}
