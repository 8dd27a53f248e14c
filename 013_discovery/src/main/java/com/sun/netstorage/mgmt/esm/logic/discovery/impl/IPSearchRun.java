package com.sun.netstorage.mgmt.esm.logic.discovery.impl;

import com.sun.jade.apps.command.ThreadPool;
import com.sun.jade.apps.discovery.InstallerServiceFinder;
import com.sun.jade.device.util.DeviceConfig;
import com.sun.jade.util.OID;
import com.sun.jade.util.locale.LocalizedString;
import com.sun.jade.util.log.Report;
import com.sun.netstorage.mgmt.esm.logic.device.factory.FacadeFactory;
import com.sun.netstorage.mgmt.esm.logic.discovery.api.DiscoveryService;
import com.sun.netstorage.mgmt.esm.logic.discovery.api.IPSearchConfig;
import com.sun.netstorage.mgmt.esm.logic.discovery.api.ProbeResult;
import com.sun.netstorage.mgmt.esm.util.system.Configuration;

import java.math.BigInteger;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.rmi.registry.LocateRegistry;
import java.rmi.registry.Registry;
import java.util.Iterator;
import java.util.Properties;

//-----------------------------------------------------------------------------
/**
* IPSearch Runnable
* Probes every address of an IP range in-process, or hands the search
* to the discovery service when a remote slave is named.
*/
class IPSearchRun implements Runnable {
    
    // instance vars
    private int numSearch = 0; // How many IPs we are going to search.
    private int numProbed = 0;
    private int numFound;

    private BigInteger startInt; // start IP as a BigInteger
    private BigInteger endInt;   // end IP as a BigInteger

    /**
     * Set by abort on another thread. The search loop checks it once per address, so probes
     * already handed to the pool still run to the end.
     */
    private boolean stop;
    private IPProbe ipProbe;
    private IPSearchConfig config;
    private SearchResultImpl sr; // the associated result...
    /**
     * Probe jobs handed to the pool and not yet completed. It is read and changed only under this
     * object's lock, which is also the monitor used by wait and notify.
     */
    private int numThreads = 0;
    // The max number of probe jobs running at once.
    private static final int MAX_THREADS = 10;
    private int timeout;
    private String slaveIP;
    private Properties properties;

    static Class discoveryServiceClass;
    static Class facadeFactoryClass;

    /**
    * The sccs id. Not for external use.
    */
    public static final String sccs_id
        = "@(#)IPSearchRun.java\t1.25 03/26/04 SMI";

    /**
    * Hard root search ctor
    * @param sr the associated result thing-a-magig.
    */
    IPSearchRun(SearchResultImpl sr){
        this.sr = sr;
        this.config = (IPSearchConfig)sr.getSearchConfig();
    }

    //-------------------------------------------------------------------
    // Runnable-ish methods
    //-------------------------------------------------------------------
    /**
    * Do the deed ...
    */
    public void run(){
        // When parsing fails nothing else runs. parseInput has already posted the failed status
        // and set the error message.
        if (! parseInput())
            return;

        // The probe tree is built before any job can call ipProbe.
        init();
        doDiscovery();
    }

    /**
    * Quit already!
    */
    public void abort(){
        stop = true;
    }
    //-------------------------------------------------------------------
    // Internal methods
    //-------------------------------------------------------------------

    /**
    * Very important - parse input and set param. Can't start without this
    * Calculate start and end int's etc
    * @return false if we could not perform discovery, true otherwise.
    */
    private boolean parseInput(){
        try {
            // Figure out who should do the search
            slaveIP = config.getSlaveIP();

            String ipStart = config.getIpStart();
            String ipEnd = config.getIpEnd();
            // A missing or empty end address searches the start address alone.
            if (ipEnd == null || "".equals(ipEnd))
                ipEnd = ipStart;

            InetAddress ia = InetAddress.getByName(ipStart);
            InetAddress ib = InetAddress.getByName(ipEnd);
            byte abytes[] = ia.getAddress();
            byte bbytes[] = ib.getAddress();

            // Signum 1 reads the address bytes as unsigned, so an octet of 200 does not make the
            // value negative.
            startInt = new BigInteger(1, abytes);
            endInt = new BigInteger(1, bbytes);

            // Always start the smaller one first ...
            if (startInt.compareTo(endInt) > 0){
                // The swap lets the loop always count upward, so a reversed range searches the
                // same addresses.
                BigInteger tmp = startInt;
                startInt = endInt;
                endInt = tmp;
            }


            // The range includes both ends.
            numSearch = endInt.subtract(startInt).intValue() + 1;


            // Read timeout ... defaults to 10
            timeout = config.getTimeout();
            // A zero or negative timeout from the config becomes 10. It reaches each probe as a
            // string property.
            if (timeout <= 0)
                timeout = 10;

            return true;
        } catch (Exception e){
            // Any failure here, such as an unresolvable host name, ends the search before the
            // probe tree is built.
            Report.error.log(e, "Error validating input.");
            // Post "Failed" status:
            DiscoveryStatusEvent.postFailedStatus("OOB", 
                    getSubject() , new LocalizedString(e));
            // Callers see "invalid_input" through the result's error message.
            sr.setErrorMsg("invalid_input");
            return false;
        }
    }

