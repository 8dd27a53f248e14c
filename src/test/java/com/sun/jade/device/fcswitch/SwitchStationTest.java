package com.sun.jade.device.fcswitch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.sun.jade.apps.discovery.InstallerServiceFinder;
import com.sun.jade.apps.persistence.util.db.ConnectionPool;
import com.sun.jade.device.util.ReportHandler;
import com.sun.jade.logic.mf.MF;
import com.sun.jade.logic.mf.MFStatus;
import com.sun.netstorage.mgmt.esm.util.system.Station;

import java.io.File;
import java.io.FileWriter;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import org.junit.Test;

import standin.DeviceStandIn;

/**
 * Needs the database of README "The station". The four simulated switches and an address where
 * nothing answers in the device store; the station started: each switch's facade reports, its
 * beans and identities are stored; the silent one reports lost communication.
 */
public class SwitchStationTest {

    private static final String[] WWNS = {"100000c0dd00b7da", "1000006069a01b2c",
        "1000080088a0c0d1", "1000006069800a01"};
    private static final String[] VENDORS = {"SUN", "BROCADE", "MCDATA", "INRANGE"};

    private static int freePort() throws Exception {
        ServerSocket socket = new ServerSocket(0);
        int port = socket.getLocalPort();
        socket.close();
        return port;
    }

    @Test
    public void stationInstallsTheSwitchesAndStoresTheirReports() throws Exception {
        DatagramSocket free = new DatagramSocket(0, InetAddress.getByName("127.0.0.1"));
        System.setProperty("snmp.port", String.valueOf(free.getLocalPort()));
        free.close();
        System.setProperty("snmp.timeout", "300");
        System.setProperty("snmp.tries", "1");
        DeviceStandIn.startSnmpAgents();

        File dir = Files.createTempDirectory("switches").toFile();
        FileWriter w = new FileWriter(new File(dir, "devices.properties"));
        for (int i = 0; i < WWNS.length; i++) {
            w.write(i + ".type=switch\n" + i + ".ip=127.0.0.1" + (i + 1) + "\n"
                + i + ".name=" + WWNS[i] + "\n" + i + ".wwn=" + WWNS[i] + "\n");
        }
        w.write("4.type=switch\n4.ip=127.0.0.99\n4.name=1000000000000099\n"
            + "4.wwn=1000000000000099\n4.search.oob=yes\n");
        w.close();
        System.setProperty("TR_RMI_REGISTRY_PORT", String.valueOf(freePort()));
        System.setProperty("esm.web.port", String.valueOf(freePort()));
        System.setProperty("storade.home", new File("stubs/storade").getAbsolutePath());
        System.setProperty("storade.agentStore", dir.getPath() + "/none");
        System.setProperty("storade.deviceConfig", new File(dir, "devices.properties").getPath());
        System.setProperty("storade.outputDir", dir.getPath());
        System.setProperty("storade.reportDelay", "1");

        Station.start();

        long end = System.currentTimeMillis() + 60000;
        while ((!reported() || count("SELECT count(*) FROM cimbean WHERE path LIKE ?",
                "StorAdeSwitch_Zone.SystemCreationClassName=%") < 6) && System.currentTimeMillis() < end) {
            Thread.sleep(500);
        }
        for (int i = 0; i < WWNS.length; i++) {
            assertEquals(WWNS[i], 1, count("SELECT count(*) FROM identity WHERE type = ? AND value = ?",
                "guid", "1~FC-SWITCH~" + VENDORS[i] + "~WWN~" + WWNS[i].toUpperCase()));
            assertNotNull(ReportHandler.getCachedReport(WWNS[i], "switch"));
        }
        // the QLogic, Brocade and McData zones
        assertEquals(6, count("SELECT count(*) FROM cimbean WHERE path LIKE ?",
            "StorAdeSwitch_Zone.SystemCreationClassName=%"));

        MF[] installed = InstallerServiceFinder.getLocalInstallerService().getInstalledSystems();
        MF silent = null;
        for (int i = 0; i < installed.length; i++) {
            if ("1000000000000099".equals(installed[i].getName())) {
                silent = installed[i];
            }
        }
        assertEquals(5, installed.length);
        while (MFStatus.NO_CONTACT.equals(silent.getAdmin().getStatus())
                && System.currentTimeMillis() < end) {
            Thread.sleep(500);
        }
        assertEquals(MFStatus.LOST_COMM, silent.getAdmin().getStatus());
    }

    private static boolean reported() {
        for (int i = 0; i < WWNS.length; i++) {
            if (ReportHandler.getCachedReport(WWNS[i], "switch") == null) {
                return false;
            }
        }
        return true;
    }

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
