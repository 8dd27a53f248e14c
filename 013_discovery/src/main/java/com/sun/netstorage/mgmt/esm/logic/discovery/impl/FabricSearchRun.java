/*
 * Searches every fabric the topology service reports, finds the switches in each, and probes each
 * switch through its IPv4 identity. Devices from a probe that pass checkProperties go to the
 * facade factory and are added to the shared SearchResultImpl. The stop flag, set by abort, is
 * checked in the fabric, device and probe-result loops, so a stopped search exits between items.
 * The topology service and identity resolver are looked up lazily in the RMI registry and cached.
 * On success the result is marked complete; an exception other than a per-device type error
 * records its message and ends the run without completing.
 */
package com.sun.netstorage.mgmt.esm.logic.discovery.impl;

import com.sun.jade.apps.discovery.InstallerServiceFinder;
import com.sun.jade.apps.topology.FabricSummary;
import com.sun.jade.apps.topology.TopologyService;
import com.sun.jade.util.OID;
import com.sun.jade.util.unittest.UnitTest;
import com.sun.netstorage.mgmt.esm.logic.device.factory.FacadeFactory;
import com.sun.netstorage.mgmt.esm.logic.discovery.api.FabricSearchConfig;
import com.sun.netstorage.mgmt.esm.logic.discovery.api.ProbeResult;
import com.sun.netstorage.mgmt.esm.logic.identity.api.DeviceFlavor;
import com.sun.netstorage.mgmt.esm.logic.identity.api.ElementType;
import com.sun.netstorage.mgmt.esm.logic.identity.api.Identity;
import com.sun.netstorage.mgmt.esm.logic.identity.api.IdentityResolver;
import com.sun.netstorage.mgmt.esm.logic.identity.api.IdentityType;
import com.sun.netstorage.mgmt.esm.logic.identity.api.TypeResolutionException;
import com.sun.netstorage.mgmt.esm.logic.identity.api.TypeResolver;
import com.sun.netstorage.mgmt.esm.logic.registry.api.RMIRegistryFacility;

import java.rmi.NotBoundException;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Properties;

/**
  *
  * The Fabric search runnable
  */

class FabricSearchRun implements Runnable {

    public static final String sccs_id =
        "@(#)FabricSearchRun.java\t1.2 10/20/03 SMI";

    // members
    private SearchResultImpl sr;
    private FabricSearchConfig config;
    /**
     * Volatile so that abort, called on another thread, is seen by the loops of the running
     * search.
     */
    private volatile boolean stop;
    private TopologyService topologyService;

    /**
     * Static, so one resolver lookup is shared by every instance.
     */
    protected static IdentityResolver idResolver;

    // Fabric probe
    private FabricProbe fabricProbe;

    FabricSearchRun(SearchResultImpl result) {
        sr = result;
        // The result's config must be a FabricSearchConfig, or construction fails with
        // ClassCastException.
        config = (FabricSearchConfig) sr.getSearchConfig();
    }

    // This hook method used by the implicit thread object to run the search
    public void run() {
        // initialize
        init();

        // do the discovery
        doDiscovery();
    }

    public void abort() {
        stop = true;
    }

    // Initialize member variables
    private void init()  {
        // A fresh probe is created on each run().
        fabricProbe = new FabricProbe();
    }

    private void doDiscovery() {
        ArrayList result = new ArrayList();
        try {
            // get a list of the fabrics on the system
            FabricSummary[] summary = getTopologyService().getFabrics();
            PACKAGE.DEBUG("Fabric Search. # of fabrics = " + summary.length);

            // loop over discovered fabrics
            for (int s = 0; s < summary.length && !stop; s++){
                PACKAGE.DEBUG("Fabric Search. Fabric info:" +
                    "\n\n    Display Name = " + summary[s].getDisplayName() +
                    "\n    IP Name = " + summary[s].getIPName() +
                    "\n    Identity = " + summary[s].getIdentity());

                // get a list of the devices in this fabric
                Identity[] ids = getTopologyService().getDevicesInFabric(
                    summary[s].getIdentity());
                
                PACKAGE.DEBUG("Fabric Search. # of devices found = " + ids.length);
                // loop over devices in this fabric
                for (int i = 0; i < ids.length && !stop; i++) {
                    // A TypeResolutionException on one device records the message and continues
                    // with the next device; any other exception falls to the outer catch and ends
                    // the whole search.
                    try {
                        // get the type
                        ElementType type = TypeResolver.getType(ids[i]);

                        // if the device is a switch, then probe it
                        if (type.getFlavor().equals(DeviceFlavor.SWITCH)) {
                            // get the IPV4 address
                            Identity switchId = getIDResolver()
                                .getAlternateIdentifier(
                                    ids[i],
                                    IdentityType.IPV4);
                            PACKAGE.DEBUG("Fabric Search. Found a switch:" +
                                "\n\n    Vendor = " + type.getVendor() +
                                "\n    Model = " + type.getModel() +
                                "\n    ID = " + switchId);
                            probeFabric(switchId);
                        }
                    }
                    catch (TypeResolutionException e) {
                        PACKAGE.ERROR("Fabric Search Problem", e);
                        sr.setErrorMsg(e.toString());
                    }
                }
            }

            // done
        } catch (Exception e) {
            // Returning here skips setComplete, so a failed search keeps its error message without
            // being marked complete.
            PACKAGE.ERROR("Fabric Search Failed", e);
            sr.setErrorMsg(e.toString());
            return;
        }

        sr.setComplete();
    }


