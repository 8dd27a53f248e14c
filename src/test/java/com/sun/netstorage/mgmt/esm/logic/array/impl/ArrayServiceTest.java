/*
 * Starts an SNMP agent for one array model, writes a device file and host agent data into a temp
 * folder, starts the station, and loads each installed system's generated report into the domain
 * model, all before the tests use the array service over RMI. The tests query RAID settings and
 * capable arrays; create, map and mask a volume; read LUN mappings; and run volume creation as a
 * job that is polled until it ends. All tests share the station and the array, so volumes made in
 * one test remain for the others.
 */
package com.sun.netstorage.mgmt.esm.logic.array.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.sun.jade.device.array.hds.service.HDSMFImpl;
import com.sun.jade.device.array.hds.service.HDSReportGenerator;
import com.sun.jade.apps.discovery.InstallerServiceFinder;
import com.sun.jade.device.util.DevInfo;
import com.sun.jade.device.util.DeviceHandler;
import com.sun.jade.logic.mf.AbstractMF;
import com.sun.jade.logic.mf.MF;
import com.sun.netstorage.mgmt.esm.common.array.GenericStorageSetting;
import com.sun.netstorage.mgmt.esm.common.array.LunNumberInfo;
import com.sun.netstorage.mgmt.esm.common.array.StoragePermission;
import com.sun.netstorage.mgmt.esm.common.array.StorageSetting;
import com.sun.netstorage.mgmt.esm.common.group.GroupScopeType;
import com.sun.netstorage.mgmt.esm.common.group.GroupSpecificationFactory;
import com.sun.netstorage.mgmt.esm.common.group.GroupSpecificationIF;
import com.sun.netstorage.mgmt.esm.logic.array.api.ArrayInfo;
import com.sun.netstorage.mgmt.esm.logic.array.api.ArrayService;
import com.sun.netstorage.mgmt.esm.logic.array.api.InvalidGroupException;
import com.sun.netstorage.mgmt.esm.logic.array.api.LunMapping;
import com.sun.netstorage.mgmt.esm.logic.array.api.LunMasking;
import com.sun.netstorage.mgmt.esm.logic.domainmodel.api.DomainModelFacility;
import com.sun.netstorage.mgmt.esm.logic.domainmodel.api.StorageVolume;
import com.sun.netstorage.mgmt.esm.logic.identity.api.DeviceFlavor;
import com.sun.netstorage.mgmt.esm.logic.identity.api.Identity;
import com.sun.netstorage.mgmt.esm.logic.identity.api.IdentityType;
import com.sun.netstorage.mgmt.esm.logic.jobservice.api.JobConstants;
import com.sun.netstorage.mgmt.esm.logic.jobservice.api.SSMJobFacility;
import com.sun.netstorage.mgmt.shared.result.JobSubmitSuccess;
import com.sun.netstorage.mgmt.util.result.ESMResult;
import com.sun.netstorage.mgmt.esm.util.system.Station;

import java.io.File;
import java.io.FileWriter;
import java.lang.reflect.Field;
import java.net.DatagramSocket;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.rmi.registry.Registry;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import org.junit.BeforeClass;
import org.junit.Test;

import standin.DeviceStandIn;

/**
 * The array service over RMI, with the station and the stand-in's 9900 array (its
 * configuration tables: ports CL1-A 50060E8000C3A100 and CL2-A 50060E8000C3A110, parity
 * groups 1-1 RAID5 with 180 GB free and 1-2 RAID1 with 30 GB free, volumes 00:00 and
 * 00:01).
 */
public class ArrayServiceTest {

    /**
     * The GUID the array is registered under in devices.properties, through which every test
     * addresses the array.
     */
    static final String GUID = "1~ARRAY~RAID450.6699";
    /**
     * Port WWNs in lowercase, as the host data and the target identities use them.
     */
    static final String PORT_A = "50060e8000c3a100";
    static final String PORT_B = "50060e8000c3a110";
    /**
     * The HBA port of dbhost1 that sees PORT_A, and the one that masking grants access.
     */
    static final String HBA_PORT = "210000e08b0a1b01";
    /**
     * 1024^3 = 1073741824 bytes; all sizes below are multiples of it.
     */
    static final long GB = 1024L * 1024L * 1024L;

    static Registry registry;
    static ArrayService service;
    static Identity array = new Identity(GUID, IdentityType.GUID);

