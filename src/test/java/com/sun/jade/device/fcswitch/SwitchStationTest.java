/*
 * Starts the whole station once against the SNMP agents, the 1 Gb switch, the remote HBA agents, a
 * temporary device store and a host agent file. The tests then check what it installs and stores,
 * as seen through the database, the report cache, the installer, the domain model and the
 * topology. All inputs are system properties, and they must be set before Station.start reads
 * them. The station then works in the background, so each test polls with a 60-second deadline
 * before it asserts. The static registry from Station.start, and the database reached through
 * ConnectionPool, are shared by all tests.
 */
package com.sun.jade.device.fcswitch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.sun.jade.apps.discovery.InstallerServiceFinder;
import com.sun.jade.apps.topology.EdgeUserObject;
import com.sun.jade.apps.topology.TopologyService;
import com.sun.jade.apps.topology.graph.model.BasicEdge;
import com.sun.jade.apps.topology.graph.model.BasicNode;
import com.sun.jade.apps.persistence.util.db.ConnectionPool;
import com.sun.jade.device.util.ReportHandler;
import com.sun.jade.logic.mf.MF;
import com.sun.jade.logic.mf.MFStatus;
import com.sun.netstorage.mgmt.esm.logic.discovery.api.FabricSearchConfig;
import com.sun.netstorage.mgmt.esm.logic.discovery.impl.DiscoveryServiceImpl;
import com.sun.netstorage.mgmt.esm.logic.discovery.impl.SearchResultImpl;
import com.sun.netstorage.mgmt.esm.logic.domainmodel.api.DomainModelFacility;
import com.sun.netstorage.mgmt.esm.logic.domainmodel.api.Host;
import com.sun.netstorage.mgmt.esm.logic.domainmodel.api.Switch;
import com.sun.netstorage.mgmt.esm.logic.domainmodel.impl.domainobjects.SwitchImpl;
import com.sun.netstorage.mgmt.esm.logic.device.registry.DevicePersister;
import com.sun.netstorage.mgmt.esm.logic.identity.api.Identity;
import com.sun.netstorage.mgmt.esm.logic.identity.api.IdentityType;
import com.sun.netstorage.mgmt.esm.util.system.Station;

import java.io.File;
import java.io.FileWriter;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.rmi.registry.Registry;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;

import org.junit.BeforeClass;
import org.junit.Test;

import standin.DeviceStandIn;
import standin.RemoteHBAAgent;
import standin.SanboxSwitch;

/**
 * Needs the database of README "The station". The four simulated switches, an address where
 * nothing answers, the 1 Gb switches sanbox1 and sanbox2 (which has no SNMP agent; the SNMP
 * time-out is longer than the shipped report delay), the remote HBA host dbhost1 (whose
 * in-band search finds the 9900) and a switch without address in the device store, host agent
 * data of an array on the Brocade's port 6; the station started: each switch's facade reports,
 * its beans and identities are stored; the silent one reports lost communication; the devices of
 * the store are in the domain model and their fabrics, the array in the topology; the fabric
 * search passes over the switch without address.
 */
public class SwitchStationTest {

    /**
     * Parallel to VENDORS: index i gives the WWN and the upper-case vendor that form that switch's
     * GUID.
     */
    private static final String[] WWNS = {"100000c0dd00b7da", "1000006069a01b2c",
        "1000080088a0c0d1", "1000006069800a01"};
    private static final String[] VENDORS = {"SUN", "BROCADE", "MCDATA", "INRANGE"};
    /**
     * The first 1 Gb switch, stored as entry 5 at 127.0.0.16.
     */
    private static final String SANBOX = "100000c0dd00a1b2";
    /** the second 1 Gb switch, whose SNMP agent does not answer */
    private static final String SANBOX2 = "100000c0dd00c3d4";
    /** a switch without address, as the in-band search installs it, in a fabric of its own */
    private static final String NO_ADDRESS = "100000c0ddbeef07";
    /**
     * The array's port WWN as written in host1.xml; the topology later names the array by it in
     * "1~ARRAY~SUN~WWN~" plus this value.
     */
    private static final String ARRAY_PORT = "2003006069a02c3d";

