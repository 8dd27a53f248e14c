/*
 * A device file with two testswitch entries and one testhost entry is written first. TestSwitch
 * and TestHost are then set as the facades for those types by adding them through reflection to
 * DevInfo's table. After Station.start, each installed facade's report goes straight to
 * DeviceHandler, so the domain model is filled before any test runs. Tests query the
 * DomainModelFacility singleton, and get TopologyService and ZoningService from the registry that
 * Station.start returned. All tests share this one model, and some change it: one removes a
 * switch, and several add zones and zone sets.
 */
package com.sun.netstorage.mgmt.esm.logic.domainmodel.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.sun.jade.apps.discovery.InstallerServiceFinder;
import com.sun.jade.apps.discovery.InstallerServiceImpl;
import com.sun.jade.apps.topology.FabricSummary;
import com.sun.jade.apps.topology.TopologyService;
import com.sun.jade.device.util.DevInfo;
import com.sun.jade.device.util.DeviceConfig;
import com.sun.jade.device.util.DeviceHandler;
import com.sun.jade.logic.mf.AbstractMF;
import com.sun.jade.logic.mf.MF;
import com.sun.jade.logic.wbem.ReportGenerator;
import com.sun.jade.util.locale.LocalizedMessage;
import com.sun.jade.util.locale.LocalizedString;
import com.sun.netstorage.mgmt.esm.logic.domainmodel.api.DomainModelFacility;
import com.sun.netstorage.mgmt.esm.logic.domainmodel.api.Fabric;
import com.sun.netstorage.mgmt.esm.logic.domainmodel.api.HBA;
import com.sun.netstorage.mgmt.esm.logic.domainmodel.api.Host;
import com.sun.netstorage.mgmt.esm.logic.domainmodel.api.Port;
import com.sun.netstorage.mgmt.esm.logic.domainmodel.api.Switch;
import com.sun.netstorage.mgmt.esm.logic.domainmodel.api.Zone;
import com.sun.netstorage.mgmt.esm.logic.domainmodel.api.ZoneSet;
import com.sun.netstorage.mgmt.esm.logic.identity.api.Identity;
import com.sun.netstorage.mgmt.esm.logic.identity.api.IdentityType;
import com.sun.netstorage.mgmt.esm.logic.zoning.api.ZoneSummary;
import com.sun.netstorage.mgmt.esm.logic.zoning.api.ZoningException;
import com.sun.netstorage.mgmt.esm.logic.zoning.api.ZoningService;
import com.sun.netstorage.mgmt.esm.util.system.Station;

import java.io.File;
import java.io.FileWriter;
import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.rmi.registry.Registry;
import java.util.Arrays;
import java.util.Properties;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The station with a switch, a host with one HBA port attached to the switch, and a generic
 * array installed by its installer; the switch and host facades are test facades that give
 * the report shapes of the switch and host agents (the switch's WWNs as the SNMP layer
 * gives them, in colon form).
 */
public class DomainModelTest {

    /**
     * SWITCH_WWN is the principal switch and FABRIC_WWN is its fabric; HBA_PORT is the host port
     * that switch sees and that z_reported holds.
     */
    static final String SWITCH_WWN = "100000C0DD00ABCD";
    static final String FABRIC_WWN = "100000C0DD00FFFF";
    static final String HBA_PORT = "210000E08B000001";

    /**
     * The registry Station.start returned, which the RMI tests look services up in.
     */
    static Registry registry;

