/*
 * The whole station starts once for the class, with DeviceStandIn's SNMP agents behind it. System
 * properties give it a free SNMP port and a free RMI registry port, let the web host pick its own
 * port, and place the output and device store in a temporary folder. One active rhba host is
 * written to the device file before Station.start reads it. The tests drive discovery three ways:
 * TEST_DiscoveryService.main, the DiscoDebug pages fetched over HTTP, and direct calls on the
 * DiscoveryService from ServiceLocator. Each test first empties the device store, and because
 * searches run in the background, tests poll for up to 20 seconds at 200 ms steps before
 * asserting.
 */
package com.sun.netstorage.mgmt.esm.logic.discovery.client;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.sun.jade.device.util.DeviceConfig;
import com.sun.netstorage.mgmt.esm.logic.discovery.api.AgentSearchConfig;
import com.sun.netstorage.mgmt.esm.logic.discovery.api.DeviceDetail;
import com.sun.netstorage.mgmt.esm.logic.discovery.api.DiscoveryService;
import com.sun.netstorage.mgmt.esm.logic.discovery.api.IPSearchConfig;
import com.sun.netstorage.mgmt.esm.logic.discovery.api.SearchConfig;
import com.sun.netstorage.mgmt.esm.logic.discovery.api.SearchResult;
import com.sun.netstorage.mgmt.esm.logic.service.api.ServiceLocator;
import com.sun.netstorage.mgmt.esm.util.system.Station;
import com.sun.netstorage.mgmt.esm.util.system.WebHost;

import java.io.File;
import java.io.FileWriter;
import java.io.InputStream;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.file.Files;
import java.util.Iterator;
import java.util.Properties;
import java.util.Scanner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import standin.DeviceStandIn;

/**
 * The station started with the device stand-in, both on free ports: TEST_DiscoveryService and
 * the DiscoDebug pages, served by the web host, find the stand-in's array through the discovery
 * service that the station binds, which a host of the device store adds its in-band search to.
 */
public class StationDiscoveryTest {

    /**
     * ARRAY is the address where searches must find a device, and HOST is the address of the rhba
     * entry written to the device file.
     */
    private static final String ARRAY = "127.0.0.15";
    private static final String HOST = "127.0.0.21";

    /**
     * Set once by startStation and shared by every test. base is the DiscoDebug URL on the port
     * that WebHost.start returned.
     */
    private static DiscoveryService disco;
    private static String base;

    @BeforeClass
    public static void startStation() throws Exception {
        // A datagram socket bound to port 0 yields a free UDP port for SNMP; closing it frees the
        // port for the SNMP agents started below.
        DatagramSocket free = new DatagramSocket(0, InetAddress.getByName("127.0.0.1"));
        System.setProperty("snmp.port", String.valueOf(free.getLocalPort()));
        free.close();
        System.setProperty("snmp.tries", "1");
        ServerSocket socket = new ServerSocket(0);
        System.setProperty("TR_RMI_REGISTRY_PORT", String.valueOf(socket.getLocalPort()));
        socket.close();
        // Port 0 leaves the choice of port to the web host, and WebHost.start returns the port it
        // actually bound.
        System.setProperty("esm.web.port", "0");
        File dir = Files.createTempDirectory("station").toFile();
        System.setProperty("storade.outputDir", dir.getPath());
        System.setProperty("storade.agentStore", new File(dir, "agent").getPath());
        System.setProperty("storade.deviceConfig", new File(dir, "devices.properties").getPath());
        // a host of the device store: its facade adds its in-band search at the start
        FileWriter w = new FileWriter(new File(dir, "devices.properties"));
        // One entry at index 0, marked active, written and closed before Station.start so that the
        // start sees it.
        w.write("0.type=rhba\n0.name=80c9b619\n0.ip=" + HOST + "\n0.active=Y\n");
        w.close();
        DeviceStandIn.startSnmpAgents();
        Station.start();
        base = "http://localhost:" + WebHost.start() + "/jade/debug/discovery";
        disco = (DiscoveryService) ServiceLocator.getService(DiscoveryService.class);
    }

    @AfterClass
    public static void stopWebHost() throws Exception {
        // Only the web host is stopped here.
        WebHost.stop();
    }

    /** Each test finds the array anew: searches skip the addresses already stored. */
    @Before
    public void forgetDevices() {
        DeviceConfig store = DeviceConfig.getSystemConfig();
        for (Iterator i = store.getConfigProperties().iterator(); i.hasNext(); ) {
            store.removeDevice((Properties) i.next());
        }
    }

    /**
     * The \A delimiter makes the Scanner's single token the whole response body. The finally block
     * closes the stream even if reading throws.
     */
    private static String page(String query) throws Exception {
        InputStream in = new URL(base + "?" + query).openStream();
        try {
            return new Scanner(in, "UTF-8").useDelimiter("\\A").next();
        } finally {
            in.close();
        }
    }