    /**
     * Set by Station.start; the tests look up TopologyService in it under its package name.
     */
    private static Registry registry;

    /**
     * Port 0 asks the system for a free TCP port, which is closed so that the station can bind the
     * same number.
     */
    private static int freePort() throws Exception {
        ServerSocket socket = new ServerSocket(0);
        int port = socket.getLocalPort();
        socket.close();
        return port;
    }

    @BeforeClass
    public static void startStation() throws Exception {
        // Two separate free UDP ports, one published as snmp.port and one as sanbox.port, so the
        // two kinds of agent do not share a port.
        DatagramSocket free = new DatagramSocket(0, InetAddress.getByName("127.0.0.1"));
        System.setProperty("snmp.port", String.valueOf(free.getLocalPort()));
        free.close();
        free = new DatagramSocket(0, InetAddress.getByName("127.0.0.1"));
        System.setProperty("sanbox.port", String.valueOf(free.getLocalPort()));
        free.close();
        System.setProperty("snmp.timeout", "2500");
        // One try only, so the address with no agent is declared unreachable after a single
        // time-out.
        System.setProperty("snmp.tries", "1");
        System.setProperty("raclient.port", String.valueOf(freePort()));
        // The agents start after their ports are published and before the station, so they already
        // answer when the station installs the stored devices.
        DeviceStandIn.startSnmpAgents();
        SanboxSwitch.start();
        RemoteHBAAgent.startAll();

        // One temporary directory serves as agent store and output directory and holds
        // devices.properties, so runs do not share files.
        File dir = Files.createTempDirectory("switches").toFile();
        FileWriter w = new FileWriter(new File(dir, "devices.properties"));
        for (int i = 0; i < WWNS.length; i++) {
            w.write(i + ".type=switch\n" + i + ".ip=127.0.0.1" + (i + 1) + "\n"
                + i + ".name=" + WWNS[i] + "\n" + i + ".wwn=" + WWNS[i] + "\n");
        }
        // Entry 4 is the silent switch at .99, entry 5 the first sanbox, and entry 6 the remote
        // HBA host. Entry 7 is sanbox2. Entry 8 has no ip but carries its own fabric name and a
        // GUID with vendor Unknown.
        w.write("4.type=switch\n4.ip=127.0.0.99\n4.name=1000000000000099\n"
            + "4.wwn=1000000000000099\n4.search.oob=yes\n"
            + "5.type=sanbox\n5.name=" + SANBOX + "\n5.ip=127.0.0.16\n"
            + "6.type=rhba\n6.ip=127.0.0.21\n6.name=80c9b619\n"
            + "7.type=sanbox\n7.name=" + SANBOX2 + "\n7.ip=127.0.0.17\n"
            + "8.type=switch\n8.name=" + NO_ADDRESS + "\n8.wwn=" + NO_ADDRESS + "\n8.FabricName="
            + NO_ADDRESS + "\n8.GUID=1~FC-SWITCH~Unknown~WWN~" + NO_ADDRESS.toUpperCase() + "\n");
        w.close();
        // an array on the Brocade's port 6, from host agent data without the port's PortFcID
        w = new FileWriter(new File(dir, "host1.xml"));
        // The HBA port lists the array as a target through its port WWN; no PortFcID is given.
        w.write("<report><host><HBA.PORT portWWN='210000e08b0a1234'><FCPTARGET.ASSET"
            + " SystemId='ARRAY-6' PortWWN='" + ARRAY_PORT + "' PortState='2' VendorId='SUN'"
            + " ProductId='T4'/></HBA.PORT></host></report>");
        w.close();
        // The RMI registry and web ports get free numbers so the station does not collide with
        // another running instance.
        System.setProperty("TR_RMI_REGISTRY_PORT", String.valueOf(freePort()));
        System.setProperty("esm.web.port", String.valueOf(freePort()));
        System.setProperty("storade.home", new File("stubs/storade").getAbsolutePath());
        // The agent store and output directory point at the temporary directory, where host1.xml
        // was written.
        System.setProperty("storade.agentStore", dir.getPath());
        System.setProperty("storade.deviceConfig", new File(dir, "devices.properties").getPath());
        System.setProperty("storade.outputDir", dir.getPath());

        // sanbox2 not stored yet, as in a fresh database
        Connection c = ConnectionPool.getConnection();
        try {
            // LIKE with % on both sides removes every cimbean row whose path contains sanbox2's
            // WWN. The connection goes back to the pool in finally, even if the delete fails.
            PreparedStatement ps = c.prepareStatement("DELETE FROM cimbean WHERE path LIKE ?");
            ps.setString(1, "%" + SANBOX2 + "%");
            ps.executeUpdate();
        } finally {
            ConnectionPool.returnConnection(c);
        }
        // Called last, after the store, the host file, the properties and the database cleanup are
        // in place.
        registry = Station.start();
    }

