/*
 * Writes one host agent file in which two HBA ports see the same target, once as T and once as t,
 * and checks what AgentStore and ReportTools make of it.
 */
package com.sun.jade.device.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import com.sun.netstorage.mgmt.esm.logic.device.protocol.raclient.AgentStore;

import java.io.File;
import java.io.FileWriter;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Iterator;

import org.junit.Test;

/** Ports and LUNs of a target seen through two host ports, as the array reports read them. */
public class ReportToolsTest {

    @Test
    public void findsTheTargetsPortsAndLunsOnEveryPath() throws Exception {
        File dir = Files.createTempDirectory("agent").toFile();
        FileWriter w = new FileWriter(new File(dir, "h1.xml"));
        w.write("<report><host><HBA.PORT portWWN='P1'><FCPTARGET.ASSET SystemId='T' PortWWN='W1'>"
            + "<LUN.ASSET LUID='l1'/></FCPTARGET.ASSET><FCPTARGET.ASSET SystemId='U' PortWWN='W9'/>"
            + "</HBA.PORT><HBA.PORT portWWN='P2'><FCPTARGET.ASSET SystemId='t' PortWWN='W1'>"
            + "<LUN.ASSET LUID='l1'/><LUN.ASSET LUID='l2'/></FCPTARGET.ASSET></HBA.PORT></host></report>");
        w.close();

        ArrayList paths = new ArrayList();
        // getTarget("T") matches SystemId T and t alike, giving one path per HBA port. U is left
        // out.
        for (Iterator i = new AgentStore(dir.getPath()).getTarget("T"); i.hasNext(); ) {
            paths.add(i.next());
        }
        assertEquals(2, paths.size());
        // The WWN is matched without regard to case and the first path's port is returned, so its
        // parent is P1.
        DeviceClass port = ReportTools.findPort(paths, "w1");
        assertEquals("P1", port.getParent().getProperty("portWWN"));
        // Values are counted once across paths: W1 and l1 appear on both paths, giving one port
        // and two LUNs.
        assertEquals(1, ReportTools.getRHBATarget(paths, "FCPTARGET.ASSET", "PortWWN").size());
        assertEquals(2, ReportTools.getRHBATarget(paths, "LUN.ASSET", "LUID").size());
        assertEquals("l2", ReportTools.findLun(paths, "L2").getProperty("LUID"));
        // W9 belongs to target U, which is not among the paths.
        assertNull(ReportTools.findPort(paths, "W9"));
        assertFalse(new AgentStore(dir.getPath()).getTarget("V").hasNext());

        // truncate drops the fraction, xmlIntAttr sets 0 for 3.5, and xmlStringAttr falls back to
        // the default d when the value is null.
        assertEquals("12", ReportTools.truncate("12.5"));
        ReportTools.xmlIntAttr(port, "A", "3.5");
        ReportTools.xmlStringAttr(port, "B", null, "d");
        assertEquals("0 d", port.getProperty("A") + " " + port.getProperty("B"));
    }
}