    @BeforeClass
    public static void startStation() throws Exception {
        File dir = Files.createTempDirectory("domain").toFile();
        FileWriter w = new FileWriter(new File(dir, "devices.properties"));
        // Entries 0 and 1 are the switch and host the tests query. Entry 2 is a second switch with
        // no ipno, which the removal test deletes.
        w.write("0.type=testswitch\n0.name=" + SWITCH_WWN + "\n0.GUID=1~SWITCH~WWN~" + SWITCH_WWN
            + "\n0.ipno=127.0.0.1\n0.active=Y\n1.type=testhost\n1.name=host1\n1.GUID=1~HOST~host1\n1.active=Y\n"
            + "2.type=testswitch\n2.name=100000C0DD00EEEE\n2.GUID=1~SWITCH~WWN~100000C0DD00EEEE\n2.active=Y\n");
        w.close();
        ServerSocket socket = new ServerSocket(0);
        System.setProperty("TR_RMI_REGISTRY_PORT", String.valueOf(socket.getLocalPort()));
        socket.close();
        System.setProperty("storade.agentStore", dir.getPath());
        System.setProperty("storade.deviceConfig", new File(dir, "devices.properties").getPath());
        System.setProperty("storade.outputDir", dir.getPath());
        System.setProperty("storade.reportDelay", "3600");
        // the test facades' types beside those of the device-type table
        DevInfo.getDeviceTypes();
        // table is a private static field, so it is made accessible and read with get(null).
        Field table = DevInfo.class.getDeclaredField("table");
        table.setAccessible(true);
        ((Properties) table.get(null)).setProperty("testswitch.facade", TestSwitch.class.getName());
        ((Properties) table.get(null)).setProperty("testhost.facade", TestHost.class.getName());

        registry = Station.start();
        // Each installed facade's report is parsed right away, so the model doesn't depend on when
        // reports would otherwise be scheduled.
        MF[] installed = InstallerServiceFinder.getLocalInstallerService().getInstalledSystems();
        for (int i = 0; i < installed.length; i++) {
            DeviceHandler.getDeviceHandler().parseReport((AbstractMF) installed[i],
                ((ReportGenerator) installed[i]).generateReport());
        }
    }

    static DomainModelFacility model() {
        return DomainModelFacility.Singleton.get();
    }

    @Test
    public void queriesOverTheInstalledDevicesAndRemoval() throws Exception {
        // Two switches, one host and three assets, all from the device file.
        assertEquals(2, model().getAllSwitches().length);
        assertEquals(1, model().getAllHosts().length);
        assertEquals(3, model().getAllAssets().length);
        Identity id = new Identity("1~SWITCH~WWN~" + SWITCH_WWN, IdentityType.GUID);
        assertEquals(id, model().getSwitch(id).getIdentity());
        // Looking up a host with a switch identity gives null rather than the switch.
        assertNull(model().getHost(id));
        assertEquals(2, model().getObjectsByType(Switch.class).size());

        InstallerServiceImpl installer =
            (InstallerServiceImpl) InstallerServiceFinder.getLocalInstallerService();
        // Removing the device through the installer drops the switch count from 2 to 1.
        installer.removeDevice(DeviceConfig.getSystemConfig().findDevice("name", "100000C0DD00EEEE"));
        assertEquals(1, model().getAllSwitches().length);
    }

    @Test
    public void hostHBAPortIsAttachedToTheSwitchPort() throws Exception {
        // The switch report names the host port in colon form, and the host report names it
        // plainly. The attachment must still resolve to the SWITCH_WWN switch.
        Host host = model().getAllHosts()[0];
        HBA[] hbas = host.getHBAs();
        assertEquals(1, hbas.length);
        Port[] ports = hbas[0].getPorts();
        assertEquals(1, ports.length);
        Port[] attached = ports[0].getAttachedPorts();
        assertEquals(1, attached.length);
        assertEquals("1~SWITCH~WWN~" + SWITCH_WWN,
            ((Switch) attached[0].getContainingSystem()).getIdentity().getValue());
    }