    @Test
    public void stationInstallsTheSwitchesAndStoresTheirReports() throws Exception {
        // One deadline covers every wait in this test, so the whole test gives up after about 60
        // seconds.
        long end = System.currentTimeMillis() + 60000;
        // Polls until all four switch reports are cached and at least six zone beans exist; if the
        // deadline passes, the assertions below report what is missing.
        while ((!reported() || count("SELECT count(*) FROM cimbean WHERE path LIKE ?",
                "StorAdeSwitch_Zone.SystemCreationClassName=%") < 6) && System.currentTimeMillis() < end) {
            Thread.sleep(500);
        }
        for (int i = 0; i < WWNS.length; i++) {
            // Exactly one identity row per GUID, so a switch stored twice fails here as well as a
            // switch not stored.
            assertEquals(WWNS[i], 1, count("SELECT count(*) FROM identity WHERE type = ? AND value = ?",
                "guid", "1~FC-SWITCH~" + VENDORS[i] + "~WWN~" + WWNS[i].toUpperCase()));
            assertNotNull(ReportHandler.getCachedReport(WWNS[i], "switch"));
        }
        // the QLogic, Brocade and McData zones
        assertEquals(6, count("SELECT count(*) FROM cimbean WHERE path LIKE ?",
            "StorAdeSwitch_Zone.SystemCreationClassName=%"));

        // and the 9900 that the host's in-band search finds
        MF[] installed = InstallerServiceFinder.getLocalInstallerService().getInstalledSystems();
        // Waits until the installer lists eleven systems, which includes the 9900 added by the
        // host's in-band search.
        while (installed.length < 11 && System.currentTimeMillis() < end) {
            Thread.sleep(500);
            installed = InstallerServiceFinder.getLocalInstallerService().getInstalledSystems();
        }
        MF silent = null;
        // Picks the silent switch by its stored name; if it is not installed, silent stays null.
        for (int i = 0; i < installed.length; i++) {
            if ("1000000000000099".equals(installed[i].getName())) {
                silent = installed[i];
            }
        }
        assertEquals(11, installed.length);
        // the port beans of sanbox2, whose reports start once its facade has its answers
        String ports = "StorAdeSwitch_FibrePort.CreationClassName=%" + SANBOX2 + "%";
        // Sanbox2's port beans appear only after its facade has answers, so this waits for all
        // eight rather than asserting at once.
        while (count("SELECT count(*) FROM cimbean WHERE path LIKE ?", ports) < 8
                && System.currentTimeMillis() < end) {
            Thread.sleep(500);
        }
        assertEquals(8, count("SELECT count(*) FROM cimbean WHERE path LIKE ?", ports));
        // While the status is still NO_CONTACT the station has not yet judged the switch; the test
        // requires it to move on to LOST_COMM.
        while (MFStatus.NO_CONTACT.equals(silent.getAdmin().getStatus())
                && System.currentTimeMillis() < end) {
            Thread.sleep(500);
        }
        assertEquals(MFStatus.LOST_COMM, silent.getAdmin().getStatus());
    }

