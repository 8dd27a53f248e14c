/*
 * DiscoveryServiceImpl instances are tested in-process, each test creating its own. Setup starts
 * DeviceStandIn's SNMP agents, the HostAgents and the RemoteHBAAgents, each on a free port
 * published through a system property before the matching start call. It then starts
 * InstallerServiceImpl so that searches can install what they find. All instances share
 * DeviceConfig.getSystemConfig, backed by a file in a temporary folder, and device adds entries to
 * it directly. Tests wait on SearchResultImpl.waitForComplete for a search's end, then check
 * results, the discovered-device list and the device file read afresh.
 */
package com.sun.netstorage.mgmt.esm.logic.discovery.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.sun.jade.apps.discovery.InstallerServiceImpl;
import com.sun.jade.device.util.DeviceConfig;
import com.sun.jade.event.EventData;
import com.sun.jade.event.EventGenerator;
import com.sun.netstorage.mgmt.esm.logic.discovery.api.AgentSearchConfig;
import com.sun.netstorage.mgmt.esm.logic.discovery.api.DeviceDetail;
import com.sun.netstorage.mgmt.esm.logic.discovery.api.DiscoveryException;
import com.sun.netstorage.mgmt.esm.logic.discovery.api.DiscoveryService;
import com.sun.netstorage.mgmt.esm.logic.discovery.api.IPSearchConfig;
import com.sun.netstorage.mgmt.esm.logic.discovery.api.SMISProbe;
import com.sun.netstorage.mgmt.esm.logic.discovery.api.SMISSearchConfig;
import com.sun.netstorage.mgmt.esm.logic.discovery.api.SearchConfig;
import com.sun.netstorage.mgmt.esm.logic.discovery.api.SearchResult;
import com.sun.netstorage.mgmt.esm.logic.discovery.api.StorADESearchConfig;

import java.io.File;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;

import org.junit.BeforeClass;
import org.junit.Test;

import standin.CimomStandIn;
import standin.DeviceStandIn;
import standin.HostAgent;
import standin.RemoteHBAAgent;

/**
 * The discovery service in-process, with the device stand-in on a free port and the device store
 * in a temporary folder: the IP search through the probe tree, stopping, configured searches,
 * the discovered devices and their filters, monitoring and the purge, the storage-agent,
 * in-band and SMIS searches of the stand-in's agents and a stand-in CIMOM, the polling schedule.
 */
public class DiscoveryServiceTest {

    /**
     * The one address in the searched ranges where DeviceStandIn answers.
     */
    private static final String ARRAY = "127.0.0.15";

    @BeforeClass
    public static void start() throws Exception {
        // A datagram socket bound to port 0 yields a free UDP port; it is closed so the SNMP
        // agents can bind it.
        DatagramSocket free = new DatagramSocket(0, InetAddress.getByName("127.0.0.1"));
        System.setProperty("snmp.port", String.valueOf(free.getLocalPort()));
        free.close();
        System.setProperty("snmp.tries", "1");
        File dir = Files.createTempDirectory("discovery").toFile();
        System.setProperty("storade.outputDir", dir.getPath());
        System.setProperty("storade.agentStore", new File(dir, "agent").getPath());
        System.setProperty("storade.deviceConfig", new File(dir, "devices.properties").getPath());
        // the simulated array alone: the other addresses of the searched range are silent; the
        // switches that the storage agent of localhost (mgmthost) and the host dbhost1 see
        System.setProperty("standin.devices", "hds9900 brocade qlogic2g");
        DeviceStandIn.startSnmpAgents();
        ServerSocket agents = new ServerSocket(0);
        // agent.port must be set before HostAgent.startAll and raclient.port before
        // RemoteHBAAgent.startAll, because each port is published before its agents start.
        System.setProperty("agent.port", String.valueOf(agents.getLocalPort()));
        agents.close();
        HostAgent.startAll();
        agents = new ServerSocket(0);
        System.setProperty("raclient.port", String.valueOf(agents.getLocalPort()));
        agents.close();
        RemoteHBAAgent.startAll();
        // registers the facade factory that the searches hand their devices to
        new InstallerServiceImpl().start();
    }