    @BeforeClass
    public static void startStation() throws Exception {
        // Port 0 gives a free UDP port for snmp.port, and the socket closes before the agents
        // started below bind it.
        DatagramSocket udp = new DatagramSocket(0);
        System.setProperty("snmp.port", String.valueOf(udp.getLocalPort()));
        udp.close();
        System.setProperty("standin.devices", "hds9900");
        DeviceStandIn.startSnmpAgents();

        File dir = Files.createTempDirectory("array").toFile();
        FileWriter w = new FileWriter(new File(dir, "devices.properties"));
        // Device 0 is an active hds device whose address comes from device.hds9900 when that
        // property is set.
        w.write("0.type=hds\n0.name=raid450-a\n0.logicalName=raid450-a\n0.ipno="
            + System.getProperty("device.hds9900", "127.0.0.15") + "\n0.GUID=" + GUID
            + "\n0.name.ib=RAID450.6699\n0.active=Y\n");
        w.close();
        // the host agent data of a host that sees the array's two ports
        w = new FileWriter(new File(dir, "dbhost1.xml"));
        // Two HBA ports of dbhost1, each seeing one array port, both with LUN 0 of the same LUID.
        w.write("<report><host name='dbhost1'>" + hostPort(HBA_PORT, PORT_A)
            + hostPort("210000e08b0a1b02", PORT_B) + "</host></report>");
        w.close();
        ServerSocket socket = new ServerSocket(0);
        System.setProperty("TR_RMI_REGISTRY_PORT", String.valueOf(socket.getLocalPort()));
        socket.close();
        // Agent data, device configuration and output all point at the temp folder.
        System.setProperty("storade.agentStore", dir.getPath());
        System.setProperty("storade.deviceConfig", new File(dir, "devices.properties").getPath());
        System.setProperty("storade.outputDir", dir.getPath());
        System.setProperty("storade.reportDelay", "3600");
        // Loads the device type table first so the static field read by reflection below is
        // already filled. hds.facade is added only when the table lacks it, and it names
        // HDSMFImpl.
        DevInfo.getDeviceTypes();
        Field table = DevInfo.class.getDeclaredField("table");
        table.setAccessible(true);
        Properties types = (Properties) table.get(null);
        if (types.getProperty("hds.facade") == null) {
            types.setProperty("hds.facade", HDSMFImpl.class.getName());
        }
        // Every property above is set before the station starts.
        registry = Station.start();
        // Each installed system's report is generated from its properties and parsed, so the
        // array's ports, groups and volumes are known before any test runs.
        MF[] installed = InstallerServiceFinder.getLocalInstallerService().getInstalledSystems();
        for (int i = 0; i < installed.length; i++) {
            AbstractMF mf = (AbstractMF) installed[i];
            DeviceHandler.getDeviceHandler().parseReport(mf,
                new HDSReportGenerator(mf.getProperties()).generateReport());
        }
        service = (ArrayService) registry.lookup("com.sun.netstorage.mgmt.esm.logic.array.api");
    }

    static String hostPort(String hba, String target) {
        // Example: hostPort(HBA_PORT, PORT_A) nests a target with PortWWN 50060e8000c3a100 under
        // HBA port 210000e08b0a1b01, with LUN 0 of 20971520 blocks of 512 bytes, which is
        // 10737418240 bytes or 10 GB.
        return "<HBA.PORT portWWN='" + hba + "'><FCPTARGET.ASSET SystemId='RAID450.6699' PortWWN='"
            + target + "' VendorId='HITACHI' ProductId='OPEN-V' PortState='2'"
            + " FabricName='100000c0dd00a1b2'><LUN.ASSET LUID='60060e8000c3a1000000c3a100000000'"
            + " FcpLunId='0' BlockSize='512' NumBlocks='20971520'/></FCPTARGET.ASSET></HBA.PORT>";
    }

    /**
     * Returns a List so that two results compare with equals and print readably in failure
     * messages.
     */
    static List settings(StorageSetting[] settings) {
        return Arrays.asList(settings);
    }

    @Test
    public void volumeSettingsOfArraysAndOfAGroup() throws Exception {
        List ofArray = settings(service.getStorageSettingsForVolume(new Identity[] {array}));
        assertTrue(ofArray.toString(), ofArray.contains(GenericStorageSetting.RAID5));
        assertTrue(ofArray.toString(), ofArray.contains(GenericStorageSetting.RAID1));
        // A SAN group with a null scope identity is accepted, and with only one array known it
        // must offer the same settings as that array.
        GroupSpecificationIF san = GroupSpecificationFactory.Singleton.get()
            .createGroupSpecification(GroupScopeType.SAN, null, DeviceFlavor.ARRAY);
        assertEquals(ofArray, settings(service.getStorageSettingsForVolume(san)));
    }

    @Test
    public void arraysCapableOfAVolumeAndASizeRefused() throws Exception {
        // 20 GB RAID1 fits the RAID1 group's free space but 40 GB does not, and the larger size
        // yields an empty array rather than an exception.
        ArrayInfo[] capable = service.getArraysCapableOfVolume(new Identity[] {array}, 20 * GB,
                                                               GenericStorageSetting.RAID1);
        assertEquals(1, capable.length);
        assertEquals(array, capable[0].getIdentity());
        assertEquals(0, service.getArraysCapableOfVolume(new Identity[] {array}, 40 * GB,
            GenericStorageSetting.RAID1).length);
        try {
            // A fabric WWN the service does not know makes the group invalid, and the error
            // message names that WWN.
            service.getArraysCapableOfVolume(GroupSpecificationFactory.Singleton.get()
                .createGroupSpecification(GroupScopeType.FABRIC,
                    new Identity("nofabric", IdentityType.FABRIC_WWN), DeviceFlavor.ARRAY),
                GB, GenericStorageSetting.RAID5);
            fail("unknown fabric");
        } catch (InvalidGroupException e) {
            assertTrue(e.getMessage(), e.getMessage().indexOf("nofabric") >= 0);
        }
    }