    @Test
    public void devicesOfTheStoreInTheDomainModelAndTheirFabrics() throws Exception {
        // The domain model is a process-wide singleton, filled from the same device store the
        // station read.
        DomainModelFacility model = DomainModelFacility.Singleton.get();
        for (int i = 0; i < WWNS.length; i++) {
            String guid = "1~FC-SWITCH~" + VENDORS[i] + "~WWN~" + WWNS[i].toUpperCase();
            Switch sw = model.getSwitch(new Identity(guid, IdentityType.GUID));
            // Each switch's fabric is named after its own WWN in upper case, so each stored switch
            // forms its own fabric.
            assertEquals(WWNS[i].toUpperCase(), sw.getFabric().getName());
            // the row of its type, written at its install, has its vendor
            assertEquals(guid, 1, count("SELECT count(*) FROM type WHERE upper(vendor) = ?"
                + " AND dbid IN (SELECT fkoid FROM identity WHERE type = ? AND value = ?)",
                VENDORS[i], "guid", guid));
        }
        // a type row written without the vendor (before this was mended) is written again when
        // the stored device is set up, as at the station's next start
        String mcdata = "1~FC-SWITCH~MCDATA~WWN~" + WWNS[2].toUpperCase();
        Connection c = ConnectionPool.getConnection();
        try {
            // Clears the vendor of the McDATA switch's type row so that setupDevice must write it
            // again.
            PreparedStatement ps = c.prepareStatement("UPDATE type SET vendor = NULL WHERE dbid IN"
                + " (SELECT fkoid FROM identity WHERE type = ? AND value = ?)");
            ps.setString(1, "guid");
            ps.setString(2, mcdata);
            ps.executeUpdate();
        } finally {
            ConnectionPool.returnConnection(c);
        }
        // The cast to SwitchImpl gives access to the facade behind the model's switch, which
        // setupDevice takes.
        DevicePersister.setupDevice(((SwitchImpl) model.getSwitch(new Identity(mcdata,
            IdentityType.GUID))).getAssociatedMF());
        // The rewritten vendor is compared exactly as "McDATA", unlike the upper-cased check in
        // the loop above.
        assertEquals(1, count("SELECT count(*) FROM type WHERE vendor = ? AND dbid IN"
            + " (SELECT fkoid FROM identity WHERE type = ? AND value = ?)", "McDATA", "guid", mcdata));

        Switch sanbox = model.getSwitch(new Identity("1~FC-SWITCH~SUN~WWN~" + SANBOX.toUpperCase(),
            IdentityType.GUID));
        assertEquals(SANBOX.toUpperCase(), sanbox.getFabric().getName());
        // The host GUID uses the stored rhba name, upper-cased, as its host id.
        Host host = model.getHost(new Identity("1~HOST~SUN~SOLARIS~HOSTID~80C9B619",
            IdentityType.GUID));
        assertEquals("dbhost1 SunOS", host.getHostname() + " " + host.getOS());

        // the array attached to the Brocade's port 6: in its fabric and linked in the graph
        TopologyService topology = (TopologyService)
            registry.lookup(TopologyService.class.getPackage().getName());
        // The Brocade's fabric is identified by its WWN in lower case.
        Identity fabric = new Identity(WWNS[1], IdentityType.FABRIC_WWN);
        long end = System.currentTimeMillis() + 60000;
        // Waits until the array joins the switch in that fabric.
        while (topology.getDevicesInFabric(fabric).length < 2 && System.currentTimeMillis() < end) {
            Thread.sleep(500);
        }
        // Both the content and the order are fixed: the switch's GUID comes first, then the
        // array's.
        assertEquals("[1~FC-SWITCH~BROCADE~WWN~1000006069A01B2C, 1~ARRAY~SUN~WWN~" + ARRAY_PORT
            + "]", Arrays.asList(topology.getDevicesInFabric(fabric)).toString());
        // the switch's WWN and port numbers, as its report gives them
        Switch brocade = model.getSwitch(new Identity("1~FC-SWITCH~BROCADE~WWN~1000006069A01B2C",
            IdentityType.GUID));
        assertEquals("1000006069A01B2C", brocade.getWWN().toString());
        // The switch's port 6 exists, as numbered in its report.
        assertNotNull(brocade.getPort(6));
        // Walks every node and keeps the identity of the last out-edge it meets, so the check
        // below expects the graph's only link.
        Iterator edges = topology.getGraph().nodes();
        String link = null;
        while (edges.hasNext()) {
            Iterator out = ((BasicNode) edges.next()).outEdges();
            if (out.hasNext()) {
                link = ((EdgeUserObject) ((BasicEdge) out.next()).getUserObject())
                    .getIdentity().getValue();
            }
        }
        // The identity value carries backslash-escaped quotes, so the literals look for
        // Name=\"...\" around the switch port and the array port; both must appear after the first
        // character.
        assertTrue(link, link.indexOf("Name=\\\"2006006069a01b2c\\\"") > 0
            && link.indexOf("Name=\\\"" + ARRAY_PORT + "\\\"") > 0);
    }

