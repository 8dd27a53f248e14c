/*
 * Finds storage devices known to a StorADE host and installs the new ones. runSearch creates a
 * SearchResultImpl marked running, stores it, and queues an inner Runnable on the shared
 * ThreadPool, and the caller gets the result back at once. The job fetches the host's device list
 * through StoradeClient and skips devices already in the system DeviceConfig under "sa.key". It
 * turns each remaining device into Properties, probes them with a new StorADEProbe, and installs
 * and records every returned device that passes SMISSearchRun.checkProperties. stopSearch sets a
 * flag that the job checks after each device.
 */
package com.sun.netstorage.mgmt.esm.logic.discovery.impl;

import com.sun.jade.apps.command.ThreadPool;
import com.sun.jade.apps.discovery.InstallerServiceFinder;
import com.sun.jade.device.util.DeviceConfig;
import com.sun.jade.util.log.Report;
import com.sun.jade.util.unittest.UnitTest;
import com.sun.netstorage.mgmt.esm.logic.device.factory.FacadeFactory;
import com.sun.netstorage.mgmt.esm.logic.discovery.api.Search;
import com.sun.netstorage.mgmt.esm.logic.discovery.api.SearchConfig;
import com.sun.netstorage.mgmt.esm.logic.discovery.api.SearchResult;
import com.sun.netstorage.mgmt.esm.logic.discovery.api.StorADESearchConfig;
import com.sun.netstorage.mgmt.fm.storade.client.StoradeClient;
import com.sun.netstorage.mgmt.fm.storade.client.StoradeDeviceSummary;

import java.net.InetAddress;
import java.util.Collection;
import java.util.Iterator;
import java.util.Properties;

public class StorADESearch implements  Search {

    public StorADESearch(StorADESearchConfig config) {
        searchConfig = config;
    }

    /**
     * Returns the SearchConfig associated with this Search.
     */
    public SearchConfig getSearchConfig() {
        return searchConfig;
    }

    /**
     * Runs the search as a job in the thread pool.
     */
    public SearchResult runSearch() {
        SearchResultImpl result = new SearchResultImpl(searchConfig);
        // 1: search running
        result.setStatus(1);
        // The result is assigned before the job is queued, because the job's run() reads this
        // field.
        this.result = result;
        job = new StorADESearchRun();
        ThreadPool.getThreadPool().runJob(job);
        return result;
    }

    /**
     * Stops an existing search.
     */
    public void stopSearch() {
        // Requires a prior runSearch call, since job is only assigned there.
        job.abort();
    }

    /**
     * Return the SearchResult object
     */
    public SearchResult getSearchResult() {
        return result;
    }


    /**
     * Runs on a pool thread and reports only through the shared result field: device additions,
     * progress, and a final setComplete or setError.
     */
    private class StorADESearchRun implements  Runnable {
        public void run() {
                try {
                    StoradeClient s = new StoradeClient(searchConfig.getHost());

                    StoradeDeviceSummary[] devices = s.getDeviceList();

                    StorADEProbe p = new StorADEProbe();

                    // With zero devices the loop body never runs, so there is no division by zero
                    // and the search goes straight to 100.
                    for (int i = 0; i < devices.length; i++) {
                        if (!isDiscovered(devices[i])) {
                            Properties info = getProperties(devices[i]);
                            if (info != null) {
                                Collection devlist = p.probe(info).getDevices();
                                Iterator it = devlist.iterator();
                                while (it.hasNext()) {
                                    Properties dev = (Properties) it.next();

                                    // the SMIS search's rules: OID, search.oob, active
                                    if (SMISSearchRun.checkProperties(dev)) {
                                        installDevice(dev);

                                        result.addElement(dev);
                                    }
                                }
                            }
                        }
                        // The flag is checked after the current device is handled, so an abort
                        // stops before the next one; the search is still reported as complete with
                        // status 2.
                        if (stop) {
                            break;
                        }
                        // Progress counts devices before index i, so with 4 devices it goes 0, 25,
                        // 50, 75 and only reaches 100 after the loop.
                        result.setPercentComplete(i * 100 / devices.length);
                    }
                    result.setPercentComplete(100);
                    result.setComplete();
                } catch (Exception e) {
                    // Any Exception from the client, the probe or the loop ends the search with
                    // status 3 and the stack trace as its message.
                    result.setError(e);
                }
        }

