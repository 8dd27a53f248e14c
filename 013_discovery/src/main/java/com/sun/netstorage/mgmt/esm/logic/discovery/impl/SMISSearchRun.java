/*
 * Runs one SMIS discovery pass and records its outcome in a shared result. The CIM object manager
 * factory is loaded once per JVM and then asked to search for new managers. Each manager facade it
 * holds is asked for property sets, and each set runs through a freshly built SMISClassProbe tree.
 * Every typed device that comes back gets default properties, is installed through the facade
 * factory service and is added to the result. Progress is reported per facade, abort sets a flag
 * checked between devices, and errors escaping the pass are stored on the result.
 */
package com.sun.netstorage.mgmt.esm.logic.discovery.impl;

import com.sun.jade.apps.discovery.InstallerServiceFinder;
import com.sun.jade.logic.mf.MF;
import com.sun.jade.logic.mf.ServiceHelper;
import com.sun.jade.util.OID;
import com.sun.netstorage.mgmt.esm.logic.device.cim.CimomFacade;
import com.sun.netstorage.mgmt.esm.logic.device.cim.CimomFacadeFactory;
import com.sun.netstorage.mgmt.esm.logic.device.cim.CimomServiceHelper;
import com.sun.netstorage.mgmt.esm.logic.device.factory.FacadeFactory;
import com.sun.netstorage.mgmt.esm.logic.discovery.api.ProbeResult;
import com.sun.netstorage.mgmt.esm.logic.discovery.api.SMISSearchConfig;
import com.sun.netstorage.mgmt.esm.logic.discovery.api.SearchResult;

import java.util.Collection;
import java.util.Iterator;
import java.util.Properties;

/**
* SMISSearchRun Runnable
*
* Run discovery for the smis class.
* Looks for CIM object managers and installs the devices they report.
*/
public class SMISSearchRun implements Runnable {
    //-------------------------------------------------------------------
    // instance variables
    //-------------------------------------------------------------------
    private SMISSearchConfig      config;

    private SearchResultImpl      searchResult;
    /**
     * Set by abort. discoverDevices checks it after each device and each property set, and
     * discoverCimoms checks it after each facade, so the device in progress always finishes.
     */
    private boolean stop;

    /**
    * How many times discovery has run; the cimom facades are
    * loaded on the first run only.
    */
    private static long count = 0;

    //-------------------------------------------------------------------
    // Ctor
    //-------------------------------------------------------------------
    public SMISSearchRun(SearchResultImpl searchResult) {
        this.searchResult = searchResult;
        config = (SMISSearchConfig)searchResult.getSearchConfig();
    }

    //-------------------------------------------------------------------
    // Runnable Interface
    //-------------------------------------------------------------------
    public void run() {
        // On either failure path discoverCimoms has not reached setComplete; Throwables that are
        // not Exceptions are wrapped so that setError always receives an Exception.
        try {
            discoverCimoms();

        } catch (Exception e) {
            searchResult.setError(e);
            PACKAGE.ERROR("SMIS discovery error.", e);
        } catch (Throwable t) {
            searchResult.setError(new RuntimeException(t));
            PACKAGE.ERROR("SMIS discovery error.", t);
        }
    }

    public void abort() {
        stop = true;        
    }

    //-------------------------------------------------------------------
    // Instance Methods
    //-------------------------------------------------------------------
    private void discoverCimoms() {
        PACKAGE.DEBUG("ENTER: SMISSearchRun.discoverCimoms()");
       
        CimomFacadeFactory cff = CimomFacadeFactory.getInstance();
        // True only when count was 0: the first run loads the factory and leaves count at 1, so
        // later runs skip the load.
        if (count++ == 0) cff.load();
        
        cff.search(); // look for new cimoms.
        
        CimomFacade f[] = cff.getCimomFacades();
        for (int i = 0; f != null && i < f.length; i++){
            CimomFacade fc = f[i];
            String key = fc.getKey();
            PACKAGE.DEBUG("INFO: SMISSearchRun.discoverCimoms() -- found: "
                                                    + key);
            discoverDevices(fc);
            // Set after facade i is handled, so with 4 facades it reads 0, 25, 50 and 75, and the
            // line after the loop brings it to 100.
            searchResult.setPercentComplete(i * 100 / f.length);
            if (stop) break;
        }
        // Reached after a stop as well, so an aborted search still ends at 100 percent and
        // complete.
        searchResult.setPercentComplete(100);
        searchResult.setComplete();
    }