    /**
     * Returns the key of the discovered device whose display name is ARRAY. It returns null until
     * a search has listed that device, which is why callers poll it.
     */
    private static String arrayKey() throws Exception {
        DeviceDetail[] devices = disco.getDiscoveredDevices(DiscoveryService.DEVICE_FILTER_ALL);
        for (int i = 0; i < devices.length; i++) {
            if (ARRAY.equals(devices[i].getDisplayName())) {
                return devices[i].getDeviceKey();
            }
        }
        return null;
    }

    @Test
    public void testDiscoveryServiceSearchesTheAddressThroughTheStation() throws Exception {
        System.setProperty("java.security.policy",
            getClass().getResource("/client.policy").toString());
        TEST_DiscoveryService.main(new String[] {ARRAY});
        // the search it ran through the service the station bound
        SearchResult[] running = disco.getRunningSearches();
        boolean listed = false;
        for (int i = 0; i < running.length; i++) {
            // The |= keeps the flag set once any running IP search is found that starts at ARRAY.
            listed |= running[i].getSearchConfig() instanceof IPSearchConfig
                && ARRAY.equals(((IPSearchConfig) running[i].getSearchConfig()).getIpStart());
        }
        assertTrue(listed);
        // The deadline is 20 seconds ahead and is checked every 200 ms. The assert after the loop
        // reports whether the device appeared in time.
        long end = System.currentTimeMillis() + 20000;
        while (arrayKey() == null && System.currentTimeMillis() < end) {
            Thread.sleep(200);
        }
        assertTrue(arrayKey() != null);
    }

    @Test
    public void aHostOfTheDeviceStoreHasItsInBandSearchAfterTheStart() throws Exception {
        // Runs no search of its own: it reads only what the station configured at start from the
        // rhba entry.
        SearchConfig[] configured = disco.getConfiguredSearches();
        boolean inband = false;
        for (int i = 0; i < configured.length; i++) {
            inband |= configured[i] instanceof AgentSearchConfig
                && HOST.equals(((AgentSearchConfig) configured[i]).getHost());
        }
        assertTrue(inband);
    }

    @Test
    public void ipPageFindsTheArrayWhichTheOtherPagesList() throws Exception {
        String started = page("cmd=ip&ipstart=127.0.0.10&ipend=127.0.0.16&timeout=1&slave=localhost");
        Matcher m = Pattern.compile("Search Result ID=(\\S+)").matcher(started);
        assertTrue(started, m.find());
        String id = m.group(1);
        String list = page("cmd=list");
        long end = System.currentTimeMillis() + 20000;
        // [^\[]* stops the match at the next '[', so the Status=finished must come after the id
        // and before the next '['.
        while (!Pattern.compile(id + "[^\\[]*Status=finished").matcher(list).find()
               && System.currentTimeMillis() < end) {
            Thread.sleep(200);
            list = page("cmd=list");
        }
        assertTrue(list, Pattern.compile(id + "[^\\[]*Status=finished").matcher(list).find());
        assertTrue(list, list.contains("<LI>name=04501A2B"));

        String devs = page("cmd=devs");
        assertTrue(devs, devs.contains("array:sun:storedge 9980:" + ARRAY));
        // A monitored device is listed with a disable link that carries its key.
        assertTrue(devs, devs.contains("cmd=disable&dev=" + arrayKey()));
        assertTrue(page("cmd=conf").contains("ipno=" + ARRAY));
    }

    @Test
    public void monitoringPagesAndThePurgeRemoveTheArrayAndStopRejectsAnUnknownId()
        throws Exception {
        // Starts the search through the service, not a page, on the single address ARRAY with a
        // timeout of 1.
        IPSearchConfig config = new IPSearchConfig();
        config.setIpStart(ARRAY);
        config.setTimeout(1);
        disco.runSearch(config);
        long end = System.currentTimeMillis() + 20000;
        while (arrayKey() == null && System.currentTimeMillis() < end) {
            Thread.sleep(200);
        }
        String key = arrayKey();
        // Each toggle flips the link the devs page offers. The last disable leaves the device
        // unmonitored, so the purge must remove it.
        page("cmd=disable&dev=" + key);
        assertTrue(page("cmd=devs").contains("cmd=enable&dev=" + key));
        page("cmd=enable&dev=" + key);
        assertTrue(page("cmd=devs").contains("cmd=disable&dev=" + key));
        page("cmd=disable&dev=" + key);
        assertTrue(page("cmd=purge").contains("Command completed"));
        assertFalse(page("cmd=devs").contains(key));

        // A stop for an unknown id renders the service's DiscoveryException text on the page.
        assertTrue(page("cmd=stop&id=none").contains("DiscoveryException: No search with id none"));
    }
}