        /**
         * If there is no system config or no summary, the device counts as undiscovered and is
         * probed.
         */
        private boolean isDiscovered(StoradeDeviceSummary s) {
            DeviceConfig dc = DeviceConfig.getSystemConfig();
            if (dc == null || s == null) {
                return false;
            } else {
                return dc.findDevice("sa.key", s.getKey())
                        != null;
            }
        }

        /**
         * Returns null on any exception, for example an unresolvable host or a null summary field
         * rejected by Properties, and the caller then skips that device.
         */
        private Properties getProperties(StoradeDeviceSummary s) {
            try {
                Properties props = new Properties();
                InetAddress ipaddr = InetAddress.
                        getByName(searchConfig.getHost());
                props.setProperty("sa.key", s.getKey());
                props.setProperty("sa.type", s.getType());
                props.setProperty("sa.name", s.getName());
                props.setProperty("sa.wwn", s.getWWN());
                props.setProperty("sa.ip", ipaddr.getHostName());
                props.setProperty("sa.ipno", ipaddr.getHostAddress());
                // The port is stored as text, for example "7654".
                props.setProperty("sa.port", searchConfig.getPort() + "");
                return props;
            } catch (Exception e) {
                return null;
            }
        }

        public void abort() {
            stop = true;
        }


        /**
         * Install Device
         */
        private void installDevice(Properties props) {
            try {

                // The FacadeFactory class is looked up once and cached in the static
                // facadeFactoryClass field for later calls.
                FacadeFactory factory = (FacadeFactory)
                        InstallerServiceFinder.findLocalService(
                                (facadeFactoryClass == null) ?
                                        (facadeFactoryClass = classForName(
                                                "com.sun.netstorage.mgmt.esm.logic.device.factory.FacadeFactory"))
                                        : facadeFactoryClass);

                // With no factory the device is not installed, but run() still adds it to the
                // result.
                if (factory == null) {
                    Report.error.log("Error finding MF factory.");
                    return;
                }
                factory.discoverDevice(props);
            } catch (Exception e) {
                Report.error.log(e, "error loading device.");
            }
        }


        /**
         * Set by abort() from another thread and read by run() after each device.
         */
        private boolean stop;
    }

    private SearchResultImpl result;
    private StorADESearchConfig searchConfig;
    private StorADESearchRun job;

    /**
     * Turns ClassNotFoundException into NoClassDefFoundError; that is an Error, so the catch
     * (Exception) blocks in installDevice and run do not catch it.
     */
    static Class classForName(String name) {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

    public static final String sccs_id
            = "@(#)StorADESearch.java 1.7     03/11/07 SMI";

    /**
     * Does the same as StorADEProbe.main, but exits with 1 unless exactly one host argument is
     * given and prints the stack trace of any exception.
     */
    public static class Test extends UnitTest {

        /**
         * @param args the command line arguments
         */
        public static void main(String[] args) {
            try {
                if (args.length != 1) {
                    System.err.println("usage StorADESearch <host>");
                    System.exit(1);
                }

                StorADESearchConfig config = new StorADESearchConfig();
                config.setHost(args[0]);
                config.setPort(StorADEProbe.STORADE_PORT);
                config.setTimeout(2 * StorADEProbe.DEFAULT_TIMEOUT);
                StorADESearch search = new StorADESearch(config);
                SearchResultImpl result
                        = (SearchResultImpl) search.runSearch();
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
            } catch (Exception t) {
                t.printStackTrace();
            }
            System.exit(0);

        }

    }

    /**
     * Cache filled on first use by installDevice; it is shared by all instances and is not
     * synchronized.
     */
    static Class facadeFactoryClass;
}
