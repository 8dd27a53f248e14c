package com.sun.jade.device.array.generic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.sun.jade.apps.discovery.InstallerServiceImpl;
import com.sun.jade.apps.persistence.util.db.ConnectionPool;
import com.sun.jade.device.util.DeviceConfig;
import com.sun.jade.device.util.ReportHandler;
import com.sun.netstorage.mgmt.esm.util.system.Station;

import java.io.File;
import java.io.FileWriter;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import org.junit.Test;

/**
 * Needs the database of README "The station". Host agent data for two FC targets, the station
 * started: both arrays are installed, their beans, identities and types stored; a second start
 * adds no device for targets whose WWN is configured.
 */
public class GenericAgentTest {

    @Test
    public void stationInstallsAndPersistsTheArraysOfTheAgentData() throws Exception {
        File dir = Files.createTempDirectory("agent").toFile();
        String a = "ARR-" + System.nanoTime(), b = "ARR-" + (System.nanoTime() + 1);
        FileWriter w = new FileWriter(new File(dir, "host1.xml"));
        w.write("<report><host><HBA.PORT portWWN='210000e08b000001'>"
            + "<FCPTARGET.ASSET SystemId='" + a + "' PortWWN='" + a + "-1' PortState='2'"
            + " FabricName='100000c0dd000001' VendorId='SUN' ProductId='T4'>"
            + "<LUN.ASSET LUID='" + a + "-L0' FcpLunId='0' BlockSize='512' NumBlocks='8'/>"
            + "</FCPTARGET.ASSET><FCPTARGET.ASSET PortWWN='" + b + "' VendorId='ACME'/>"
            + "</HBA.PORT></host></report>");
        w.close();
        ServerSocket socket = new ServerSocket(0);
        System.setProperty("TR_RMI_REGISTRY_PORT", String.valueOf(socket.getLocalPort()));
        socket.close();
        System.setProperty("storade.agentStore", dir.getPath());
        System.setProperty("storade.deviceConfig", new File(dir, "devices.properties").getPath());
        System.setProperty("storade.outputDir", dir.getPath());
        System.setProperty("storade.reportDelay", "1");

        Station.start();

        long end = System.currentTimeMillis() + 30000;
        while (count("SELECT count(*) FROM cimbean WHERE path LIKE ?", "%" + b + "%") < 4
            && System.currentTimeMillis() < end) {
            Thread.sleep(500);
        }
        // beans naming a: system, port, physical element, endpoint, extent (and a's fabric);
        // b: system, port, physical element, endpoint (and the local port's endpoint)
        assertEquals(5, count("SELECT count(*) FROM cimbean WHERE path LIKE ?", "%" + a + "%"));
        assertEquals(1, count("SELECT count(*) FROM identity WHERE type = ? AND value = ?",
            "guid", "1~ARRAY~SUN~WWN~" + a + "-1"));
        assertEquals(1, count("SELECT count(*) FROM type t JOIN identity i ON t.dbid = i.fkoid"
            + " WHERE i.type = ? AND i.value = ? AND t.flavor = ?", "wwn", b.toLowerCase(), "array"));
        assertEquals(2, DeviceConfig.getSystemConfig().getConfigProperties().size());
        assertNotNull(ReportHandler.getCachedReport(b, "generic"));

        new InstallerServiceImpl().start();
        assertEquals(2, DeviceConfig.getSystemConfig().getConfigProperties().size());
    }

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
