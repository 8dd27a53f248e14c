/*
 * Keeps the configured search definitions and the list of searches that have been run, and reads
 * or edits the shared device configuration that discovery fills. The constructor seeds two default
 * configs, and addSearch may run a new one at once. runSearch builds a search from a config, runs
 * it, and records it under searches_lock, where stopSearch, getRunningSearches and purgeSearches
 * also read or rewrite that list. The device methods walk DeviceConfig.getSystemConfig() entries,
 * filtering or editing them by their "search.oob", "search.ib", "OID" and "active" properties.
 * bootStart hands a BootStarter to the shared thread pool, so the scheduler is built on a pool
 * thread rather than the caller's.
 */
package com.sun.netstorage.mgmt.esm.logic.discovery.impl;

import com.sun.jade.apps.command.ThreadPool;
import com.sun.jade.apps.discovery.InstallerServiceFinder;
import com.sun.jade.device.util.DeviceConfig;
import com.sun.jade.util.StoradeEnvironment;
import com.sun.netstorage.mgmt.esm.logic.device.factory.FacadeFactory;
import com.sun.netstorage.mgmt.esm.logic.discovery.api.DeviceDetail;
import com.sun.netstorage.mgmt.esm.logic.discovery.api.DiscoveryException;
import com.sun.netstorage.mgmt.esm.logic.discovery.api.DiscoveryService;
import com.sun.netstorage.mgmt.esm.logic.discovery.api.SMISSearchConfig;
import com.sun.netstorage.mgmt.esm.logic.discovery.api.Search;
import com.sun.netstorage.mgmt.esm.logic.discovery.api.SearchConfig;
import com.sun.netstorage.mgmt.esm.logic.discovery.api.SearchResult;
import com.sun.netstorage.mgmt.esm.logic.discovery.api.StorADESearchConfig;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Properties;

public class DiscoveryServiceImpl implements DiscoveryService {

    private DiscoveryScheduler scheduler;
    private Properties discoProps;
    /**
     * Minutes a finished search stays listed; the "purgeMin" property overrides the default of 90.
     */
    private int purgeMin = 90;
    private LinkedList configs = new LinkedList();
    private LinkedList searches = new LinkedList();
    /**
     * Guards searches; a separate lock object is needed because purgeSearches replaces the list
     * object itself, so locking on the list would not exclude a thread holding the old one.
     */
    private Object searches_lock = new Object();

    public static final String sccs_id = "@(#)DiscoveryServiceImpl.java\t1.27 03/25/04 SMI";

    public DiscoveryServiceImpl(Properties discoProps) {
        this.discoProps = discoProps;
        String s;
        try {
            // A missing or non-numeric value such as "abc" is ignored and purgeMin stays at 90.
            s = discoProps.getProperty("purgeMin");
            if (s != null) {
                purgeMin = Integer.parseInt(s);
            }
        } catch (Exception ex) {
            // ignore
        }

        // Set up the default search types;
        StorADESearchConfig ssconfig = new StorADESearchConfig();
        // The StorADE default targets localhost; the SMIS default keeps whatever its own
        // constructor sets.
        ssconfig.setHost("localhost");
        configs.add(ssconfig);

        SMISSearchConfig msconfig = new SMISSearchConfig();
        configs.add(msconfig);
    }

    public SearchResult runSearch(SearchConfig config) {
        Search search = config.newSearch();
        // The search is recorded only after its runSearch call returns, so getRunningSearches and
        // stopSearch can see it only from that point.
        SearchResult result = search.runSearch();
        synchronized (searches_lock) {
            searches.add(search);
        }
        return result;
    }

    public void stopSearch(String search_id) throws DiscoveryException {
        boolean stoppedSearch = false;
        synchronized(searches_lock) {
            // Searches are matched by the ID of their result, and only the first match is stopped
            // and removed.
            for(Iterator itor = searches.iterator();itor.hasNext();) {
                Search nextSearch = (Search) itor.next();
                if(search_id.equals(nextSearch.getSearchResult().getId())) {
                    nextSearch.stopSearch();
                    stoppedSearch = true;
                    // The removal goes through the list rather than the iterator, so the break is
                    // needed; another itor.next() would throw ConcurrentModificationException.
                    searches.remove(nextSearch);
                    break;
                }
            }
        }
        // An unknown ID, including one already dropped by purgeSearches, is reported as an
        // exception.
        if(!stoppedSearch) {
            throw(new DiscoveryException("No search with id " + search_id));
        }
    }