    /**
    * Returns a range of the format A.B.C.D/E.F.G.H
    */
    private String getSubject(){
        // This can run from the parseInput failure path. It returns "?" when no config is held.
        if (config == null)
            return "?";
        StringBuffer buf = new StringBuffer();
        // The raw config values are used, not the ordered or defaulted ones.
        buf.append(config.getIpStart());
        buf.append("/");
        buf.append(config.getIpEnd());
        return buf.toString();
    }

    /**
    * Hands the search, with the slave cleared, to the discovery service
    * found in the local RMI registry.
    */
    private void doRemoteDiscovery(){
        DiscoveryService ds = null;
        System.out.println("doRemoteDiscovery");
        try {
            // The slave is cleared so the receiving service searches in its own process instead of
            // delegating again.
            config.setSlaveIP(null);
            // The registry is always looked up on localhost at the configured RMI port.
            Registry registry = LocateRegistry.getRegistry("localhost", 
                Configuration.getRMIRegistryPort());
            // The service is bound under the package name of DiscoveryService. The class is
            // resolved once and cached in discoveryServiceClass.
            ds = (DiscoveryService)registry.
                lookup((discoveryServiceClass == 
                                null ? (discoveryServiceClass = 
                                    classForName("com.sun.netstorage.mgmt."
                                    + "esm.logic.discovery.api."
                                    + "DiscoveryService")) :
                                    discoveryServiceClass).getPackage().
                                                getName());

            ds.runSearch(config);
           
        } catch (Exception e){
            // Failures are logged, the failed status is posted and the result ends failed.
            Report.error.log(e, "Error getting discovery.");
            DiscoveryStatusEvent.postFailedStatus("OOB", 
                    getSubject() , new LocalizedString(e));
            sr.setErrorMsg(e.toString());
        }
    }
    /**
    * Actually do the work of doing discovery.
    */
    private void doDiscovery(){
        // Delegate when a remote slave is named.
        if ( slaveIP != null && 
            !"localhost".equals(slaveIP)){
            // The remote branch returns without waiting and without posting the OOB status.
            doRemoteDiscovery();
            return;
        }

        byte targetbytes[] = new byte[4];
        ThreadPool tp = ThreadPool.getThreadPool();

        BigInteger i = startInt;
        // A compareTo result below 1 keeps endInt inside the range.
        while (i.compareTo(endInt) < 1 && !stop){
            byte bytes[] = i.toByteArray();

            for (int j = bytes.length - 1, k = targetbytes.length - 1; j >= 0 
            && k >= 0; j--, k--)
                targetbytes[k] = bytes[j];

            try {
                InetAddress targadd = InetAddress.getByAddress(targetbytes);
                // Addresses already in the system device config count as probed without a job, so
                // progress can still reach 100.
                if (isDiscovered(targadd.getHostAddress())) {
                    i = i.add(BigInteger.ONE);
                    numProbed++;
                    // Progress is an integer percent of numSearch. For example, 3 of 8 gives 37.
                    sr.setPercentComplete(numProbed * 100 / numSearch);
                    continue;
                }
                Properties properties = new Properties();
                properties.setProperty("ip", 
                    targadd.getHostAddress());
                properties.setProperty("timeout", "" + timeout);

                tp.runJob(new SingleIPJob(properties));
                // completeSingleProbe takes this count back down when the job finishes.
                // waitForThreads then holds the loop while MAX_THREADS jobs are outstanding.
                incrementNumThreads();
                waitForThreads();
            } catch (UnknownHostException e) {
                // An address that cannot be built is logged and skipped, and it is not counted in
                // numProbed.
                Report.error.log(e, "Unknown host");
            }
            i = i.add(BigInteger.ONE);
        }            

        // Wait for the outstanding probes.
        waitForFinish();

        // Only the local branch posts this final status, with the number of devices handed to
        // installDevice.
        DiscoveryStatusEvent.postStatus("OOB", getSubject(), numFound);
    }

    private synchronized int getNumThreads(){
        return numThreads;
    }

    private synchronized void incrementNumThreads(){
        // Callers already hold the lock. Java monitors are reentrant, so this nested call does not
        // block.
        numThreads = getNumThreads() + 1;
    }

    private synchronized void decrementNumThreads(){
        numThreads = getNumThreads() - 1;
    }

