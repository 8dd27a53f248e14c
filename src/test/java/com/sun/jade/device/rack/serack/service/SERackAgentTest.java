/*
 * Exercises the rack's discovery probes, its report translator and generator, and the station's
 * handling of an installed rack, all against the rack that DeviceStandIn and RackAgent serve on
 * the loopback host. startRack must run first. It picks free ports, publishes them as system
 * properties and starts the agents, so every probe and the child JVM reach the same ports. The
 * station test writes a device entry, starts Station and polls the cimbean table through count
 * until the rack's beans and events arrive. It then checks the stored beans, the diagnostic tests
 * and the alarms. clear and count share ConnectionPool and always hand the connection back.
 */
package com.sun.jade.device.rack.serack.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.sun.jade.apps.diags.lib.DiagnosableHelper;
import com.sun.jade.apps.discovery.InstallerServiceFinder;
import com.sun.jade.apps.persistence.util.db.ConnectionPool;
import com.sun.jade.cim.util.ReferenceForMSE;
import com.sun.jade.cim.util.TestState;
import com.sun.jade.logic.mf.MF;
import com.sun.jade.event.EventData;
import com.sun.jade.event.EventGenerator;
import com.sun.netstorage.mgmt.esm.logic.alarmservice.api.AlarmService;
import com.sun.netstorage.mgmt.esm.logic.alarmservice.api.AlarmSummary;
import com.sun.netstorage.mgmt.esm.logic.identity.api.Identity;
import com.sun.netstorage.mgmt.esm.logic.identity.api.IdentityType;
import com.sun.netstorage.mgmt.esm.logic.service.api.ServiceLocator;
import com.sun.netstorage.mgmt.esm.util.system.Station;

import standin.DeviceStandIn;
import standin.RackAgent;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileWriter;
import java.io.InputStream;
import java.io.PrintStream;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.Properties;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The rack's probes, report and facade against the stand-in's simulated rack (127.0.0.18, agent
 * key se:6910.8311c56f). The facade's test needs the database of README "The station".
 */
public class SERackAgentTest {

    static final String RACK = "127.0.0.18";

    static final String KEY = "se:6910.8311c56f";

    /** Starts the stand-in's SNMP agents and its rack agent, on free ports. */
    @BeforeClass
    public static void startRack() throws Exception {
        // SNMP runs over UDP, so the free port is found by binding a datagram socket to port 0 on
        // the loopback address and reading the port the system gave it. The socket is closed so
        // that the SNMP agents can bind that port.
        DatagramSocket free = new DatagramSocket(0, InetAddress.getByName("127.0.0.1"));
        System.setProperty("snmp.port", String.valueOf(free.getLocalPort()));
        free.close();
        // These properties are set before DeviceStandIn and RackAgent start, so the agents and the
        // probes under test read the same settings.
        System.setProperty("snmp.timeout", "300");
        System.setProperty("snmp.tries", "1");
        System.setProperty("agent.port", String.valueOf(freePort()));
        System.setProperty("agent.event.port", String.valueOf(freePort()));
        DeviceStandIn.startSnmpAgents();
        RackAgent.start();
    }

    /**
     * Binds a TCP server socket to port 0 so the system chooses an unused port, then closes it and
     * returns the number for the caller to publish.
     */
    static int freePort() throws Exception {
        ServerSocket socket = new ServerSocket(0);
        int port = socket.getLocalPort();
        socket.close();
        return port;
    }

    @Test
    public void outOfBandProbeReadsTheRackFromItsAgent() {
        Properties in = new Properties();
        in.setProperty("ip", RACK);
        in.setProperty("snmp.sysDescr", "Sun StorEdge Solution 6910");
        // The probe gets only the address and a sysDescr, and getDevices holds one Properties per
        // rack found.
        Collection found = new SERackOOBProbe(new Properties()).probe(in).getDevices();
        assertEquals(1, found.size());
        Properties rack = (Properties) found.iterator().next();
        // Joining four properties into one string checks them in a single assertion, so a mismatch
        // shows all four at once. The recorded port is the fixed 7654, not the free port chosen
        // for agent.port.
        assertEquals(KEY + " serack StorEdge 6910 7654", rack.getProperty("deviceKey") + " "
            + rack.getProperty("type") + " " + rack.getProperty("MODEL") + " "
            + rack.getProperty("port"));
        // the ports, then the virtualization engines (second character B), then the switch
        assertEquals("2b00000a0b000001,2b00000a0b000002,2B000060220041a1,2B000060220041a2,"
            + "100000c0dd00b1f4", rack.getProperty("wwnList"));
        assertEquals("1~ARRAY~SUN~WWN~29000060220041A1", rack.getProperty("GUID"));

        // With any other sysDescr the same probe returns no device, so the probe filters on
        // sysDescr before claiming a system.
        in.setProperty("snmp.sysDescr", "RAID450");
        assertTrue(new SERackOOBProbe(new Properties()).probe(in).getDevices().isEmpty());
    }