    /**
     * A null end gives a single-address search; a timeout of 1 keeps silent addresses short.
     */
    private static IPSearchConfig range(String start, String end) {
        IPSearchConfig config = new IPSearchConfig();
        config.setIpStart(start);
        config.setIpEnd(end);
        config.setTimeout(1);
        return config;
    }

    /**
     * Stores a device of type hds whose name and OID are both oid, with OID as its key field. Any
     * null argument leaves that property unset; an unset active is what the boot test relies on.
     */
    private static Properties device(String oid, String oob, String ib, String active) {
        Properties p = new Properties();
        p.setProperty("type", "hds");
        p.setProperty("name", oid);
        p.setProperty("OID", oid);
        if (oob != null) {
            p.setProperty("search.oob", oob);
        }
        if (ib != null) {
            p.setProperty("search.ib", ib);
        }
        if (active != null) {
            p.setProperty("active", active);
        }
        DeviceConfig.getSystemConfig().addDevice(p, new String[] {"OID"});
        return p;
    }

    /**
     * Collects the device keys of the details in array order, so an index into the list is also an
     * index into devices.
     */
    private static List keys(DeviceDetail[] devices) {
        List keys = new ArrayList();
        for (int i = 0; i < devices.length; i++) {
            keys.add(devices[i].getDeviceKey());
        }
        return keys;
    }

