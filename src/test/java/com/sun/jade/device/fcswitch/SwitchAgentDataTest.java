/*
 * Tests three jobs of the switch agent on data handed to it: turning a storage agent's token
 * report into report XML, reading a zoning helper's zones, and building an in-band switch from a
 * host agent's XML file. zoning() builds a proxy that answers ZoningHelper calls from fixed
 * arrays. converters() builds one converter per vendor over the same switch properties, so each
 * assertion runs against all five. TOKENS is reused as it stands or edited by string replacement.
 * The in-band test sets the storade.agentStore system property, which stays set for the rest of
 * the JVM run.
 */
package com.sun.jade.device.fcswitch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.sun.jade.device.fcswitch.fibrealliance.io.GenericInbandSwitchDeviceReport;
import com.sun.jade.device.fcswitch.fibrealliance.io.StorADEAncorReportConvertor;
import com.sun.jade.device.fcswitch.fibrealliance.io.StorADEBrocadeReportConvertor;
import com.sun.jade.device.fcswitch.fibrealliance.io.StorADEInrangeReportConvertor;
import com.sun.jade.device.fcswitch.fibrealliance.io.StorADEMcDataReportConvertor;
import com.sun.jade.device.fcswitch.fibrealliance.io.StorADESwitchReportConvertor;
import com.sun.jade.device.fcswitch.fibrealliance.service.SwitchIBProbe;
import com.sun.jade.device.fcswitch.util.zones.ZoneHelperZoneInfo;
import com.sun.jade.device.fcswitch.util.zones.ZoneSets;
import com.sun.jade.device.fcswitch.util.zones.Zones;
import com.sun.jade.device.protocol.agent.StoradeReportConverter;
import com.sun.netstorage.mgmt.esm.logic.device.component.zoning.api.ZoningHelper;
import com.sun.netstorage.mgmt.fm.storade.util.TokenList;

import java.io.File;
import java.io.FileWriter;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.util.Collection;
import java.util.Properties;

import org.junit.Test;

/**
 * The switch agent's jobs on data handed to it: the storage agent's token reports, a zoning
 * helper's zones, the host agents' data of an in-band switch.
 */
public class SwitchAgentDataTest {

    /**
     * The switch WWN serves as both the "wwn" and the "FabricName" property, and the assertions
     * look for it as the Name of the UnitaryComputerSystem element.
     */
    private static final String WWN = "100000c0dd00b7da";

    /**
     * After "<pre>", each line is a name, a tab and a value. port.0.link_wwn has 18 characters.
     * aLinkWWNShorterThanSixteenCharactersIsKeptWhole swaps it for a 12-character value.
     */
    private static final String TOKENS = "<pre>\nheader.status\tOK\nport.count\t2\n"
        + "sensor.count\t2\nsystem.uptime\t1000\n"
        + "port.0.state\tOnline\nport.0.type\tF_Port\nport.0.speed\t200000\n"
        + "port.0.link_wwn\t210000e08b02702a00\nport.0.error.InvalidCRC\t3\n"
        + "port.1.state\tOffline\nport.1.type\tF_Port\nport.1.speed\t100000\n"
        + "sensor.fan.1.info\tFan 1\nsensor.fan.1.name\tFan 1\nsensor.fan.1.status\tOK\n"
        + "chassis.fan.1.name\tFan 1\nchassis.fan.1.status\tOK\n";

    /** A switch's zoning: set "prod" of zones "z1" (two members) and "z2" (one). */
    private static ZoningHelper zoning() {
        // The dynamic proxy dispatches on the method name alone, so only the calls the converters
        // and ZoneHelperZoneInfo make need an answer. Any other call throws an exception that
        // names the method.
        return (ZoningHelper) Proxy.newProxyInstance(ZoningHelper.class.getClassLoader(),
            new Class[] {ZoningHelper.class}, new InvocationHandler() {
                public Object invoke(Object proxy, Method m, Object[] args) {
                    String name = m.getName();
                    if (name.equals("getZoneSets")) {
                        return new String[] {"prod"};
                    } else if (name.equals("getZoneSetMembers") || name.equals("getZones")) {
                        // Both calls ignore their arguments and return the same two names, so the
                        // set "prod" holds both zones.
                        return new String[] {"z1", "z2"};
                    } else if (name.equals("getZoneType")) {
                        return "Soft";
                    } else if (name.equals("getZoneMembers")) {
                        // Only getZoneMembers looks at its argument: "z1" gets two members and any
                        // other name gets one. zoneInfoOverAZoningHelper expects the "host,"
                        // prefix of the first member to be gone when it reads the member back.
                        return "z1".equals(args[0])
                            ? new String[] {"host,210000e08b02702a", "5"}
                            : new String[] {"50020f2300000c6c"};
                    }
                    throw new UnsupportedOperationException(name);
                }
            });
    }