    private void probeFabric(Identity devID){
        Properties props = new Properties();
        // setProperty skips null values, because Properties.setProperty throws on null. A switch
        // with no IPV4 identity (devID null) or value is probed without "snmp.ip".
        setProperty(props, "snmp.ip", devID == null ? null : devID.getValue());
        // request deep information
        setProperty(props, "deep", "true");
        setProperty(props, "timeout", "1000");
        // The probe gets "deep" and "timeout", plus "snmp.ip" only when an IPv4 value exists.
        ProbeResult pResult = fabricProbe.probe(props);
        PACKAGE.DEBUG("Probe Fabric. result:\n\n" + pResult);

        Iterator itr = pResult.getDevices().iterator();
        while (itr.hasNext() && !stop) {
            // double check properties
            Properties devProps = (Properties)itr.next();
            // Devices rejected by checkProperties are neither installed nor added to the result.
            if (checkProperties(devProps)) {
                PACKAGE.DEBUG("Probe Fabric. Installing:\n    " + devProps);
                // load device in mf
                installDevice(devProps);

                // add to search result
                sr.addElement(devProps);
            }
        }
    }

    /**
     * Skips null values, because Properties.setProperty throws on a null value.
     */
    private void setProperty(Properties props, String key, String value){
        if (value != null){
            props.setProperty(key, value);
        }
    }

    /**
     * Accepts a device only if it has a non-empty "type". It fills in a missing OID and a missing
     * "search.ib" time, and always sets "active" to "Y", so removeUnmonitoredDevices keeps it and
     * getDiscoveredDevices lists it under the ib filters.
     */
    private boolean checkProperties(Properties props) {
        // get the type property
        String type = props.getProperty("type");
        if (type == null || type.equals("")) {
            return false;
        }

        // add the OID
        if (null == props.getProperty("OID")) {
            // An existing OID is kept; a new key is generated only when none is present.
            props.setProperty("OID", OID.getKey());
        }

        // set the search time stamp if none is present
        String cSearchNoise = props.getProperty("search.ib");

        // An existing "search.ib" value is kept; otherwise the current time in milliseconds is
        // written as a decimal string.
        if (cSearchNoise == null || cSearchNoise.equals("")) {
            cSearchNoise = "" + System.currentTimeMillis();
            // add the time signature
            props.setProperty("search.ib",
                              cSearchNoise);
        } 

        // mark the device as active
        props.setProperty("active", "Y");

        // done
        return true;
    }

    private void installDevice(Properties deviceProps) {
        try {
            // see if the device manager's installed
            FacadeFactory ff = (FacadeFactory)
                InstallerServiceFinder.findLocalService(
                facadeFactoryClass != null ?
                    facadeFactoryClass : (facadeFactoryClass =
                    classForName("com.sun.netstorage.mgmt.esm." +
                    "logic.device.factory.FacadeFactory")));
            // A missing factory only skips installation; the caller still adds the device to the
            // search result.
            if (ff == null){
                PACKAGE.ERROR("Error finding MF factory.");
                return;
            }
            ff.discoverDevice(deviceProps);
        } catch (Exception ex) {
            PACKAGE.ERROR("error loading device.", ex);
        }
    }

    // helper method
    private TopologyService getTopologyService() throws NotBoundException,
            RemoteException {
        // Cached after the first successful lookup; a failed lookup throws, and doDiscovery's
        // catch ends the search.
        if (topologyService == null) {
            topologyService = (TopologyService)
                RMIRegistryFacility.Singleton.get().lookup(
                "com.sun.jade.apps.topology");
        }
        return topologyService;
    }

    // helper method
    protected static IdentityResolver getIDResolver()
            throws RemoteException, NotBoundException {
        // The registry name used is the package name of the IdentityResolver class.
        if (idResolver == null) {
            idResolver = (IdentityResolver)
                RMIRegistryFacility.Singleton.get().lookup(
                (identityResolverClass != null ? identityResolverClass :
                (identityResolverClass = classForName(
                "com.sun.netstorage.mgmt.esm.logic.identity." +
                "api.IdentityResolver"))).getPackage().getName());
        }
        return idResolver;
    }

    static Class facadeFactoryClass;
    static Class identityResolverClass;
    static Class classForName(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

    public static final class Test extends UnitTest {
        public void test() throws Exception {
            SearchResultImpl srt = new SearchResultImpl(new
                        FabricSearchConfig());
            // Only checks that a run can be built from a fresh result; no search is started.
            FabricSearchRun fsr = new FabricSearchRun(srt);
        }
    }
}