    /**
     * True only while a search with this id appears in getRunningSearches; a completed or stopped
     * search returns false.
     */
    private static boolean running(DiscoveryService ds, String id) throws Exception {
        SearchResult[] running = ds.getRunningSearches();
        for (int i = 0; i < running.length; i++) {
            if (running[i].getId().equals(id)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void ipSearchFindsTheArrayOfTheStandInAndListsItAsDiscovered() throws Exception {
        final List events = new ArrayList();
        // The listener is registered before the search so that the status event can't be missed.
        // It collects events posted on any thread, and the wait loop reads them through toArray.
        EventGenerator.addListener(new EventGenerator.Listener() {
            public void handleEvent(EventData event) {
                events.add(event);
            }
        });
        DiscoveryServiceImpl ds = new DiscoveryServiceImpl(new Properties());
        // The range .14 to .16 covers three addresses, and only .15 answers, so exactly one result
        // is expected.
        SearchResultImpl result = (SearchResultImpl) ds.runSearch(range("127.0.0.14", "127.0.0.16"));
        assertTrue(running(ds, result.getId()));
        result.waitForComplete();
        assertEquals(2, result.getStatus());
        assertEquals(100, result.getPercentComplete());

        Iterator found = result.getResults();
        assertTrue(found.hasNext());
        Properties array = (Properties) found.next();
        assertFalse(found.hasNext());
        // the SNMP probe's system group reached the array's probe, under "snmp."
        assertEquals("hds", array.getProperty("type"));
        assertEquals("04501A2B", array.getProperty("name"));
        assertEquals(ARRAY, array.getProperty("ipno"));

        DeviceDetail[] devices = ds.getDiscoveredDevices(DiscoveryService.DEVICE_FILTER_OOB);
        // The discovered device's key equals the OID property of the search result.
        int i = keys(devices).indexOf(array.getProperty("OID"));
        assertTrue(i >= 0);
        assertEquals(ARRAY, devices[i].getDisplayName());
        assertEquals("array", devices[i].getDeviceType().getFlavor().toString());
        assertEquals(1, devices[i].getSearchType());
        assertTrue(devices[i].getMonitorState());

        // the status is posted just after the search is marked complete; the array's facade,
        // installed by the search, posts events of its own
        DiscoveryStatusEvent status = null;
        // Sleeps 100 ms in the update clause for up to 10 seconds. If several status events have
        // arrived, the last one scanned is kept.
        for (long end = System.currentTimeMillis() + 10000;
             status == null && System.currentTimeMillis() < end; Thread.sleep(100)) {
            Object[] all = events.toArray();
            for (int k = 0; k < all.length; k++) {
                if (all[k] instanceof DiscoveryStatusEvent) {
                    status = (DiscoveryStatusEvent) all[k];
                }
            }
        }
        // The subject is the start and end addresses joined by a slash.
        assertEquals("127.0.0.14/127.0.0.16", status.getSubject());
        assertEquals(1, status.getNumFound());
    }

    @Test
    public void discoveredDevicesAreFilteredByHowTheyWereFound() throws Exception {
        device("oob", "1", null, "Y");
        device("ib", null, "2", "Y");
        device("both", "3", "4", "Y");
        DiscoveryServiceImpl ds = new DiscoveryServiceImpl(new Properties());
        // Row filter-1 lists the keys that filter must show: filter 1 shows all three devices,
        // filter 2 the ones with search.oob (oob, both), filter 3 only oob, filter 4 the ones with
        // search.ib (ib, both), filter 5 only ib and filter 6 only both.
        String[][] expected = {
            {"oob", "ib", "both"}, {"oob", "both"}, {"oob"}, {"ib", "both"}, {"ib"}, {"both"}};
        String[] all = {"oob", "ib", "both"};
        for (int filter = 1; filter <= 6; filter++) {
            List keys = keys(ds.getDiscoveredDevices(filter));
            for (int k = 0; k < all.length; k++) {
                boolean listed = false;
                for (int e = 0; e < expected[filter - 1].length; e++) {
                    listed |= expected[filter - 1][e].equals(all[k]);
                }
                // Only these three keys are checked, so devices stored by other tests in the
                // shared store don't affect the outcome.
                assertEquals("filter " + filter + " " + all[k], listed, keys.contains(all[k]));
            }
        }
    }

    @Test
    public void stopSearchStopsARunningSearchAndRejectsAnUnknownId() throws Exception {
        DiscoveryServiceImpl ds = new DiscoveryServiceImpl(new Properties());
        // no agent answers: one second per address, ten at a time, 20 s for the range
        long start = System.currentTimeMillis();
        SearchResultImpl result = (SearchResultImpl) ds.runSearch(range("127.0.1.1", "127.0.1.200"));
        ds.stopSearch(result.getId());
        assertFalse(running(ds, result.getId()));
        result.waitForComplete();
        // Under 10 seconds is half of what the whole range would take, which shows that the stop
        // cut the search short.
        assertTrue(System.currentTimeMillis() - start < 10000);
        try {
            // The id is no longer running, so a second stop must throw.
            ds.stopSearch(result.getId());
            fail("stopped twice");
        } catch (DiscoveryException e) {
            // the caller's error: no such search
        }
    }

    @Test(timeout = 30000)
    public void aSearchHandedToASlaveThatCannotBeReachedEndsFailed() throws Exception {
        DiscoveryServiceImpl ds = new DiscoveryServiceImpl(new Properties());
        ServerSocket free = new ServerSocket(0);
        // setProperty returns the previous value, which the finally block restores, or clears if
        // there was none. The registry port is one that was just freed, so no registry answers for
        // the slave.
        String port = System.setProperty("TR_RMI_REGISTRY_PORT",
            String.valueOf(free.getLocalPort()));
        free.close();
        try {
            // One address handed to slave 127.0.0.2. The test's 30-second timeout keeps a hung
            // call from stalling the run.
            IPSearchConfig config = range("127.0.1.1", null);
            config.setSlaveIP("127.0.0.2");
            SearchResultImpl result = (SearchResultImpl) ds.runSearch(config);
            result.waitForComplete();
            assertEquals(3, result.getStatus());
        } finally {
            if (port == null) {
                System.clearProperty("TR_RMI_REGISTRY_PORT");
            } else {
                System.setProperty("TR_RMI_REGISTRY_PORT", port);
            }
        }
    }

    @Test
    public void anAddedSearchRunsAndStaysConfiguredUntilRemoved() throws Exception {
        DiscoveryServiceImpl ds = new DiscoveryServiceImpl(new Properties());
        int before = ds.getConfiguredSearches().length;
        IPSearchConfig config = range("127.0.1.250", null);
        ds.addSearch(config);
        SearchConfig[] configured = ds.getConfiguredSearches();
        assertEquals(before + 1, configured.length);
        // The new config is appended after the earlier ones, and addSearch also starts it, so it
        // is the newest running search.
        assertEquals(config, configured[before]);
        SearchResult[] running = ds.getRunningSearches();
        assertEquals(config, running[running.length - 1].getSearchConfig());

        // a caller's copy of the config (as over RMI) removes it
        ds.removeSearch(range("127.0.1.250", null));
        assertEquals(before, ds.getConfiguredSearches().length);
    }

    @Test
    public void monitoringOffIsStoredAndThePurgeRemovesTheDevice() throws Exception {
        // The names are the opposite of the final states: "off" starts active and is switched off,
        // "on" starts inactive and is switched on.
        device("off", "5", null, "Y");
        device("on", "6", null, "N");
        DiscoveryServiceImpl ds = new DiscoveryServiceImpl(new Properties());
        ds.setDeviceMonitoring("off", false);
        ds.setDeviceMonitoring("on", true);
        // A new DeviceConfig on the same file shows that the change reached the file and not only
        // the shared in-memory store.
        DeviceConfig stored = new DeviceConfig(DeviceConfig.getSystemConfig().getFile());
        assertEquals("N", stored.findDevice("OID", "off").getProperty("active"));
        assertEquals("Y", stored.findDevice("OID", "on").getProperty("active"));

        // After the purge, "off", now inactive, is gone from both the list and the file, and "on"
        // stays in both.
        ds.removeUnmonitoredDevices();
        List keys = keys(ds.getDiscoveredDevices(DiscoveryService.DEVICE_FILTER_ALL));
        assertFalse(keys.contains("off"));
        assertTrue(keys.contains("on"));
        stored = new DeviceConfig(DeviceConfig.getSystemConfig().getFile());
        assertNull(stored.findDevice("OID", "off"));
        assertNotNull(stored.findDevice("OID", "on"));
    }

    @Test
    public void storadeSearchKeysAndMonitorsTheDevicesOfTheStorageAgent() throws Exception {
        DeviceConfig store = DeviceConfig.getSystemConfig();
        // If an earlier test's search already stored this switch, it is removed here so that this
        // search stores it anew.
        Properties known = store.findDevice("sa.key", "silkworm-a");
        if (known != null) {
            // found by the configured searches of another test
            store.removeDevice(known);
        }
        StorADESearchConfig config = new StorADESearchConfig();
        config.setHost("localhost");
        DiscoveryServiceImpl ds = new DiscoveryServiceImpl(new Properties());
        SearchResultImpl result = (SearchResultImpl) ds.runSearch(config);
        result.waitForComplete();
        // Only the first result is checked, and it must be stored active and appear among the
        // discovered devices.
        Properties found = (Properties) result.getResults().next();
        assertEquals("1000006069a01b2c", found.getProperty("name"));
        assertEquals("Y", found.getProperty("active"));
        List keys = keys(ds.getDiscoveredDevices(DiscoveryService.DEVICE_FILTER_OOB));
        assertTrue(keys.contains(found.getProperty("OID")));
    }

    @Test
    public void inBandSearchFindsTheArrayAndTheSwitchOfTheHostAsWhatTheyAre() throws Exception {
        AgentSearchConfig config = new AgentSearchConfig();
        config.setHost("127.0.0.21");
        DiscoveryServiceImpl ds = new DiscoveryServiceImpl(new Properties());
        SearchResultImpl result = (SearchResultImpl) ds.runSearch(config);
        result.waitForComplete();
        List found = new ArrayList();
        // Each result becomes "type name ipno" so that the assertions can compare plain strings.
        for (Iterator i = result.getResults(); i.hasNext(); ) {
            Properties p = (Properties) i.next();
            found.add(p.getProperty("type") + " " + p.getProperty("name") + " "
                + p.getProperty("ipno"));
        }
        // the switch through its address, as the fabric search needs it
        assertTrue(found.toString(), found.contains("hds 04501A2B " + ARRAY));
        assertTrue(found.toString(), found.contains("switch 100000c0dd00b7da 127.0.0.11"));
    }

    @Test
    public void smisSearchFindsListsAndStoresTheStorageSystemsOfTheCimom() throws Exception {
        ServerSocket s = new ServerSocket(0);
        int port = s.getLocalPort();
        s.close();
        System.setProperty("cimom.addresses", "127.0.0.1:" + port);
        CimomStandIn cimom = CimomStandIn.start(
            CimomStandIn.load("standin/cimom/cimom1.txt"), "127.0.0.1", port);
        try {
            DiscoveryServiceImpl ds = new DiscoveryServiceImpl(new Properties());
            SearchResultImpl result = (SearchResultImpl) ds.runSearch(new SMISSearchConfig());
            result.waitForComplete();
            List found = new ArrayList();
            for (Iterator i = result.getResults(); i.hasNext(); ) {
                Properties p = (Properties) i.next();
                // another CIMOM the search knows from the settings may answer too
                if (p.getProperty("cimom.key").equals("127.0.0.1:" + port)) {
                    found.add(p.getProperty("type") + " " + p.getProperty("name") + " "
                        + p.getProperty("logicalName") + " " + p.getProperty("MODEL"));
                }
            }
            assertEquals("[generic 50060e8000c3a1ff RAID450.6699 RAID450,"
                + " generic 2000001122334455 fcarray-2 6130]", found.toString());

            Properties stored = new DeviceConfig(DeviceConfig.getSystemConfig().getFile())
                .findDevice("name", "2000001122334455");
            assertEquals("Y", stored.getProperty("active"));
            // The storage system is stored active with a GUID built from the WWN in its name.
            assertEquals("1~ARRAY~Sun~WWN~2000001122334455", stored.getProperty("GUID"));
            DeviceDetail[] devices = ds.getDiscoveredDevices(DiscoveryService.DEVICE_FILTER_OOB);
            int i = keys(devices).indexOf(stored.getProperty("OID"));
            assertEquals("array", devices[i].getDeviceType().getFlavor().toString());
            assertEquals("fcarray-2", devices[i].getDisplayName());
        } finally {
            cimom.stop();
            System.clearProperty("cimom.addresses");
        }

        // a probe that names a model takes only the systems of that model
        Properties model = new Properties();
        model.setProperty(SMISProbe.DEVICE_TYPE, "generic");
        model.setProperty(SMISProbe.DEVICE_MODEL, "6130");
        Properties system = new Properties();
        system.setProperty("smis.CreationClassName", SMISProbe.DEVICE_CLASS_DEFAULT);
        system.setProperty("smis.Model", "RAID450");
        // The probe names model 6130 and the system reports RAID450, so the probe returns no
        // devices.
        assertEquals(0, new SMISDeviceProbe(model).probe(system).getDevices().size());
    }

    @Test
    public void bootStartRunsTheConfiguredSearchesAndPurges() throws Exception {
        // Stored with no active property at all, which the boot purge must remove.
        Properties unmonitored = device("unmonitored", "7", null, null);
        DiscoveryServiceImpl ds = new DiscoveryServiceImpl(new Properties());
        SearchConfig[] configured = ds.getConfiguredSearches();
        // The loop waits until at least as many searches run as are configured, or 10 seconds
        // pass.
        ds.bootStart(1);
        long end = System.currentTimeMillis() + 10000;
        while (ds.getRunningSearches().length < configured.length
               && System.currentTimeMillis() < end) {
            Thread.sleep(100);
        }
        SearchResult[] running = ds.getRunningSearches();
        assertTrue(running.length >= configured.length);
        // Pairs running[i] with configured[i] by index, which requires the boot searches to come
        // first and in configured order.
        for (int i = 0; i < configured.length; i++) {
            assertNotNull(running[i].getId());
            assertEquals(configured[i], running[i].getSearchConfig());
        }
        // contains compares by Properties equality, so the entry must be gone from the store.
        assertFalse(DeviceConfig.getSystemConfig().getConfigProperties().contains(unmonitored));
    }
}
