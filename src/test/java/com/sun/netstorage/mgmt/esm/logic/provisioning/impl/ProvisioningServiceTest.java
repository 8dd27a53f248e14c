/*
 * Starts a station in-process with SNMP agents from DeviceStandIn and a device config holding an
 * array, a switch facade and two host facades, then tests the provisioning service looked up over
 * RMI. startStation writes that config and host1's in-band report to a temp directory, points the
 * storade properties at it, registers the facade classes in DevInfo's type table, starts the
 * station, and parses each installed system's report so the domain model knows the fabric before
 * any test runs. Tests share the static service and identities, and the createVolume tests poll
 * their jobs with runJob. The switch report links only HBA1 and PORT_A, so PORT_B and HBA2 have no
 * path.
 */
package com.sun.netstorage.mgmt.esm.logic.provisioning.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.sun.jade.apps.discovery.InstallerServiceFinder;
import com.sun.jade.device.array.hds.service.HDSMFImpl;
import com.sun.jade.device.array.hds.service.HDSReportGenerator;
import com.sun.jade.device.util.DevInfo;
import com.sun.jade.device.util.DeviceHandler;
import com.sun.jade.logic.mf.AbstractMF;
import com.sun.jade.logic.mf.MF;
import com.sun.jade.logic.wbem.ReportGenerator;
import com.sun.jade.util.locale.LocalizedMessage;
import com.sun.jade.util.locale.LocalizedString;
import com.sun.netstorage.mgmt.esm.common.array.GenericStorageSetting;
import com.sun.netstorage.mgmt.esm.common.array.StoragePermission;
import com.sun.netstorage.mgmt.esm.logic.array.api.ArrayInfo;
import com.sun.netstorage.mgmt.esm.logic.domainmodel.api.DomainModelFacility;
import com.sun.netstorage.mgmt.esm.logic.domainmodel.api.Fabric;
import com.sun.netstorage.mgmt.esm.logic.identity.api.Identity;
import com.sun.netstorage.mgmt.esm.logic.identity.api.IdentityType;
import com.sun.netstorage.mgmt.esm.logic.jobservice.api.JobConstants;
import com.sun.netstorage.mgmt.esm.logic.jobservice.api.SSMJobFacility;
import com.sun.netstorage.mgmt.esm.logic.provisioning.api.HostInfo;
import com.sun.netstorage.mgmt.esm.logic.provisioning.api.PortInfo;
import com.sun.netstorage.mgmt.esm.logic.provisioning.api.ProvisioningService;
import com.sun.netstorage.mgmt.esm.logic.provisioning.api.VolumeConfig;
import com.sun.netstorage.mgmt.esm.logic.provisioning.api.ZoneConfig;
import com.sun.netstorage.mgmt.esm.logic.provisioning.api.ZoneInfo;
import com.sun.netstorage.mgmt.esm.util.system.Station;
import com.sun.netstorage.mgmt.shared.result.JobSubmitSuccess;
import com.sun.netstorage.mgmt.util.result.ESMResult;

import java.io.File;
import java.io.FileWriter;
import java.lang.reflect.Field;
import java.net.DatagramSocket;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.rmi.registry.Registry;
import java.util.Arrays;
import java.util.Map;
import java.util.Properties;

import org.junit.BeforeClass;
import org.junit.Test;

import standin.DeviceStandIn;

/**
 * The provisioning service over RMI, with the station, the stand-in's 9900 array, a switch
 * whose ports are attached to host1's HBA port and to the array's port CL1-A (its port CL2-A
 * is on no switch), and the hosts host1 and host2 (whose HBA port is on no switch). The
 * switch and host facades are test facades with the report shapes of the switch and host
 * agents.
 */
public class ProvisioningServiceTest {

    /**
     * Must equal the 0.GUID written to devices.properties, so the `array` identity names the
     * installed array.
     */
    static final String ARRAY_GUID = "1~ARRAY~RAID450.6699";
    /**
     * Used as the switch's name and GUID suffix in devices.properties, and by ProvSwitch as the
     * SystemName, the logical network name and the prefix of its port WWNs.
     */
    static final String SWITCH_WWN = "100000C0DD00A1B2";
    /**
     * PORT_A is attached to switch port 1, while PORT_B appears only in host1's in-band data, so
     * PORT_B is an array port on no switch.
     */
    static final String PORT_A = "50060E8000C3A100";
    static final String PORT_B = "50060E8000C3A110";
    /**
     * HBA1 is host1's port and is attached to switch port 0; HBA2 is host2's port and is attached
     * to no switch port.
     */
    static final String HBA1 = "210000E08B0A1B01";
    static final String HBA2 = "210000E08B0A1B09";
    /**
     * One binary gigabyte, 1073741824 bytes, used to size volumes.
     */
    static final long GB = 1024L * 1024L * 1024L;