    public SearchResult[] getRunningSearches() {
        // Before returning the list of currently running searches, make sure the
        // list isn't full of searches long since finished. Do not purge active
        // searches
        purgeSearches(purgeMin);

        // Results are copied under the lock so the returned array is built from a stable snapshot
        // outside it.
        LinkedList tmp = new LinkedList();
        synchronized (searches_lock) {
            Iterator iterator = searches.iterator();
            while (iterator.hasNext()) {
                Search search = (Search) iterator.next();
                tmp.add(search.getSearchResult());
            }
        }
        SearchResult ret[] = new SearchResult[tmp.size()];
        tmp.toArray(ret);
        return ret;
    }

    public SearchConfig[] getConfiguredSearches() {
        // Purging here trims the recorded searches even though only configs are returned.
        purgeSearches(purgeMin);
        SearchConfig[] ret = new SearchConfig[configs.size()];
        configs.toArray(ret);
        return ret;
    }

    public synchronized void addSearch(SearchConfig config) {
        configs.add(config);
        // The config is run immediately only when StoradeEnvironment.getState() returns 1;
        // otherwise it is just stored. The run happens while this instance's monitor is held.
        if (StoradeEnvironment.getState() == 1) {
            runSearch(config); 
        }
    }

    public synchronized void removeSearch(SearchConfig config) {
        boolean deleted = false;
        Iterator iter = configs.iterator();
        // Only the first config equal to the argument is removed; a config that is not present
        // leaves the list unchanged.
        while (!deleted && iter.hasNext()) {
            SearchConfig currentConfig = (SearchConfig) iter.next();
            if (config.equals(currentConfig)) {
                // Setting deleted ends the loop before iter.next() is called again, which avoids a
                // ConcurrentModificationException after removing through the list.
                configs.remove(currentConfig);
                deleted = true;
            }
        }
    }

    public DeviceDetail[] getDiscoveredDevices(int i) throws RemoteException {

        DeviceConfig sc = DeviceConfig.getSystemConfig();
        Iterator iter = sc.getConfigProperties().iterator();

        LinkedList currentDiscoveredDevices = new LinkedList();
        while (iter.hasNext()) {
            Properties devConfig = (Properties)iter.next();
            String search_oob_time =
                        devConfig.getProperty("search.oob");
            String search_ib_time =
                        devConfig.getProperty("search.ib");

            // Filter codes: 2 keeps devices with "search.oob", 3 those with oob but no ib, 4 those
            // with "search.ib", 5 ib but no oob, and 6 both; any other value keeps all. For
            // example, a device with only "search.ib" is returned for 4, 5 and the default, and
            // not for 2, 3 or 6.
            switch(i){
                case 2:
                    if (search_oob_time != null) {
                        currentDiscoveredDevices.add(new
                                        DeviceDetailImpl(devConfig));
                    }
                    break; // oob
                case 3:
                    if (search_oob_time != null && search_ib_time == null) {
                        currentDiscoveredDevices.add(new
                                        DeviceDetailImpl(devConfig));
                    }
                    break; // oob only
                case 4:
                    if (search_ib_time != null) {
                        currentDiscoveredDevices.add(new
                                    DeviceDetailImpl(devConfig));
                    }
                    break; // ib
                case 5:
                    if (search_ib_time != null && search_oob_time == null) {
                        currentDiscoveredDevices.add(new
                            DeviceDetailImpl(devConfig));
                    }
                    break; // ib only
                case 6:
                    if (search_ib_time != null && search_oob_time != null) {
                        currentDiscoveredDevices.add(new
                            DeviceDetailImpl(devConfig));
                    }
                    break;
                default:
                    currentDiscoveredDevices.add(new
                            DeviceDetailImpl(devConfig));
                    break;
            }
        }

        DeviceDetail[] deviceDetails =
                new DeviceDetail[currentDiscoveredDevices.size()];
        currentDiscoveredDevices.toArray(deviceDetails);

        return deviceDetails;
    }