    @Test
    public void switchKnowsItsFabricAndPrincipalState() throws Exception {
        Switch sw = model().getSwitch(new Identity("1~SWITCH~WWN~" + SWITCH_WWN, IdentityType.GUID));
        // Only the SWITCH_WWN switch reports PrincipalSwitch Yes. Its fabric's name must be
        // FABRIC_WWN, even though the report gives it in colon form.
        assertTrue(sw.isPrincipal());
        assertEquals(FABRIC_WWN, sw.getFabric().getName());
        TopologyService topology = (TopologyService)
            registry.lookup(TopologyService.class.getPackage().getName());
        FabricSummary[] fabrics = topology.getFabrics();
        // The fabric's IP name is the ipno stored for entry 0 in the device file.
        assertEquals(FABRIC_WWN + " 127.0.0.1",
            fabrics[0].getDisplayName() + " " + fabrics[0].getIPName());
    }

    @Test
    public void fabricZonesZoneSetsAndActivation() throws Exception {
        Fabric fabric = model().getAllFabrics()[0];
        // The switch report marks z_reported active.
        assertEquals("[z_reported]", Arrays.asList(names(fabric.getZones())).toString());
        assertTrue(fabric.getZone("z_reported").isActive());
        // z_new starts with HBA_PORT. One member is added and HBA_PORT removed, leaving only
        // 200000C0DD00AB00, which is the SWITCH_WWN switch's port name.
        fabric.createZone("z_new", new String[] { HBA_PORT });
        Zone zone = fabric.getZone("z_new");
        zone.addMembers(new String[] { "200000C0DD00AB00" });
        zone.removeMembers(new String[] { HBA_PORT });
        assertEquals("[200000C0DD00AB00]", Arrays.asList(zone.getMembers()).toString());

        fabric.createZoneSet("zs1", new String[] { "z_new" });
        assertEquals("zs1", fabric.getZoneSets()[0].getName());
        ZoneSet set = fabric.getZoneSet("zs1");
        assertFalse(set.isActive());
        // Activating zs1 makes its zone z_new active and leaves z_reported, which is not in the
        // set, inactive.
        set.activate();
        assertTrue(set.isActive());
        assertTrue(zone.isActive());
        assertFalse(fabric.getZone("z_reported").isActive());
    }

    @Test
    public void zoningServiceOverRMIAndTheErrorForAnExistingZone() throws Exception {
        ZoningService zoning = (ZoningService)
            registry.lookup(ZoningService.class.getPackage().getName());
        Identity fabric = new Identity("1~FABRIC~WWN~" + FABRIC_WWN, IdentityType.GUID);
        zoning.createZone(fabric, "z_rmi", new String[] { HBA_PORT });
        ZoneSummary[] zones = zoning.getZones(fabric);
        assertTrue(Arrays.asList(names(zones)).contains("z_rmi"));
        assertEquals(HBA_PORT, zoning.getZoneDetails(fabric, "z_rmi").getMemberDetails()[0]
            .getPortIdentifier());
        try {
            // A second create with the same name must fail with the exact message.
            zoning.createZone(fabric, "z_rmi", new String[] { HBA_PORT });
            fail("created twice");
        } catch (ZoningException e) {
            assertEquals("Zone z_rmi already exists", e.getMessage());
        }
        try {
            // An identity for a fabric the model doesn't know must fail with a message that starts
            // with "Fabric identity".
            zoning.getZones(new Identity("1~FABRIC~WWN~100000C0DD001111", IdentityType.GUID));
            fail("zones of an unknown fabric");
        } catch (ZoningException e) {
            assertTrue(e.getMessage().startsWith("Fabric identity"));
        }
    }

    /**
     * Takes the name from either a Zone or a ZoneSummary; any other element type fails the cast.
     */
    private static String[] names(Object[] elements) {
        String[] names = new String[elements.length];
        for (int i = 0; i < elements.length; i++) {
            names[i] = elements[i] instanceof Zone ? ((Zone) elements[i]).getName()
                : ((ZoneSummary) elements[i]).getName();
        }
        return names;
    }

    /** A switch facade whose report has the switch agent's shape. */
    public static class TestSwitch extends AbstractMF implements ReportGenerator {

        public TestSwitch(Properties props) {
            super(props);
            setDeviceReport(this);
        }

        public String getClassName() {
            return "StorAdeSwitch_UnitaryComputerSystem";
        }