    @Test
    public void createVolumeMapAndMaskIt() throws Exception {
        // The new volume is the last one in the model's list, and its name is the value of the
        // returned identity.
        Identity volume = service.createVolume(array, 5 * GB, GenericStorageSetting.RAID5);
        StorageVolume[] volumes =
            DomainModelFacility.Singleton.get().getStorageArray(array).getStorageVolumes();
        StorageVolume created = volumes[volumes.length - 1];
        assertEquals(volume.getValue(), created.getName());
        assertEquals(5 * GB, created.getCapacity());

        Identity[] targets = {new Identity(array, PORT_A, IdentityType.WWN)};
        LunNumberInfo free = service.getLunNumberInfo(targets);
        // The first free LUN on PORT_A is 2 before mapping and 3 after, so mapping takes exactly
        // the number given.
        assertEquals(2, free.getAvailableNumbers()[0]);
        service.mapVolume(volume, targets, 2);
        assertEquals(3, service.getLunNumberInfo(targets).getAvailableNumbers()[0]);
        try {
            // Mapping to a LUN number that is already taken fails with OperationFailedException.
            service.mapVolume(volume, targets, 2);
            fail("LUN 2 in use");
        } catch (com.sun.netstorage.mgmt.esm.logic.array.api.OperationFailedException e) {
            assertTrue(e.getMessage(), e.getMessage().indexOf("LUN 2 is in use") >= 0);
        }
        // Grants HBA_PORT read-write access through PORT_A, which gives one permission.
        service.maskVolume(volume, targets, new Identity[] {new Identity(HBA_PORT,
            IdentityType.WWN)}, StoragePermission.READ_WRITE);
        LunMasking masking = service.getLunMasking(volume);
        assertEquals(1, masking.getPermissions().length);

        // the form that masks and maps
        Identity[] second = {new Identity(array, PORT_B, IdentityType.WWN)};
        // The overload with a LUN number masks through PORT_B and also maps the volume there as
        // LUN 7.
        service.maskVolume(volume, second, new Identity[] {new Identity(HBA_PORT,
            IdentityType.WWN)}, StoragePermission.READ_WRITE, 7);
        assertEquals(2, service.getLunMasking(volume).getPermissions().length);
        boolean mapped = false;
        LunMapping[] mappings = service.getLunMappings(array);
        for (int i = 0; i < mappings.length; i++) {
            // |= keeps the flag true once any mapping has both LUN 7 and this volume.
            mapped |= mappings[i].getLunNumber() == 7
                && mappings[i].getVolume().getValue().equals(volume.getValue());
        }
        assertTrue(Arrays.asList(mappings).toString(), mapped);
    }

    @Test
    public void lunMappingsOfTheArray() throws Exception {
        LunMapping[] mappings = service.getLunMappings(array);
        assertTrue(mappings.length >= 2);
        // The first mapping is volume 00-00 as LUN 0, reached through both ports.
        assertEquals("00-00", mappings[0].getVolume().getValue());
        assertEquals(0, mappings[0].getLunNumber());
        assertEquals(2, mappings[0].getPorts().length);
    }

    @Test
    public void createVolumesAsAJob() throws Exception {
        // Volume creation runs as a job, and the first argument of the submit result is the job
        // id.
        ESMResult result = service.createVolumes(new Identity[] {array}, 2 * GB,
                                                 GenericStorageSetting.RAID1);
        assertTrue(result instanceof JobSubmitSuccess);
        String jobId = (String) ((JobSubmitSuccess) result).getArgs()[0];
        SSMJobFacility jobs = SSMJobFacility.Singleton.get();
        Map job = null;
        // Polls at most 100 times, 100 ms apart, until the status is Complete. If it never is, the
        // assertions below fail and show the job map.
        for (int i = 0; i < 100; i++) {
            job = (Map) jobs.getJobDetails(jobId).get(JobConstants.JOB);
            if ("Complete".equals(job.get(JobConstants.JOB_STATUS))) {
                break;
            }
            Thread.sleep(100);
        }
        assertEquals(job.toString(), "Success", job.get(JobConstants.JOB_COMPLETE));
        // A finished job reports progress 100 and one child job, for the one array given.
        assertEquals(new Integer(100), job.get(JobConstants.JOB_PROGRESS));
        Map children = (Map) jobs.getJobDetails(jobId).get(JobConstants.JOB_CHILDREN);
        assertEquals(1, children.size());
    }
}