    /** The agent report converters of each switch vendor, on the switch p with the zoning z. */
    private static StoradeReportConverter[] converters(Properties p, ZoningHelper z) {
        // All five converters share the same properties object and zoning helper. Passing null as
        // the helper gives reports without zones.
        return new StoradeReportConverter[] {new StorADESwitchReportConvertor(p, z),
            new StorADEBrocadeReportConvertor(p, z), new StorADEMcDataReportConvertor(p, z),
            new StorADEInrangeReportConvertor(p, z), new StorADEAncorReportConvertor(p, z)};
    }

    @Test
    public void convertersTurnTheAgentReportIntoAReportTree() {
        Properties p = new Properties();
        p.setProperty("ip", "127.0.0.99");
        p.setProperty("wwn", WWN);
        p.setProperty("NumberOfPorts", "2");
        p.setProperty("FabricName", WWN);
        // No zoning helper here, so this part checks only the switch, its ports and its sensors.
        StoradeReportConverter[] converters = converters(p, null);
        TokenList tokens = new TokenList(TOKENS);
        for (int i = 0; i < converters.length; i++) {
            String xml = converters[i].convertReport(tokens).toXML();
            String name = converters[i].getClass().getName();
            assertTrue(name + xml, xml.contains("<UnitaryComputerSystem Name=\"" + WWN + "\""));
            // Splitting on the tag yields one more piece than there are tags, so two ports give
            // three pieces and 3 - 1 = 2.
            assertEquals(name + xml, 2, xml.split("<FibrePort ").length - 1);
            assertTrue(name + xml, xml.contains("<Fan "));
            // The "port.1" prefix picks out the second port's tokens alone, and the sub-report
            // must carry DeviceID 1 for it.
            String port = converters[i].convertSubReport(tokens, "port.1").toXML();
            assertTrue(name + port, port.contains("<FibrePort ") && port.contains("DeviceID=\"1\""));
        }

        // with a zoning helper, the principal switch reports the fabric's zone set
        String xml = new StorADESwitchReportConvertor(p, zoning()).convertReport(tokens).toXML();
        assertTrue(xml, xml.contains("<ZoneSet REF=\"prod\""));
        assertEquals(xml, 2, xml.split("<Zone ").length - 1);
        // The single member of z2 appears as a Name attribute.
        assertTrue(xml, xml.contains("Name=\"50020f2300000c6c\""));
        // Only the generic converter's output was checked for zone elements above. Here every
        // converter must report ZoneTotal 2, the number of zones the helper returns.
        converters = converters(p, zoning());
        for (int i = 0; i < converters.length; i++) {
            xml = converters[i].convertReport(tokens).toXML();
            assertTrue(converters[i].getClass().getName() + xml, xml.contains("ZoneTotal=\"2\""));
        }
    }

    @Test
    public void aLinkWWNShorterThanSixteenCharactersIsKeptWhole() {
        Properties p = new Properties();
        p.setProperty("wwn", WWN);
        p.setProperty("NumberOfPorts", "2");
        // The properties carry no ip or FabricName this time.
        StoradeReportConverter[] converters = converters(p, null);
        // the Ancor report numbers its ports from 1, the others from 0
        TokenList tokens = new TokenList(TOKENS.replace("210000e08b02702a00", "210000e08b02")
            + "port.1.link_wwn\t210000e08b02\n");
        // Every converter must keep the 12-character link WWN whole as a Name attribute.
        for (int i = 0; i < converters.length; i++) {
            String xml = converters[i].convertReport(tokens).toXML();
            assertTrue(converters[i].getClass().getName() + xml,
                xml.contains("Name=\"210000e08b02\""));
        }
    }