    @Test
    public void inBandProbeWantsTheTargetsAddress() {
        Properties target = new Properties();
        target.setProperty("RHBA.FCPTARGET.VendorId", "SUN");
        target.setProperty("RHBA.FCPTARGET.ProductId", "SE6920");
        target.setProperty("RHBA.FCPTARGET.PortWWN", "2b00000a0b000001");
        target.setProperty("RHBA.FCPTARGET.SystemId", "rack-6910");
        // The target names the vendor, product, port and system but carries no IpAddress, and the
        // in-band probe then finds nothing. SERackDiscoveryTest adds the address and gets the
        // rack.
        assertTrue(new SERackIBProbe(new Properties()).probe(target).getDevices().isEmpty());
    }

    @Test
    public void rangeProbeFindsTheRack() {
        // The range string is passed as it stands. The probe hands back an Iterator of Properties,
        // and only its first entry is checked.
        Iterator found = new SERackProbe().probe(RACK + "/1");
        Properties rack = (Properties) found.next();
        assertEquals(KEY + " 6910 " + RACK, rack.getProperty("deviceKey") + " "
            + rack.getProperty("model") + " " + rack.getProperty("ip"));
    }

    @Test
    public void reportMainPrintsTheRacksElements() throws Exception {
        // System.out is swapped for a buffer because main prints the report there. The finally
        // restores the real stream even when main throws, so later tests keep their output.
        PrintStream out = System.out;
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        System.setOut(new PrintStream(buf, true));
        try {
            RackReportTranslator.main(new String[] {RACK});
        } finally {
            System.setOut(out);
        }
        String report = buf.toString();
        // Passing the report as the message prints the whole output when the check fails.
        assertTrue(report, report.startsWith("<report ReturnCode=\"OK\">"));
        // a multipath LUN is a volume, the other one a logical disk, as are the slices
        assertEquals(1, occurrences(report, "<StorageVolume "));
        assertEquals(3, occurrences(report, "<LogicalDisk "));
        assertEquals(4, occurrences(report, "<PhysicalPackage "));
        assertEquals(4, occurrences(report, "<Slot "));
        assertEquals(3, occurrences(report, "<PackageInSlot "));
    }

    @Test
    public void reportGeneratorMainStoresTheReportInTheWorkingFolder() throws Exception {
        // The generator runs in a child JVM with the same java and class path, so its working
        // directory can be a fresh temporary folder. The agent port and the rack address go in as
        // -D options because the child does not share this JVM's system properties.
        File dir = Files.createTempDirectory("rackreport").toFile();
        Process p = new ProcessBuilder(System.getProperty("java.home") + "/bin/java",
            "-Dagent.port=" + System.getProperty("agent.port"), "-Ddevice.rack=" + RACK,
            "-cp", System.getProperty("java.class.path"), SERackReportGenerator.class.getName())
            .directory(dir).redirectErrorStream(true).start();
        InputStream out = p.getInputStream();
        // The merged output and error stream is read to its end so the child never blocks on a
        // full pipe before it exits. The bytes are dropped.
        while (out.read() >= 0) {
            // the main's log
        }
        // The exit code must be 0, and only then is the report file read, which the generator
        // writes under the fixed name xmlReport.xml in its working directory.
        assertEquals(0, p.waitFor());
        String report = new String(Files.readAllBytes(new File(dir, "xmlReport.xml").toPath()),
            "UTF-8");
        assertTrue(report, report.startsWith("<report ReturnCode=\"OK\">"));
        assertTrue(report, report.contains("Name=\"se:6910.83061b3a\""));
    }