    public void setDeviceMonitoring(String oid, boolean isMonitored) {

        DeviceConfig sc = DeviceConfig.getSystemConfig();
        Iterator iter = sc.getConfigProperties().iterator();
        LinkedList currentDiscoveredDevices = new LinkedList();
        boolean deleted = false;
        // The loop stops at the first entry whose "OID" matches; deleted only marks that it was
        // found.
        while (iter.hasNext() && !deleted) {
            Properties devProps = (Properties)iter.next();
            if (oid.equals(devProps.getProperty("OID"))) {
                devProps.setProperty("active", isMonitored?
                                                            "Y":"N");
                // The flag is stored before the factory call, so it stays changed even if the
                // install or shutdown below fails.
                sc.store();
                try {
                    // The Class object is resolved once and cached in the static
                    // facadeFactoryClass.
                    FacadeFactory ff = (FacadeFactory)
                            InstallerServiceFinder.findLocalService(
                            facadeFactoryClass != null ? facadeFactoryClass :
                            (facadeFactoryClass = classForName(
                            "com.sun.netstorage.mgmt.esm.logic.device." +
                            "factory.FacadeFactory")));
                    if (ff == null) {
                        PACKAGE.ERROR("Error finding MF factory.");
                        return;
                    }
                    if (isMonitored) {
                        ff.installDevice(devProps);
                    } else {
                        ff.shutdownDevice(devProps);
                    }
                } catch (Exception ex) {
                    // Failures are only logged; callers get no signal that the device was not
                    // installed or shut down.
                    PACKAGE.ERROR("Error setting device active flag.");
                }
                deleted = true;
            }
        }
    }

    public void bootStart(int num) throws RemoteException {
        ThreadPool tp = ThreadPool.getThreadPool();
        BootStarter bs = new BootStarter(this, num);
        // Returns at once; the scheduler field is assigned later, when a pool thread runs the job.
        tp.runJob(bs);
    }

    // Removes every configured device that is not marked active.
    public void removeUnmonitoredDevices() throws RemoteException {

        DeviceConfig sc = DeviceConfig.getSystemConfig();
        Iterator iter = sc.getConfigProperties().iterator();
        ArrayList toRemove = new ArrayList();
        while (iter.hasNext()) {
            Properties devConfig = (Properties)iter.next();
            // Anything other than exactly "Y", including a missing "active" property, counts as
            // unmonitored.
            if (!"Y".equals(
                devConfig.getProperty("active"))) {
                toRemove.add(devConfig);
            }
        }

        // Removal happens in a second pass so the configuration's collection is not changed while
        // it is being iterated.
        Iterator toRemoveIter = toRemove.iterator();
        while (toRemoveIter.hasNext()) {
        Properties badDev = (Properties)toRemoveIter.next();
        sc.removeDevice(badDev);
        }
        // The configuration is stored once, after all removals.
        sc.store();

    }

    // Resets the search result list, keeping running searches and those
    // completed within the last purgeMinutes minutes.
    private void purgeSearches(int purgeMinutes) {
        LinkedList newSearches = new LinkedList();
        synchronized (searches_lock) {
            Iterator iterator = searches.iterator();
            while (iterator.hasNext()) {
                Search search = (Search) iterator.next();
                SearchResult result = search.getSearchResult();

                // Searches whose result status is 1 are always kept, whatever their age.
                if (result.getStatus() == 1) {
                    newSearches.add(search);
                    continue;
                }

                Date completionTime;
                // With purgeMinutes 90 and a completion time of 10:00, the search is kept until
                // 11:30. When purgeMinutes is zero or negative, or the result has no completion
                // time, every search not in status 1 is dropped.
                if (purgeMinutes > 0
                    && (completionTime = result.getCompletionTime())
                        != null
                    && System.currentTimeMillis() <
                       completionTime.getTime() + purgeMinutes * 60000) {
                        newSearches.add(search);
                }
            }
            // The list is replaced rather than edited, so any iterator over the old list is
            // unaffected.
            searches = newSearches;
        }
    }

    static Class facadeFactoryClass;
    static Class classForName(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            // A missing class is rethrown as an Error, so callers' catch (Exception) blocks do not
            // catch it.
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

    /**
     * Helper class used to asynchronously kick off the discovery scheduler.
     */
    private class BootStarter implements Runnable {
        DiscoveryServiceImpl ds;
        int interval = 1;

        BootStarter(DiscoveryServiceImpl sthis, int num) {
            interval = num;
            ds = sthis;
        }

        public void run() {
            // Assigns the enclosing instance's scheduler field; ds is that same instance, passed
            // in by bootStart.
            scheduler = new DiscoveryScheduler(ds, interval);
        }
    }
}
