/*
 * Runs the whole station over one temp directory that serves as agent store, device store and
 * output folder, with host agent data naming two FC targets. It polls the database until the
 * second array's beans and cached report appear, then reads the cimbean, identity and type tables,
 * the device configuration and one facade's asset view. The agent data is then rewritten without
 * the LUN, and each facade's report is regenerated and parsed directly, which must delete the
 * extent and raise a Deletion event. A last installer start must add no device.
 */
package com.sun.jade.device.array.generic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.sun.jade.apps.discovery.InstallerServiceFinder;
import com.sun.jade.apps.discovery.InstallerServiceImpl;
import com.sun.jade.apps.persistence.util.db.ConnectionPool;
import com.sun.jade.cim.util.ReferenceForMSE;
import com.sun.jade.device.util.DeviceConfig;
import com.sun.jade.device.util.DeviceHandler;
import com.sun.jade.device.util.ReportHandler;
import com.sun.jade.event.EventData;
import com.sun.jade.event.EventGenerator;
import com.sun.jade.logic.mf.MF;
import com.sun.jade.logic.view.ViewHelperUtil;
import com.sun.jade.logic.view.ViewItem;
import com.sun.netstorage.mgmt.esm.util.system.Station;

import java.io.File;
import java.io.FileWriter;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Properties;

import org.junit.Test;

/**
 * Needs the database of README "The station". Host agent data for two FC targets, the station
 * started: both arrays are installed, their beans, identities and types stored; a second start
 * adds no device for targets whose WWN is configured; a LUN gone from the data is deleted.
 */
public class GenericAgentTest {

    @Test
    public void stationInstallsAndPersistsTheArraysOfTheAgentData() throws Exception {
        File dir = Files.createTempDirectory("agent").toFile();
        // Names taken from nanoTime keep this run's rows apart from rows that earlier runs left in
        // the shared database.
        String a = "ARR-" + System.nanoTime(), b = "ARR-" + (System.nanoTime() + 1);
        // Only target a carries a LUN, with LUID a-L0 and LUN id 0.
        writeAgentData(dir, a, b, "<LUN.ASSET LUID='" + a + "-L0' FcpLunId='0'/>");
        // Binding port 0 picks a free port for the RMI registry, and the socket is closed at once
        // so the station can bind it.
        ServerSocket socket = new ServerSocket(0);
        System.setProperty("TR_RMI_REGISTRY_PORT", String.valueOf(socket.getLocalPort()));
        socket.close();
        System.setProperty("storade.agentStore", dir.getPath());
        System.setProperty("storade.deviceConfig", new File(dir, "devices.properties").getPath());
        System.setProperty("storade.outputDir", dir.getPath());
        // A report delay of 1 lets the first reports follow the start quickly.
        System.setProperty("storade.reportDelay", "1");

        Station.start();

        // Polls every 500 ms for at most 30 s until at least four beans name b and b's report is
        // cached. On timeout the loop just ends and the asserts below fail.
        long end = System.currentTimeMillis() + 30000;
        while ((count("SELECT count(*) FROM cimbean WHERE path LIKE ?", "%" + b + "%") < 4
                || ReportHandler.getCachedReport(b, "generic") == null)
            && System.currentTimeMillis() < end) {
            Thread.sleep(500);
        }
        // beans naming a: system, port, physical element, endpoint, extent (and a's fabric);
        // b: system, port, physical element, endpoint (and the local port's endpoint)
        assertEquals(5, count("SELECT count(*) FROM cimbean WHERE path LIKE ?", "%" + a + "%"));
        // The guid identity is built from the vendor SUN and a's port WWN, a-1.
        assertEquals(1, count("SELECT count(*) FROM identity WHERE type = ? AND value = ?",
            "guid", "1~ARRAY~SUN~WWN~" + a + "-1"));
        // b's WWN is stored lower-cased as a wwn identity whose type row has the flavor array.
        assertEquals(1, count("SELECT count(*) FROM type t JOIN identity i ON t.dbid = i.fkoid"
            + " WHERE i.type = ? AND i.value = ? AND t.flavor = ?", "wwn", b.toLowerCase(), "array"));
        // There is one config entry per installed array, so two.
        assertEquals(2, DeviceConfig.getSystemConfig().getConfigProperties().size());
        assertNotNull(ReportHandler.getCachedReport(b, "generic"));

        MF[] installed = InstallerServiceFinder.getLocalInstallerService().getInstalledSystems();
        // Views extent a-L0 of system a under Asset, and each view item's display name and value
        // become one property.
        ViewItem[] view = ViewHelperUtil.getView(installed[0], new ReferenceForMSE(
            "CIM_StorageExtent", a + "-L0", "CIM_UnitaryComputerSystem", a), "Asset");
        Properties p = new Properties();
        for (int i = 0; i < view.length; i++) {
            p.setProperty(view[i].getDisplayName().getProperty(), view[i].getValue().toString());
        }
        // DeviceId is the LUID and Name is the FcpLunId, which gives "a-L0 0".
        assertEquals(a + "-L0 0", p.getProperty("DeviceId") + " " + p.getProperty("Name"));

        // the LUN is gone from the next reports: its extent is deleted, with an event
        final ArrayList events = new ArrayList();
        EventGenerator.addListener(new EventGenerator.Listener() {
            public void handleEvent(EventData event) {
                events.add(event.getType());
            }
        });
        // With an empty LUN string, target a no longer reports its LUN.
        writeAgentData(dir, a, b, "");
        // Each facade's report is generated and parsed directly instead of waiting for the report
        // delay.
        for (int i = 0; i < installed.length; i++) {
            GenericMF mf = (GenericMF) installed[i];
            DeviceHandler.getDeviceHandler().parseReport(mf, mf.generateReport());
        }
        assertEquals(0, count("SELECT count(*) FROM cimbean WHERE path LIKE ?", "%" + a + "-L0%"));
        assertTrue(events.toString(), events.contains("Deletion"));

        // A fresh installer finds both WWNs already configured, so the config still holds two
        // entries.
        new InstallerServiceImpl().start();
        assertEquals(2, DeviceConfig.getSystemConfig().getConfigProperties().size());
    }

    /**
     * Overwrites host1.xml with one HBA port. Target a has a system id, port WWN a-1, state,
     * fabric, vendor SUN, product and the given LUN text. Target b has only a port WWN and vendor
     * ACME.
     */
    private static void writeAgentData(File dir, String a, String b, String lun)
        throws Exception {
        FileWriter w = new FileWriter(new File(dir, "host1.xml"));
        w.write("<report><host><HBA.PORT portWWN='210000e08b000001'>"
            + "<FCPTARGET.ASSET SystemId='" + a + "' PortWWN='" + a + "-1' PortState='2'"
            + " FabricName='100000c0dd000001' VendorId='SUN' ProductId='T4'>" + lun
            + "</FCPTARGET.ASSET><FCPTARGET.ASSET PortWWN='" + b + "' VendorId='ACME'/>"
            + "</HBA.PORT></host></report>");
        w.close();
    }

    /**
     * Binds each value in order to the ? placeholders, reads the single count row and returns the
     * connection to the pool even when the query fails.
     */
    private static int count(String sql, String... values) throws Exception {
        Connection c = ConnectionPool.getConnection();
        try {
            PreparedStatement s = c.prepareStatement(sql);
            for (int i = 0; i < values.length; i++) {
                s.setString(i + 1, values[i]);
            }
            ResultSet rs = s.executeQuery();
            rs.next();
            return rs.getInt(1);
        } finally {
            ConnectionPool.returnConnection(c);
        }
    }
}