    /**
    * Block while number of threads is executing
    */
    private synchronized void waitForFinish() {

        // wait releases the lock so completeSingleProbe can run. Interrupts are ignored and the
        // wait resumes. The result is marked complete only after the count reaches zero.
        while ( getNumThreads() > 0) {
            try {
                wait();
            } catch (InterruptedException ie) {}
        }

        // Tell them we're done so they know how to stop polling ...
        sr.setComplete();
    }

    /**
    * Hold off forking more threads ...
    */
    private synchronized void waitForThreads() {
        // Holds the search loop while MAX_THREADS jobs are outstanding. Each completion wakes it.
        while (getNumThreads() >= MAX_THREADS) {
            try {
                wait();
            } catch (InterruptedException ie) {}
        }
    }

    /**
    * Our pass OR fail through probe.probe() just finished.
    * Install what was found and update progress.
    */
    private synchronized void completeSingleProbe(ProbeResult pr) {
        Properties p;

        // Runs on a pool thread under this object's lock, so completions run one at a time,
        // including their installDevice calls.
        Iterator devices = pr.getDevices().iterator();
        while (devices.hasNext()) {
            p = (Properties)devices.next();
            if (checkProperties(p)) {
                installDevice(p);
                sr.addElement(p);
            }
        }
        // Adjust the number of outstanding threads ...
        numProbed++;
        decrementNumThreads();
        sr.setPercentComplete(numProbed * 100 / numSearch);
        // Only the run thread waits on this monitor, in waitForThreads or waitForFinish.
        notify();
    }

    private boolean isDiscovered(String dest) {
        DeviceConfig dc = DeviceConfig.getSystemConfig();
        if (dc == null || dest == null) return false;
        // Matches the dotted address string against the "ipno" key.
        return (dc.findDevice("ipno", dest) != null);
    }

    private boolean checkProperties(Properties pr) {
        String type = pr.getProperty("type");
        // Devices without a type are neither installed nor added to the result.
        if (type == null || type.equals("")) return false;

        // Missing values get defaults: a fresh OID, the current time under "search.oob", and the
        // "ip" value as logical name. "active" is always forced to "Y".
        if (null == pr.getProperty("OID")) {
            pr.setProperty("OID", OID.getKey());
        }
        // Set the discovery timestamp if missing
        String timeStamp = pr.getProperty("search.oob");
        if (timeStamp == null || timeStamp.equals(""))
            pr.setProperty("search.oob", 
                    "" + System.currentTimeMillis());

        // Set ESM logicalname
        String logicName = pr.getProperty("logicalName");
        if (logicName == null || logicName.equals("")) {
            pr.setProperty("logicalName", 
                    pr.getProperty("ip"));
        }

        // Set Active
        pr.setProperty("active", "Y");

        return true;
    }

    /**
    * Easy enough. Just (attempt to) instantiate the device
    */
    private void installDevice(Properties properties){
        try {
            // The FacadeFactory class is resolved once and cached in facadeFactoryClass.
            FacadeFactory factory = (FacadeFactory)InstallerServiceFinder.
               findLocalService((facadeFactoryClass == null ? 
                 (facadeFactoryClass = classForName("com.sun."
                   + "netstorage.mgmt.esm.logic.device."
                   + "factory.FacadeFactory")) : facadeFactoryClass));
            if (factory == null){
                Report.error.log("Error finding MF factory.");
                return;
        } else
        factory.discoverDevice(properties);
        } catch (Exception e){
            Report.error.log(e, "error loading device.");
        }
        // Reached after a factory exception as well, but not when no factory is found.
        numFound++;
    }

    /**
    * Create the probestack.
    */
    private void init() {
        ipProbe = new IPProbe();
        // The SNMP probe is added first as a child of the root. Loaded probes follow it in load
        // order.
        ipProbe.addSubProbe(new SNMPProbe(), ipProbe.getName(), 
                "ANY");
        // Probes from the device configs come after the SNMP probe
        ProbeLoader loader = new ProbeLoader(ipProbe);
        loader.loadProbes();
    }

    //-------------------------------------------------------------------
    // Private class
    //-------------------------------------------------------------------
    private class SingleIPJob implements Runnable {
        private Properties properties;

        SingleIPJob(Properties p) {
            properties = p;
        }
        public void run() {
            // The probe itself runs without the lock. Only the completion step takes it.
            ProbeResult pr = ipProbe.probe(properties);
            completeSingleProbe(pr);
        }
    }

    //----------------------------------------------------------------------
    // Utility Methods
    //----------------------------------------------------------------------
    static Class classForName(String className) {
        try {
            // The checked exception becomes an unchecked error, so callers need no throws clause.
            return Class.forName(className);
        } catch (ClassNotFoundException ex) {
            throw new NoClassDefFoundError(ex.getMessage());
        }
    }
}
//-----------------------------------------------------------------------------
