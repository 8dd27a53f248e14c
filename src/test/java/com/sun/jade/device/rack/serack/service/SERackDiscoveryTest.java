/*
 * Runs the station's discovery against the same rack that SERackAgentTest starts: an IP search
 * over the rack's single address, and the in-band probe given a host's FC target that carries the
 * rack's address. start reuses SERackAgentTest.startRack for the ports and agents. It then points
 * the output, agent store and device configuration at a fresh folder and starts the installer
 * service before any test runs.
 */
package com.sun.jade.device.rack.serack.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.sun.jade.apps.discovery.InstallerServiceImpl;
import com.sun.netstorage.mgmt.esm.logic.discovery.api.IPSearchConfig;
import com.sun.netstorage.mgmt.esm.logic.discovery.impl.DiscoveryServiceImpl;
import com.sun.netstorage.mgmt.esm.logic.discovery.impl.SearchResultImpl;

import java.io.File;
import java.nio.file.Files;
import java.util.Collection;
import java.util.Iterator;
import java.util.Properties;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The rack found by the station's discovery: out of band by the IP search (SNMP, then its
 * agent), in band from an FC target of host agent data that names its address.
 */
public class SERackDiscoveryTest {

    private static final String RACK = SERackAgentTest.RACK;

    @BeforeClass
    public static void start() throws Exception {
        SERackAgentTest.startRack();
        File dir = Files.createTempDirectory("rackdisco").toFile();
        System.setProperty("storade.outputDir", dir.getPath());
        System.setProperty("storade.agentStore", new File(dir, "agent").getPath());
        System.setProperty("storade.deviceConfig", new File(dir, "devices.properties").getPath());
        new InstallerServiceImpl().start();
    }

    @Test
    public void ipSearchFindsTheRack() throws Exception {
        IPSearchConfig config = new IPSearchConfig();
        config.setIpStart(RACK);
        config.setIpEnd(RACK);
        config.setTimeout(1);
        SearchResultImpl result =
            (SearchResultImpl) new DiscoveryServiceImpl(new Properties()).runSearch(config);
        // The search runs on its own, and waitForComplete blocks until it ends. With start and end
        // at the same address, exactly one result is expected, which the hasNext check confirms.
        result.waitForComplete();
        Iterator found = result.getResults();
        Properties rack = (Properties) found.next();
        assertFalse(found.hasNext());
        assertEquals("serack " + SERackAgentTest.KEY + " " + RACK, rack.getProperty("type") + " "
            + rack.getProperty("deviceKey") + " " + rack.getProperty("ipno"));
    }

    @Test
    public void inBandProbeAsksTheTargetsAddress() {
        Properties target = new Properties();
        target.setProperty("RHBA.FCPTARGET.VendorId", "SUN");
        target.setProperty("RHBA.FCPTARGET.ProductId", "SE6920");
        target.setProperty("RHBA.FCPTARGET.PortWWN", "2b00000a0b000001");
        target.setProperty("RHBA.FCPTARGET.SystemId", "rack-6910");
        // This is the target of SERackAgentTest with IpAddress added, and the probe then finds the
        // rack. name.ib carries the target's SystemId.
        target.setProperty("RHBA.FCPTARGET.IpAddress", RACK);
        Collection found = new SERackIBProbe(new Properties()).probe(target).getDevices();
        assertEquals(1, found.size());
        Properties rack = (Properties) found.iterator().next();
        assertEquals(SERackAgentTest.KEY + " rack-6910", rack.getProperty("deviceKey") + " "
            + rack.getProperty("name.ib"));
    }
}