        public String getName() {
            return getProperties().getProperty("name");
        }

        public LocalizedMessage getCaption() {
            return new LocalizedString("x", "caption", "switch");
        }

        public LocalizedMessage getDescription() {
            return getCaption();
        }

        /**
         * The port name is the first 14 characters of the WWN plus "00". For SWITCH_WWN,
         * "100000C0DD00AB" + "00" gives "100000C0DD00AB00". Only the SWITCH_WWN switch reports
         * Yes, the colon-form fabric name and the HBA endpoint. The other switch gets a fabric
         * name of its own.
         */
        public String generateReport() {
            String wwn = getName();
            boolean first = SWITCH_WWN.equals(wwn);
            return "<report ReturnCode='OK'><model prefix='StorAdeSwitch'"
                + " package='com.sun.jade.cim.bean'><SystemView><UnitaryComputerSystem"
                + " CreationClassName='StorAdeSwitch_UnitaryComputerSystem' Name='" + wwn
                + "' PrincipalSwitch='" + (first ? "Yes" : "No") + "'>"
                + "<FibrePort CreationClassName='StorAdeSwitch_FibrePort'"
                + " SystemCreationClassName='StorAdeSwitch_UnitaryComputerSystem' SystemName='"
                + wwn + "' DeviceID='0' Name='" + wwn.substring(0, 14) + "00'>"
                + "<ProtocolEndpoint Name='" + wwn.substring(0, 14) + "00'>"
                + "<LogicalNetwork Name='" + (first ? "10:00:00:c0:dd:00:ff:ff"
                    : "100000C0DD00EEEF") + "'/>"
                + (first ? "<ProtocolEndpoint Name='21:00:00:e0:8b:00:00:01'/>" : "")
                + "</ProtocolEndpoint></FibrePort>"
                + "<Zone Name='z_reported' OtherZoneTypeDescription='Soft' Active='true'/>"
                + "</UnitaryComputerSystem></SystemView><ZoneMember ZoneMemberType='5'>"
                + "<Collection REF='z_reported'/><Member CreationClassName='CIM_ProtocolEndpoint'"
                + " Name='" + HBA_PORT + "'/></ZoneMember></model></report>";
        }
    }

    /** A host facade whose report has the host HBA agent's shape. */
    public static class TestHost extends AbstractMF implements ReportGenerator {

        public TestHost(Properties props) {
            super(props);
            setDeviceReport(this);
        }

        public String getClassName() {
            return "StorAdeHBA_System";
        }

        public String getName() {
            return getProperties().getProperty("name");
        }

        public LocalizedMessage getCaption() {
            return new LocalizedString("x", "caption", "host");
        }

        public LocalizedMessage getDescription() {
            return getCaption();
        }

        /**
         * One adapter, hba0, with one port that uses HBA_PORT as its name, device id, port WWN and
         * endpoint name, so both reports refer to the same port.
         */
        public String generateReport() {
            return "<report ReturnCode='OK'><model prefix='StorAdeHBA'"
                + " package='com.sun.jade.cim.bean'><SystemView><System"
                + " CreationClassName='StorAdeHBA_System' Name='host1'>"
                + "<FibreChannelAdapter CreationClassName='StorAdeHBA_FibreChannelAdapter'"
                + " SystemCreationClassName='StorAdeHBA_System' SystemName='host1'"
                + " DeviceID='hba0'><FibrePort CreationClassName='StorAdeHBA_FibrePort'"
                + " SystemCreationClassName='StorAdeHBA_System' SystemName='host1'"
                + " Name='" + HBA_PORT + "' DeviceID='" + HBA_PORT + "' PortWWN='" + HBA_PORT
                + "'><ProtocolEndPoint CreationClassName='StorAdeHBA_ProtocolEndPoint' Name='"
                + HBA_PORT + "'/></FibrePort>"
                + "</FibreChannelAdapter></System></SystemView></model></report>";
        }
    }
}