    static ProvisioningService service;
    static Identity array = new Identity(ARRAY_GUID, IdentityType.GUID);
    static Identity host1 = new Identity("1~HOST~host1", IdentityType.GUID);

    @BeforeClass
    public static void startStation() throws Exception {
        // Binding port 0 makes the OS pick a free UDP port; the socket is closed at once so the
        // SNMP agents can bind that number.
        DatagramSocket udp = new DatagramSocket(0);
        System.setProperty("snmp.port", String.valueOf(udp.getLocalPort()));
        udp.close();
        // Chooses which DeviceStandIn agents run, so it must be set before startSnmpAgents.
        System.setProperty("standin.devices", "hds9900");
        DeviceStandIn.startSnmpAgents();

        File dir = Files.createTempDirectory("prov").toFile();
        FileWriter w = new FileWriter(new File(dir, "devices.properties"));
        w.write("0.type=hds\n0.name=raid450-a\n0.logicalName=raid450-a\n0.ipno="
            + System.getProperty("device.hds9900", "127.0.0.15") + "\n0.GUID=" + ARRAY_GUID
            + "\n0.name.ib=RAID450.6699\n"
            + "1.type=provswitch\n1.name=" + SWITCH_WWN + "\n1.GUID=1~SWITCH~WWN~" + SWITCH_WWN
            + "\n1.ipno=127.0.0.1\n1.logicalName=sw2g-1\n"
            + "2.type=provhost\n2.name=host1\n2.logicalName=host1\n2.hba=" + HBA1 + "\n2.GUID=1~HOST~host1\n"
            + "3.type=provhost\n3.name=host2\n3.logicalName=host2\n3.hba=" + HBA2 + "\n3.GUID=1~HOST~host2\n"
            + "0.active=Y\n1.active=Y\n2.active=Y\n3.active=Y\n");
        w.close();
        // the in-band data that gives the array its two ports
        w = new FileWriter(new File(dir, "host1.xml"));
        // One HBA.PORT holding two FCPTARGET.ASSET entries gives the array both of its ports.
        w.write("<report><host name='host1'><HBA.PORT portWWN='" + HBA1 + "'>" + target(PORT_A)
            + target(PORT_B) + "</HBA.PORT></host></report>");
        w.close();
        // The same free-port step, here for the RMI registry that Station.start creates.
        ServerSocket socket = new ServerSocket(0);
        System.setProperty("TR_RMI_REGISTRY_PORT", String.valueOf(socket.getLocalPort()));
        socket.close();
        // The agent store, device config and output all go under the temp directory, so separate
        // runs share no files.
        System.setProperty("storade.agentStore", dir.getPath());
        System.setProperty("storade.deviceConfig", new File(dir, "devices.properties").getPath());
        System.setProperty("storade.outputDir", dir.getPath());
        // The reports are instead parsed directly in the loop after Station.start.
        System.setProperty("storade.reportDelay", "3600");
        // getDeviceTypes is called first so the static table is filled before reflection reads and
        // changes it; get(null) works because the field is static.
        DevInfo.getDeviceTypes();
        Field table = DevInfo.class.getDeclaredField("table");
        table.setAccessible(true);
        Properties types = (Properties) table.get(null);
        // The hds mapping is added only when the loaded types lack one, so an existing mapping is
        // kept.
        if (types.getProperty("hds.facade") == null) {
            types.setProperty("hds.facade", HDSMFImpl.class.getName());
        }
        // Maps the provswitch and provhost types named in devices.properties to the nested facades
        // below.
        types.setProperty("provswitch.facade", ProvSwitch.class.getName());
        types.setProperty("provhost.facade", ProvHost.class.getName());

        // Station.start returns the registry that the service is looked up in.
        Registry registry = Station.start();
        MF[] installed = InstallerServiceFinder.getLocalInstallerService().getInstalledSystems();
        // ProvSwitch and ProvHost produce their own reports; any other system, here the array,
        // gets one from an HDSReportGenerator built on its properties. Parsing these reports fills
        // the domain model so fabric() and the service see the switch, the hosts and the ports.
        // The cast assumes every installed system extends AbstractMF.
        for (int i = 0; i < installed.length; i++) {
            AbstractMF mf = (AbstractMF) installed[i];
            DeviceHandler.getDeviceHandler().parseReport(mf, (mf instanceof ReportGenerator)
                ? ((ReportGenerator) mf).generateReport()
                : new HDSReportGenerator(mf.getProperties()).generateReport());
        }
        // The binding name is the provisioning API's package name.
        service = (ProvisioningService)
            registry.lookup("com.sun.netstorage.mgmt.esm.logic.provisioning.api");
    }