    private void discoverDevices(CimomFacade fc) {
        PACKAGE.DEBUG("ENTER: SMISSearchRun.discoverDevices()");


        if (fc == null) return;
        Properties[] psa = fc.discover();
        // Each facade gets a new probe tree, so the probe classes are loaded again from the device
        // configuration for every facade.
        SMISClassProbe spb = new SMISClassProbe();

        for (int i = 0; psa != null && i < psa.length; i++) {
            Properties p = psa[i];
            ProbeResult pr = spb.probe(p);
            Collection c = pr.getDevices();
            for (Iterator ii = c.iterator(); ii.hasNext(); ) {
                Properties dev = (Properties)ii.next();

                PACKAGE.DEBUG("INFO: SMISSearchRun.discoverDevices()"
                        + " -- found: " + dev);

                // The probe result also holds devices without a type; checkProperties filters
                // those out here.
                if (checkProperties(dev)) {
                    installDevice(dev);
                    searchResult.addElement(dev);
                }
                if (stop) return;
            }
            if (stop) return;
        }

    }

    /**
     * Same rules as the IP search, except that no logicalName default is set
     * (the storage-agent search applies them too).
     */
    static boolean checkProperties(Properties pr) {
        // Returns false only for a missing or empty type; otherwise it edits pr in place, always
        // overwrites active with Y, and returns true.
        String type = pr.getProperty("type");
        if (type == null || type.equals("")) return false;

        // Only an absent OID is replaced; an empty one is kept.
        if (null == pr.getProperty("OID")) {
            pr.setProperty("OID", OID.getKey());
        }
        // Set the discovery timestamp if missing
        String timeStamp = pr.getProperty("search.oob");
        if (timeStamp == null || timeStamp.equals(""))
            pr.setProperty("search.oob", 
                    "" + System.currentTimeMillis());

        // Set Active
        pr.setProperty("active", "Y");

        return true;
    }

    /**
    * Easy enough. Just (attempt to) instantiate the device
    * properties should already contain OID if this is a logic
    * device.
    */
    private void installDevice(Properties properties){
        try {
            FacadeFactory factory = (FacadeFactory)InstallerServiceFinder.
               findLocalService((facadeFactoryClass == null ? 
                 (facadeFactoryClass = classForName("com.sun."
                   + "netstorage.mgmt.esm.logic.device."
                   + "factory.FacadeFactory")) : facadeFactoryClass));
            if (factory == null){
                PACKAGE.ERROR("Error finding MF factory."
                        + " Unable to create MF for " 
                        + properties.toString());
                    return;
            } else
                {
                // A null MF or a null helper array ends the method with no further action; only
                // helpers that are CimomServiceHelper instances are told that a discovery
                // occurred.
                MF mf = factory.discoverDevice(properties);
                if (mf == null)
                    return;

		ServiceHelper[] helpers = mf.getServiceHelpers();
                if (helpers == null)
                    return;

                for (int i = 0; i < helpers.length; i++){
                    ServiceHelper helper = helpers[i];
                    if (helper instanceof CimomServiceHelper){
                        ((CimomServiceHelper)helper).
                            cimomDiscoveryOccurred();
                    }
                }

            }
        } catch (Exception e){
            // installDevice returns nothing, so discoverDevices still adds the device to the
            // result after a failure here.
            PACKAGE.ERROR("error loading device.", e);
        }
    }

    //----------------------------------------------------------------------
    // Main Method ...
    //----------------------------------------------------------------------
    /**
    * Runs an SMIS search from the command line.
    */
    public static void main(String args[]) {
        // Prints the returned result immediately, without waiting for the search to complete.
        SMISSearchConfig config = new SMISSearchConfig();
        SearchResult r = new SMISSearch(config).runSearch();
        System.out.println("SearchResult: " + r);
    }

    static Class facadeFactoryClass;

    /**
    * Utility method -- performs the long way around.
    */
    static Class classForName(String name) {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException ex) {
            // This Error is not caught by installDevice's catch of Exception; it reaches the
            // Throwable handler in run instead.
            throw new
                NoClassDefFoundError(ex.getMessage());
        }
    }
}