    /**
     * The rack of the device store, installed at the station's start: its report's beans are
     * stored, its agent's tests registered and run through the agent, and the events its agent
     * posts on subscription are converted: the alarm of the switch that went to Error is cleared
     * by its return to OK.
     */
    @Test
    public void stationInstallsTheRackAndConvertsItsEvents() throws Exception {
        // One device entry, index 0, describes the rack with KEY as both name and device key. It
        // is written into the folder that storade.outputDir is then set to.
        File dir = Files.createTempDirectory("rack").toFile();
        FileWriter w = new FileWriter(new File(dir, "devices.properties"));
        w.write("0.type=serack\n0.name=" + KEY + "\n0.deviceKey=" + KEY + "\n0.ip=" + RACK
            + "\n0.port=7654\n0.MODEL=StorEdge 6910\n0.active=Y\n");
        w.close();
        // These properties are set before Station.start below. A free registry port keeps this
        // station apart from any other registry on the host.
        System.setProperty("TR_RMI_REGISTRY_PORT", String.valueOf(freePort()));
        System.setProperty("storade.outputDir", dir.getPath());
        System.setProperty("storade.reportDelay", "1");
        // Event topics are collected from the start, so the waiting loop and the later checks see
        // events posted while the station installs the rack. The listener may run on another
        // thread, hence the lock on the list, which the reads below take as well.
        final ArrayList topics = new ArrayList();
        EventGenerator.addListener(new EventGenerator.Listener() {
            public void handleEvent(EventData event) {
                synchronized (topics) {
                    topics.add(event.getTopic());
                }
            }
        });
        // Beans and alarms of KEY left by an earlier run are deleted first, so the exact counts
        // below hold on a reused database.
        clear(KEY);

        Station.start();

        // Waits up to 30 seconds, checking every half second, until the bean of slot 3 is stored
        // and the switch's definition delete event has arrived. After the deadline the assertions
        // below report whatever is missing.
        long end = System.currentTimeMillis() + 30000;
        while ((count("StorEdgeRack_Slot%" + KEY + ":slot.3%") == 0
                || !topics.contains(".definition.delete.device.array.serack.switch"))
            && System.currentTimeMillis() < end) {
            Thread.sleep(500);
        }
        // The pattern embeds the quoted Name, so it matches only the AdminDomain bean of this
        // rack.
        assertEquals(1, count("StorEdgeRack_AdminDomain%Name=\"" + KEY + "\"%"));
        // the four of the report and the one of the FRU the agent told was added
        assertEquals(5, count("StorEdgeRack_PhysicalPackage%" + KEY + ":fru.%"));
        // Exactly one system is installed, and its diagnostic helper is fetched by the helper's
        // class name.
        MF[] installed = InstallerServiceFinder.getLocalInstallerService().getInstalledSystems();
        assertEquals(1, installed.length);
        DiagnosableHelper diags = (DiagnosableHelper) installed[0].getServiceHelper(
            DiagnosableHelper.class.getName());
        assertEquals(2, diags.getTests().length);
        ReferenceForMSE rack = new ReferenceForMSE("StorEdgeRack_AdminDomain", KEY,
            "StorEdgeRack_AdminDomain", KEY);
        // Both tests run against the rack's AdminDomain reference. linktest is expected to pass
        // and volumetest to fail.
        assertEquals(TestState.PASSED, diags.runTest("linktest", rack, null).getTestState());
        assertEquals(TestState.FAILED, diags.runTest("volumetest", rack, null).getTestState());
        synchronized (topics) {
            assertTrue(topics.toString(),
                topics.contains(".state.update.device.array.serack.switch"));
            assertTrue(topics.toString(),
                topics.contains(".definition.create.device.array.serack.switch"));
        }
        // The switch's alarms are requested by the COP identity of StorEdgeRack_Switch fru.1 on
        // this rack, across all times. Exactly one alarm is expected, in state 2.
        AlarmSummary[] alarms = ((AlarmService) ServiceLocator.getService(AlarmService.class))
            .retrieveAlarmSummaries(new Identity[] {new Identity("StorEdgeRack_Switch.DeviceID="
                + "\"fru.1\",SystemName=\"" + KEY + "\",CreationClassName=\"StorEdgeRack_Switch\","
                + "SystemCreationClassName=\"StorEdgeRack_AdminDomain\"", IdentityType.COP)},
                null, null, null, 0L, Long.MAX_VALUE, new int[] {11}, null);
        assertEquals(1, alarms.length);
        assertEquals(2, alarms[0].getState());
    }

    /**
     * Deletes every cimbean row whose path contains the key anywhere, and every esm_alarm row
     * whose subject does. Both statements use the one pooled connection, which the finally returns
     * even when a statement fails.
     */
    static void clear(String key) throws Exception {
        Connection c = ConnectionPool.getConnection();
        try {
            PreparedStatement s = c.prepareStatement("DELETE FROM cimbean WHERE path LIKE ?");
            s.setString(1, "%" + key + "%");
            s.executeUpdate();
            s = c.prepareStatement("DELETE FROM esm_alarm WHERE subject LIKE ?");
            s.setString(1, "%" + key + "%");
            s.executeUpdate();
        } finally {
            ConnectionPool.returnConnection(c);
        }
    }

    /**
     * Returns how many cimbean paths match a LIKE pattern that the caller gives whole, so count
     * adds no % of its own. In LIKE an underscore matches any one character, so the underscores in
     * the patterns above match other characters too. count(*) always yields one row, so the result
     * of rs.next() is not checked.
     */
    static int count(String pattern) throws Exception {
        Connection c = ConnectionPool.getConnection();
        try {
            PreparedStatement s = c.prepareStatement("SELECT count(*) FROM cimbean WHERE path LIKE ?");
            s.setString(1, pattern);
            ResultSet rs = s.executeQuery();
            rs.next();
            return rs.getInt(1);
        } finally {
            ConnectionPool.returnConnection(c);
        }
    }

    /**
     * Counts occurrences of part, overlapping ones included, because each search restarts one
     * character after the last match. For example, "aaa" with "aa" finds index 0 and then index 1,
     * so n is 2.
     */
    private static int occurrences(String text, String part) {
        int n = 0;
        for (int i = text.indexOf(part); i >= 0; i = text.indexOf(part, i + 1)) {
            n++;
        }
        return n;
    }
}