    /**
     * Builds one target element for host1's report with the WWN lowercased, e.g. PORT_A becomes
     * 50060e8000c3a100; this is why the tests compare WWNs ignoring case.
     */
    static String target(String wwn) {
        return "<FCPTARGET.ASSET SystemId='RAID450.6699' PortWWN='" + wwn.toLowerCase()
            + "' VendorId='HITACHI' ProductId='OPEN-V' PortState='2'/>";
    }

    /**
     * Returns the first fabric; the single switch makes one fabric. If no fabric exists, the array
     * index throws.
     */
    static Fabric fabric() throws Exception {
        return DomainModelFacility.Singleton.get().getAllFabrics()[0];
    }

    /**
     * The result must be a JobSubmitSuccess whose first argument is the job id, otherwise the cast
     * throws. Polls up to 100 times, 100 ms apart (about 10 s), and returns the last map seen even
     * if it never reached Complete, so the caller's assertion prints the unfinished job.
     */
    static Map runJob(ESMResult submitted) throws Exception {
        String jobId = (String) ((JobSubmitSuccess) submitted).getArgs()[0];
        Map job = null;
        for (int i = 0; i < 100; i++) {
            job = (Map) SSMJobFacility.Singleton.get().getJobDetails(jobId).get(JobConstants.JOB);
            if ("Complete".equals(job.get(JobConstants.JOB_STATUS))) {
                break;
            }
            Thread.sleep(100);
        }
        return job;
    }

    @Test
    public void storageSettingsAndArraysForAHost() throws Exception {
        // RAID5 must be offered for host1, and exactly one array must fit a RAID5 volume of 10 *
        // GB = 10737418240 bytes.
        assertTrue(Arrays.asList(service.getStorageSettings(host1))
                   .contains(GenericStorageSetting.RAID5));
        ArrayInfo[] arrays = service.getArraysCapableOfVolume(host1,
            GenericStorageSetting.RAID5, 10 * GB);
        assertEquals(1, arrays.length);
        assertEquals(array, arrays[0].getIdentity());
    }

    @Test
    public void arrayTargetsHostInfoAndZoneInfo() throws Exception {
        // If PORT_A is not among the targets, onSwitch stays null and the assertion below throws
        // NullPointerException; the assertion message lists all the targets.
        PortInfo[] targets = service.getArrayTargets(array);
        PortInfo onSwitch = null;
        for (int i = 0; i < targets.length; i++) {
            if (PORT_A.equalsIgnoreCase(targets[i].getWWN())) {
                onSwitch = targets[i];
            }
        }
        assertEquals(Arrays.asList(targets).toString(), fabric().getName(),
                     onSwitch.getFabricName());
        // Asked through PORT_A, host1 must show a single initiator, HBA1.
        HostInfo info = service.getHostInfo(host1, onSwitch.getIdentity());
        assertEquals(1, info.getInitiators().length);
        assertTrue(HBA1.equalsIgnoreCase(info.getInitiators()[0].getWWN()));
        // PORT_A reaches HBA1 through the switch, so the zone info must not be direct-attached.
        ZoneInfo zones = service.getZoneInfo(array, PORT_A, new String[] {HBA1});
        assertEquals(false, zones.isDirectAttached());
    }

    @Test
    public void createVolumeProvisionedToTheHost() throws Exception {
        // A 1 GB RAID5 volume, mapped as "9" read-write on PORT_A to HBA1; these two ports share
        // the fabric.
        VolumeConfig volume = new VolumeConfig(array, GB, GenericStorageSetting.RAID5, true,
            "9", StoragePermission.READ_WRITE, PORT_A,
            new Identity[] {new Identity(HBA1, IdentityType.WWN)});
        // The job must complete with SUCCESS, and the zone prov_zone read back from the fabric
        // must have two members.
        Map job = runJob(service.createVolume(new ZoneConfig(true, true, "prov_zone"), volume));
        assertEquals(job.toString(), ESMResult.SUCCESS.getStatusString(),
                     job.get(JobConstants.JOB_COMPLETE));
        String[] members = fabric().getZone("prov_zone").getMembers();
        assertEquals(2, members.length);
    }