    /**
     * The fabric search passes over the switch without address and goes on to the others.
     */
    @Test
    public void fabricSearchEndsCompleteAndFindsTheSwitchesThatHaveAnAddress() throws Exception {
        TopologyService topology = (TopologyService)
            registry.lookup(TopologyService.class.getPackage().getName());
        // The switch without an address forms a fabric of its own, so the test first waits for the
        // topology to list it.
        Identity fabric = new Identity(NO_ADDRESS, IdentityType.FABRIC_WWN);
        long end = System.currentTimeMillis() + 60000;
        while (topology.getDevicesInFabric(fabric).length < 1 && System.currentTimeMillis() < end) {
            Thread.sleep(500);
        }
        assertEquals(1, topology.getDevicesInFabric(fabric).length);
        // A default FabricSearchConfig is run; the cast gives access to waitForComplete, which
        // blocks until the search ends.
        SearchResultImpl result = (SearchResultImpl)
            new DiscoveryServiceImpl(new Properties()).runSearch(new FabricSearchConfig());
        result.waitForComplete();
        // String.valueOf lets a null error message still print in the failure text.
        assertEquals(String.valueOf(result.getErrorMessage()), 2, result.getStatus());
        List found = new ArrayList();
        for (Iterator i = result.getResults(); i.hasNext(); ) {
            found.add(((Properties) i.next()).getProperty("name"));
        }
        // the QLogic, Brocade and McData switches, which the deep switch probe reads
        assertTrue(found.toString(), found.containsAll(Arrays.asList(WWNS).subList(0, 3)));
    }

    /**
     * True only when all four switches have a cached report; the first missing one returns false
     * at once.
     */
    private static boolean reported() {
        for (int i = 0; i < WWNS.length; i++) {
            if (ReportHandler.getCachedReport(WWNS[i], "switch") == null) {
                return false;
            }
        }
        return true;
    }

    /**
     * Binds every value as a string at positions 1 to n in order and returns the first column of
     * the first row, which a count(*) query always has; the connection goes back to the pool in
     * finally.
     */
    private static int count(String sql, String... values) throws Exception {
        Connection c = ConnectionPool.getConnection();
        try {
            PreparedStatement ps = c.prepareStatement(sql);
            for (int i = 0; i < values.length; i++) {
                ps.setString(i + 1, values[i]);
            }
            ResultSet rs = ps.executeQuery();
            rs.next();
            return rs.getInt(1);
        } finally {
            ConnectionPool.returnConnection(c);
        }
    }
}
