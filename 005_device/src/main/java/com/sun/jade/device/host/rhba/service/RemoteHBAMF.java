package com.sun.jade.device.host.rhba.service;

import com.sun.jade.logic.mf.AbstractMF;
import com.sun.jade.util.locale.LocalizedMessage;
import com.sun.jade.util.locale.LocalizedString;
import com.sun.jade.util.log.Report;
import com.sun.netstorage.mgmt.esm.logic.discovery.api.AgentSearchConfig;
import com.sun.netstorage.mgmt.esm.logic.discovery.api.DiscoveryService;
import com.sun.netstorage.mgmt.esm.logic.discovery.api.SearchConfig;
import com.sun.netstorage.mgmt.esm.util.system.Configuration;

import java.rmi.registry.LocateRegistry;
import java.util.Iterator;
import java.util.Properties;

/**
 * Defines a Management Facade for the HBA host agent.
 *
 * An in-band discovery search is registered for the device's IP address
 * on construction and removed again on shutdown.
 *
 */
public class RemoteHBAMF
    extends AbstractMF
    implements RemoteHBAModel {

    /**
     * Source Code Control System version string.
     */
    public static final String sccs_id =
        "@(#)RemoteHBAMF.java\t1.11 08/15/03 SMI";

    private Properties deviceProperties;
    private boolean isSearchAdded;
    private boolean isShutdown;

    /**
     * Constructor
     *
     * @param p set containing device properties.
     */
    public RemoteHBAMF(Properties p) {
        
        // set the device properties
        super(p);

        // A host of the device store gets the properties its probe gives a discovered one (GUID,
        // rhba.hostName, rhba.osName, VENDOR, MODEL), those it lacks.
        if (p.getProperty("GUID") == null) {
            Iterator found = new RemoteHBAProbe(new Properties()).probe(p).getDevices().iterator();
            if (found.hasNext()) {
                Properties d = (Properties) found.next();
                for (Iterator k = d.keySet().iterator(); k.hasNext(); ) {
                    String key = (String) k.next();
                    if (p.getProperty(key) == null) {
                        p.setProperty(key, d.getProperty(key));
                    }
                }
            }
        }

        // Set before the search is registered, so the report maker is in place even when the
        // registry lookup fails and is only logged.
        this.setDeviceReport(new RHBADeviceReport(p));

        // Runs while isShutdown is still false, so a search for the "ip" property is always
        // attempted here.
        addInBandSearch();
    }

    /**
     * Obtain a class name to be used to describe the mgmt facade's highest
     * level of specificity.
     *
     * @return the CIM class name of the device
     */
    public String getClassName() {
        return CIM_CLASS_NAME;
    }

    /**
     * Obtain the unambiguous name of the device or device mgmt facade.
     *
     * @return the "name" property
     */
    public String getName() {
        return getProperties().getProperty("name");
    }

    /**
     * Get the user-friendly, possibly ambiguous name by which the device can
     * be identified.
     *
     * @return a LocalizedMessage of Caption
     */
    public LocalizedMessage getCaption() {
        return new LocalizedString(
            getProperties().getProperty("logicalName"));
    }

    /**
     * get a localized description for this device.
     *
     * @return a LocalizedMessage of description
     */
    public LocalizedMessage getDescription() {
        return new LocalizedString(
            getProperties().getProperty("description"));
    }

    /**
     * Removes every agent search whose host equals this device's "ip", not only the one added
     * here. Does nothing if the constructor never reached the add.
     */
    protected void shutdown() {
        if (!isSearchAdded) {
            return;
        }

        try {
            DiscoveryService ds = null;
            // The registry binding name is the package name of DiscoveryService,
            // com.sun.netstorage.mgmt.esm.logic.discovery.api. The Class is cached in
            // discoveryServiceClass after the first lookup.
            ds = (DiscoveryService) LocateRegistry.getRegistry("localhost", Configuration.getRMIRegistryPort()).
                lookup((discoveryServiceClass == null ? (discoveryServiceClass =
                    classForName("com.sun.netstorage.mgmt.esm.logic.discovery.api.DiscoveryService")) :
                    discoveryServiceClass).getPackage().getName());

            // search for search config by the IP address and type
            SearchConfig[] searches = ds.getConfiguredSearches();
            SearchConfig searchConfig = null;
            String ip = this.getProperties().getProperty("ip");
            // With no "ip" or no configured searches, nothing is removed, but the facade is still
            // marked shut down.
            if ((ip != null) && (searches != null)) {

                // loop through all searches looking for a match on ip address
                for (int i=0; i<searches.length; i++) {
                    searchConfig = searches[i];
                    // check if this is an in band search
                    if (searchConfig instanceof AgentSearchConfig) {
                        AgentSearchConfig as = (AgentSearchConfig)searchConfig;
                        if (ip.equals(as.getHost())) {
                            // remove the search
                            ds.removeSearch(as);
                        }
                    } // check for an in band search
                } // loop through all searches
            }

        } catch(Exception ex) {
            Report.error.log(ex, "Error removing inband search.");
        }

        // Set even when removal failed, so a later addInBandSearch returns without registering
        // again.
        isShutdown = true;
    }

    private void addInBandSearch() {

        if (isShutdown) {
            return;
        }

        DiscoveryService ds = null;

        try {
            // setup the necessary discovery structure
            AgentSearchConfig searchConfig = new AgentSearchConfig();
            String ip = this.getProperties().getProperty("ip");
            searchConfig.setHost(ip);

            // add this search to the discovery search list
            ds = (DiscoveryService) LocateRegistry.getRegistry("localhost", Configuration.getRMIRegistryPort()).
                lookup((discoveryServiceClass == null ? (discoveryServiceClass =
                    classForName("com.sun.netstorage.mgmt.esm.logic.discovery.api.DiscoveryService")) :
                    discoveryServiceClass).getPackage().getName());

            // add an in band search to the service
            ds.addSearch(searchConfig);

        } catch(Exception ex) {
            Report.error.log(ex, "Error loading inband search.");
        }

        // Set even when the add failed, so shutdown will still try to remove matching searches.
        isSearchAdded = true;
    }

    /**
     * Turns the checked ClassNotFoundException into NoClassDefFoundError. That is an Error, so the
     * catch (Exception) blocks in addInBandSearch and shutdown do not catch it, and it propagates
     * to the caller.
     */
    static Class classForName(String s)
    {
        try
        {
            return Class.forName(s);
        }
        catch(ClassNotFoundException ex)
        {
            throw new NoClassDefFoundError(ex.getMessage());
        }
    }

    // cached DiscoveryService class, used for the registry lookup name
    static Class discoveryServiceClass;

}