    @Test
    public void hostWithNoPathToTheArrayFails() throws Exception {
        // The same request on PORT_B for HBA2, neither of which is on the switch, so the job must
        // fail. indexOf is case-sensitive, so the description must quote PORT_B in upper case.
        VolumeConfig volume = new VolumeConfig(array, GB, GenericStorageSetting.RAID5, true,
            "10", StoragePermission.READ_WRITE, PORT_B,
            new Identity[] {new Identity(HBA2, IdentityType.WWN)});
        Map job = runJob(service.createVolume(new ZoneConfig(true, true, "no_path"), volume));
        assertEquals(job.toString(), ESMResult.FAILED.getStatusString(),
                     job.get(JobConstants.JOB_COMPLETE));
        assertTrue(job.toString(), String.valueOf(job.get(JobConstants.JOB_DESC))
                   .indexOf(PORT_B) >= 0);
    }

    /** A switch facade whose report has the switch agent's shape. */
    public static class ProvSwitch extends AbstractMF implements ReportGenerator {

        /**
         * Registers the facade as its own report source.
         */
        public ProvSwitch(Properties props) {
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

        private static String port(int number, String attached) {
            // A port WWN is the first 14 characters of the switch WWN, then "0", then the number,
            // e.g. port 1 gives 100000C0DD00A101; this holds only for port numbers 0 to 9.
            String wwn = SWITCH_WWN.substring(0, 14) + "0" + number;
            return "<FibrePort CreationClassName='StorAdeSwitch_FibrePort'"
                + " SystemCreationClassName='StorAdeSwitch_UnitaryComputerSystem' SystemName='"
                + SWITCH_WWN + "' DeviceID='" + number + "' Name='" + wwn + "'>"
                + "<ProtocolEndpoint Name='" + wwn + "'>"
                + "<LogicalNetwork Name='" + SWITCH_WWN + "'/>"
                + "<ProtocolEndpoint Name='" + attached + "'/>"
                + "</ProtocolEndpoint></FibrePort>";
        }

        /**
         * A principal switch whose port 0 leads to HBA1 and port 1 to PORT_A, both in the logical
         * network named SWITCH_WWN; these two links are the only host-to-array path.
         */
        public String generateReport() {
            return "<report ReturnCode='OK'><model prefix='StorAdeSwitch'"
                + " package='com.sun.jade.cim.bean'><SystemView><UnitaryComputerSystem"
                + " CreationClassName='StorAdeSwitch_UnitaryComputerSystem' Name='" + SWITCH_WWN
                + "' PrincipalSwitch='Yes'>" + port(0, HBA1) + port(1, PORT_A)
                + "</UnitaryComputerSystem></SystemView></model></report>";
        }
    }

    /** A host facade whose report has the host HBA agent's shape. */
    public static class ProvHost extends AbstractMF implements ReportGenerator {

        public ProvHost(Properties props) {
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
         * Reads name and hba from the device's properties and reports one adapter, hba0, with one
         * FibrePort whose Name, DeviceID, PortWWN and endpoint are all the HBA WWN; a missing hba
         * key is concatenated as "null".
         */
        public String generateReport() {
            String name = getName();
            String hba = getProperties().getProperty("hba");
            return "<report ReturnCode='OK'><model prefix='StorAdeHBA'"
                + " package='com.sun.jade.cim.bean'><SystemView><System"
                + " CreationClassName='StorAdeHBA_System' Name='" + name + "'>"
                + "<FibreChannelAdapter CreationClassName='StorAdeHBA_FibreChannelAdapter'"
                + " SystemCreationClassName='StorAdeHBA_System' SystemName='" + name + "'"
                + " DeviceID='hba0'><FibrePort CreationClassName='StorAdeHBA_FibrePort'"
                + " SystemCreationClassName='StorAdeHBA_System' SystemName='" + name + "'"
                + " Name='" + hba + "' DeviceID='" + hba + "' PortWWN='" + hba
                + "'><ProtocolEndPoint CreationClassName='StorAdeHBA_ProtocolEndPoint' Name='"
                + hba + "'/></FibrePort>"
                + "</FibreChannelAdapter></System></SystemView></model></report>";
        }
    }
}