    @Test
    public void zoneInfoOverAZoningHelper() {
        // This reads zones straight from the proxy, with no converter involved.
        ZoneHelperZoneInfo info = new ZoneHelperZoneInfo(zoning());
        Object[] sets = info.getZoneSets();
        assertEquals(1, sets.length);
        assertEquals("prod", ((ZoneSets) sets[0]).getZoneSetName());
        Object[] zones = info.getZones();
        assertEquals(2, zones.length);
        // zones[0] is z1, whose two members come back in order.
        Object[] members = ((Zones) zones[0]).getMemberList();
        assertEquals("210000e08b02702a 5", members[0] + " " + members[1]);
        // zones[1] is z2, whose description carries the value of getZoneType.
        assertEquals("Soft", ((Zones) zones[1]).getZoneDescription());
        // A null helper yields an empty zone array rather than an exception.
        assertEquals(0, new ZoneHelperZoneInfo(null).getZones().length);
    }

    @Test
    public void inbandProbeBuildsTheSwitchFromHostAgentData() throws Exception {
        // The host file holds one HBA port whose IE.ASSET is the switch. The switch has two ports,
        // and only physical port 0 has an ATTACHED.PORT.
        File dir = Files.createTempDirectory("agent").toFile();
        FileWriter w = new FileWriter(new File(dir, "host1.xml"));
        w.write("<report><host><HBA.PORT portWWN='210000e08b000001'>"
            + "<IE.ASSET WWN='100000606900ee01' LogicalName='ib-switch'><IE.TOPOLOGY>"
            + "<IE.PORT PhysicalPortNumber='0' WWN='200100606900ee01' State='2'>"
            + "<ATTACHED.PORT WWN='210000e08b000001'/></IE.PORT>"
            + "<IE.PORT PhysicalPortNumber='1' WWN='200200606900ee01' State='1'/>"
            + "</IE.TOPOLOGY></IE.ASSET></HBA.PORT></host></report>");
        w.close();
        // The property must be set before the probe runs, because the probe reads host agent files
        // from this directory.
        System.setProperty("storade.agentStore", dir.getPath());

        Properties config = new Properties();
        config.setProperty("INBAND_DISCOVERY_ENABLED", "yes");
        Properties ie = new Properties();
        ie.setProperty("RHBA.IE.WWN", "100000606900ee01");
        // The RHBA.IE.WWN and LogicalName values match the IE.ASSET attributes in the host file,
        // which ties the probed switch to that file.
        ie.setProperty("RHBA.IE.VendorName", "BROCADE");
        ie.setProperty("RHBA.IE.ModelName", "SilkWorm 3800");
        ie.setProperty("RHBA.IE.LogicalName", "ib-switch");
        Collection found = new SwitchIBProbe(config).probe(ie).getDevices();
        assertEquals(1, found.size());
        Properties device = (Properties) found.iterator().next();
        assertEquals("switch", device.getProperty("type"));
        // named by its WWN, as the installer and the facade factory key it with its type
        assertEquals("100000606900ee01", device.getProperty("name"));
        // The GUID joins "1~FC-SWITCH~", the vendor name, "~WWN~" and the switch WWN in upper
        // case, giving BROCADE and 100000606900EE01 here.
        assertEquals("1~FC-SWITCH~BROCADE~WWN~100000606900EE01", device.getProperty("GUID"));
        // wwnList holds the WWN of physical port 0 only, not that of port 1.
        assertEquals("200100606900ee01", device.getProperty("wwnList"));
        // only the first port has an attached port: one reference end point, naming it
        String xml = new GenericInbandSwitchDeviceReport(device).generateReport();
        // The ProtocolEndpoint elements are counted with the same split-minus-one method used for
        // ports.
        assertEquals(xml, 3, xml.split("<ProtocolEndpoint ").length - 1);
        assertTrue(xml, xml.contains("<ProtocolEndpoint Name=\"210000e08b000001\""));
    }
}
