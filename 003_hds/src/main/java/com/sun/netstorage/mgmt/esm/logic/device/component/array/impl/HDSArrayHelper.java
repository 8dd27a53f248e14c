/*
 * Carries out the array-helper operations of a 9900 facade through SNMP reads and writes of the
 * array's MIB tables. Every public method is synchronized and opens its own Session, which first
 * finds the array's serial number. The Session then walks whole table columns into maps keyed by
 * the row index that follows the serial, for example 0.26 for CU 0 and LDEV 26. Values from
 * different columns are joined by equal index. Each change is sent as one SET request built from
 * VariableBindings. attachToArrays registers a listener that gives each new or discovered 9900
 * facade its own helper.
 */
package com.sun.netstorage.mgmt.esm.logic.device.component.array.impl;

import com.sun.jade.apps.discovery.InstallEvent;
import com.sun.jade.apps.discovery.InstallListener;
import com.sun.jade.apps.discovery.InstallerServiceImpl;
import com.sun.jade.device.array.hds.service.HDSMFImpl;
import com.sun.netstorage.mgmt.esm.common.array.LunMappingInfo;
import com.sun.netstorage.mgmt.esm.common.array.LunMaskingInfo;
import com.sun.netstorage.mgmt.esm.common.array.LunNumberInfo;
import com.sun.netstorage.mgmt.esm.common.array.StoragePermission;
import com.sun.netstorage.mgmt.esm.common.array.StorageSetting;
import com.sun.netstorage.mgmt.esm.common.array.StorageSettingFactory;
import com.sun.netstorage.mgmt.esm.logic.device.api.FacadeComponent;
import com.sun.netstorage.mgmt.esm.logic.device.component.array.api.AllocatedPoolBean;
import com.sun.netstorage.mgmt.esm.logic.device.component.array.api.ArrayHelper;
import com.sun.netstorage.mgmt.esm.logic.device.component.array.api.PartitionBean;
import com.sun.netstorage.mgmt.esm.logic.device.component.array.api.VolumeBean;
import com.sun.netstorage.mgmt.esm.logic.device.component.array.api.VolumeResult;
import com.sun.netstorage.mgmt.esm.util.system.Configuration;

import java.io.IOException;
import java.net.InetAddress;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import org.snmp4j.CommunityTarget;
import org.snmp4j.PDU;
import org.snmp4j.Snmp;
import org.snmp4j.event.ResponseEvent;
import org.snmp4j.mp.SnmpConstants;
import org.snmp4j.smi.Integer32;
import org.snmp4j.smi.OID;
import org.snmp4j.smi.OctetString;
import org.snmp4j.smi.UdpAddress;
import org.snmp4j.smi.Variable;
import org.snmp4j.smi.VariableBinding;
import org.snmp4j.transport.DefaultUdpTransportMapping;

/**
 * The array helper of the 9900-series array facades. It reads the array's
 * configuration from the configuration tables of the array's MIB over SNMP
 * (fibre ports, parity groups with their free space, logical devices, LU
 * paths, LUN security) and configures the array by writing the same tables:
 * a volume is a new logical device carved from a parity group's free space,
 * mapped by an LU path on each target port and masked by the initiators that
 * LUN security lets through to it on the port. The pools are the parity
 * groups; the array has no partitions. Sizes in the MIB are megabytes.
 * <p>
 * The tables are read under the array's serial number, then by: port id;
 * parity group; CU and LDEV; port id and LUN (LU paths); port id, CU and LDEV
 * (LUN security). Settings: <code>snmp.port</code>, <code>snmp.timeout</code>,
 * <code>snmp.tries</code>, <code>snmp.community</code>.
 */
public class HDSArrayHelper implements ArrayHelper, FacadeComponent {

    /** The CIM class of the 9900 facades. */
    public static final String ARRAY_CLASS = "StorEdge9900_System";

    /** The highest LUN number of a port. */
    public static final int HIGHEST_LUN = 255;

    /**
     * Root of the array's configuration MIB. Each column constant below appends a table and a
     * column, and rows under it are indexed by the serial number followed by the table's own keys.
     */
    private static final String MIB = "1.3.6.1.4.1.116.5.11.4.1.1";
    private static final String SERIAL = MIB + ".5.1.1";
    private static final String PORT_ID = MIB + ".11.1.1.2";
    private static final String PORT_WWN = MIB + ".11.1.1.9";
    private static final String PG_NUMBER = MIB + ".13.6.1.3";
    private static final String PG_NAME = MIB + ".13.6.1.4";
    private static final String PG_RAID = MIB + ".13.6.1.5";
    private static final String PG_FREE = MIB + ".13.6.1.8";
    private static final String LDEV_CU = MIB + ".10.1.1.2";
    private static final String LDEV_LDEV = MIB + ".10.1.1.3";
    private static final String LDEV_EMULATION = MIB + ".10.1.1.4";
    private static final String LDEV_SIZE = MIB + ".10.1.1.8";
    private static final String LDEV_RAID = MIB + ".10.1.1.12";
    private static final String PGLDEV_PG = MIB + ".18.2.1.3";
    private static final String PGLDEV_CU = MIB + ".18.2.1.5";
    private static final String PGLDEV_LDEV = MIB + ".18.2.1.6";
    private static final String PATH_PORT = MIB + ".11.2.2.1.3";
    private static final String PATH_LUN = MIB + ".11.2.2.1.5";
    private static final String PATH_CU = MIB + ".11.2.2.1.6";
    private static final String PATH_LDEV = MIB + ".11.2.2.1.7";
    private static final String SECURITY_PORT = MIB + ".11.4.4.1.2";
    private static final String SECURITY_WWNS = MIB + ".11.4.4.1.7";

    /**
     * Converts between the MIB's whole megabytes and the byte sizes of the beans.
     */
    private static final long MB = 1024L * 1024L;

    /**
     * Supplies the array's address for each Session and its name for error messages.
     */
    private final HDSMFImpl myFacade;

    /**
     * @param theFacade the array's facade
     */
    public HDSArrayHelper(HDSMFImpl theFacade) {
        myFacade = theFacade;
    }

    /**
     * Adds an array helper to every 9900 facade installed from now on.
     */
    public static void attachToArrays() {
        InstallerServiceImpl._addInstallListener(new InstallListener() {
            public void notify(InstallEvent event) {
                // Only NEW and DISCOVERED events count, and only facades whose class name is the
                // 9900 CIM class, so other modes and other facades get no helper.
                if (event.getMode() != InstallEvent.NEW
                    && event.getMode() != InstallEvent.DISCOVERED) {
                    return;
                }
                Object source = event.getSource();
                if (source instanceof HDSMFImpl
                    && ARRAY_CLASS.equals(((HDSMFImpl) source).getClassName())) {
                    ((HDSMFImpl) source).addComponent(new HDSArrayHelper((HDSMFImpl) source));
                }
            }
        });
    }

    public String getHelperName() {
        return HELPER_NAME;
    }

    /** The array has no partitions. */
    public PartitionBean[] getPartitions() throws RemoteException {
        return new PartitionBean[0];
    }

    /** @return the parity groups */
    public synchronized AllocatedPoolBean[] getAllocatedPools(String partition)
        throws RemoteException {
        // Each call opens its own session and closes it in finally, so no SNMP transport outlives
        // the call, even when a walk throws.
        Session s = open();
        try {
            return readPools(s);
        } finally {
            s.close();
        }
    }

    /** @return the parity groups of the setting with the size free */
    public synchronized AllocatedPoolBean[] getAllocatedPools(String partition,
            StorageSetting setting, long volumeSize) throws RemoteException {
        // Reads every pool through the other overload, re-entering this object's monitor, which
        // Java allows, and keeps only those that fit.
        AllocatedPoolBean[] pools = getAllocatedPools(partition);
        List result = new ArrayList();
        for (int i = 0; i < pools.length; i++) {
            if (fits(pools[i], setting, volumeSize)) {
                result.add(pools[i]);
            }
        }
        return (AllocatedPoolBean[]) result.toArray(new AllocatedPoolBean[result.size()]);
    }

    private static boolean fits(AllocatedPoolBean pool, StorageSetting setting, long size) {
        // A pool without a setting never fits, and a null setting accepts any RAID type. Otherwise
        // the setting must equal the pool's or be compatible with it, and the free bytes must
        // cover the size. For example, 10 GB free fits a 10 GB volume but not one a byte larger.
        return pool.getSetting() != null
            && (setting == null || setting.equals(pool.getSetting())
                || pool.getSetting().isCompatible(setting))
            && pool.getRemainingCapacity() >= size;
    }

    /** @return the logical devices */
    public synchronized VolumeBean[] getVolumes(String partition) throws RemoteException {
        Session s = open();
        try {
            // Each row of the size column is one logical device. Its RAID type comes from the same
            // index in the RAID column, and a missing row there gives a null setting.
            Map sizes = s.walk(LDEV_SIZE);
            Map raids = s.walk(LDEV_RAID);
            List result = new ArrayList();
            for (Iterator i = sizes.entrySet().iterator(); i.hasNext();) {
                Map.Entry e = (Map.Entry) i.next();
                String index = (String) e.getKey();
                result.add(volume(index, toInt(e.getValue()),
                                  toString(raids.get(index))));
            }
            return (VolumeBean[]) result.toArray(new VolumeBean[result.size()]);
        } finally {
            s.close();
        }
    }

    /** @return a mapping per volume and LUN, with its target ports */
    public synchronized LunMappingInfo[] getLunMapping(String partition)
        throws RemoteException {
        Session s = open();
        try {
            Map wwns = portWWNs(s);
            Map ports = s.walk(PATH_PORT);
            Map luns = s.walk(PATH_LUN);
            Map cus = s.walk(PATH_CU);
            Map ldevs = s.walk(PATH_LDEV);
            // LU path rows are grouped by volume name and LUN under keys such as 00-1A/5. A volume
            // mapped at LUN 5 on two ports thus yields one LunMappingInfo with both port WWNs, and
            // LinkedHashMap keeps the walk order.
            Map mappings = new LinkedHashMap();
            for (Iterator i = ports.keySet().iterator(); i.hasNext();) {
                String index = (String) i.next();
                String volume = volumeName(toInt(cus.get(index)), toInt(ldevs.get(index)));
                int lun = toInt(luns.get(index));
                String key = volume + "/" + lun;
                List targets = (List) mappings.get(key);
                if (targets == null) {
                    targets = new ArrayList();
                    mappings.put(key, targets);
                }
                // A path whose port id has no row in the port table adds a null WWN.
                targets.add(wwns.get(new Integer(toInt(ports.get(index)))));
            }
            List result = new ArrayList();
            for (Iterator i = mappings.entrySet().iterator(); i.hasNext();) {
                Map.Entry e = (Map.Entry) i.next();
                String key = (String) e.getKey();
                List targets = (List) e.getValue();
                // The key is split at its first slash; volume names are hex digits and a dash, so
                // that slash always separates name and LUN.
                result.add(new LunMappingInfo(key.substring(0, key.indexOf('/')),
                    Integer.parseInt(key.substring(key.indexOf('/') + 1)),
                    (String[]) targets.toArray(new String[targets.size()])));
            }
            return (LunMappingInfo[]) result.toArray(new LunMappingInfo[result.size()]);
        } finally {
            s.close();
        }
    }

    /** @return the initiators let through to the volume on each port */
    public synchronized LunMaskingInfo getLunMasking(String partition, String volumeName)
        throws RemoteException {
        Session s = open();
        try {
            int[] cuLdev = parseVolume(volumeName);
            Map wwns = portWWNs(s);
            Map ports = s.walk(SECURITY_PORT);
            Map allowed = s.walk(SECURITY_WWNS);
            LunMaskingInfo info = new LunMaskingInfo();
            for (Iterator i = ports.keySet().iterator(); i.hasNext();) {
                String index = (String) i.next();
                // Security rows are indexed port.CU.LDEV, so row[1] and row[2] select the rows of
                // the asked volume.
                int[] row = parseIndex(index);
                if (row[1] != cuLdev[0] || row[2] != cuLdev[1]) {
                    continue;
                }
                String target = (String) wwns.get(new Integer(toInt(ports.get(index))));
                // Each WWN listed in the row is recorded as READ_WRITE for that port's WWN; a row
                // with an empty list records nothing.
                String[] initiators = split(toString(allowed.get(index)));
                for (int n = 0; n < initiators.length; n++) {
                    info.setPermission(target, initiators[n], StoragePermission.READ_WRITE);
                }
            }
            return info;
        } finally {
            s.close();
        }
    }

    /** @return the LUN numbers free on all the target ports */
    public synchronized LunNumberInfo getLunNumberInfo(String partition, String[] targetNames)
        throws RemoteException {
        Session s = open();
        try {
            // Port ids are resolved first, and portId throws for a WWN the array lacks, so one
            // unknown target fails the whole call. The set drops duplicate ports.
            Set portIds = new LinkedHashSet();
            for (int i = 0; i < targetNames.length; i++) {
                portIds.add(new Integer(portId(s, targetNames[i])));
            }
            // A LUN counts as used when any of the ports has a path at it, so the result holds the
            // numbers free on all of them at once. For example, LUN 0 used on port 1 and LUN 1
            // used on port 2 leave LUNs 2 to 255 free, 254 numbers.
            Set used = new TreeSet();
            Map ports = s.walk(PATH_PORT);
            Map luns = s.walk(PATH_LUN);
            for (Iterator i = ports.keySet().iterator(); i.hasNext();) {
                String index = (String) i.next();
                if (portIds.contains(new Integer(toInt(ports.get(index))))) {
                    used.add(new Integer(toInt(luns.get(index))));
                }
            }
            // Sized as 256 minus the used count; the loop below fills it in ascending order.
            int[] free = new int[HIGHEST_LUN + 1 - used.size()];
            int n = 0;
            for (int lun = 0; lun <= HIGHEST_LUN; lun++) {
                if (!used.contains(new Integer(lun))) {
                    free[n++] = lun;
                }
            }
            return new LunNumberInfo(HIGHEST_LUN, free);
        } finally {
            s.close();
        }
    }

    /**
     * Creates a logical device of the size (rounded up to whole megabytes)
     * in the first parity group of the setting that has the space free.
     */
    public synchronized VolumeResult createVolume(String partition, StorageSetting setting,
            long volumeSize, String metaPartition) throws RemoteException {
        Session s = open();
        try {
            // Pools are read in this same session, and the first pool in walk order that fits is
            // chosen, by the same rule as the filtering getAllocatedPools.
            AllocatedPoolBean[] pools = readPools(s);
            AllocatedPoolBean pool = null;
            for (int i = 0; i < pools.length && pool == null; i++) {
                if (fits(pools[i], setting, volumeSize)) {
                    pool = pools[i];
                }
            }
            if (pool == null) {
                throw new RemoteException("No parity group of setting " + setting + " has "
                                          + volumeSize + " bytes free");
            }
            // The parity group number is the property that the pool bean from readPools adds.
            int pg = Integer.parseInt(pool.toProperties().getProperty("ParityGroup"));
            // Rounded up to whole megabytes: 1 byte gives 1, exactly 2 MB gives 2, and 2 MB plus 1
            // byte gives 3.
            int sizeMb = (int) ((volumeSize + MB - 1) / MB);
            // The new device always goes into CU 0 and takes the LDEV one above the highest in use
            // there. For example, LDEVs 0.0, 0.1 and 0.4 give 0.5, and an empty CU 0 gives 0.0;
            // gaps are not reused.
            int cu = 0;
            int ldev = 0;
            Map ldevs = s.walk(LDEV_LDEV);
            for (Iterator i = ldevs.keySet().iterator(); i.hasNext();) {
                int[] index = parseIndex((String) i.next());
                if (index[0] == cu) {
                    ldev = Math.max(ldev, index[1] + 1);
                }
            }
            String index = cu + "." + ldev;
            // The row index is CU.LDEV, appended to the serial for every OID being set.
            String row = s.serial + "." + index;
            String raid = pool.getSetting().getId();
            // A single SET creates the device row, links it to the parity group and lowers the
            // group's free megabytes by the new size. For example, 10240 MB free and 2048 MB asked
            // leaves 8192.
            s.set(new VariableBinding[] {
                bind(LDEV_CU + "." + row, new Integer32(cu)),
                bind(LDEV_LDEV + "." + row, new Integer32(ldev)),
                bind(LDEV_EMULATION + "." + row, new OctetString("OPEN-V")),
                bind(LDEV_SIZE + "." + row, new Integer32(sizeMb)),
                bind(LDEV_RAID + "." + row, new OctetString(raid)),
                bind(PGLDEV_PG + "." + row, new Integer32(pg)),
                bind(PGLDEV_CU + "." + row, new Integer32(cu)),
                bind(PGLDEV_LDEV + "." + row, new Integer32(ldev)),
                bind(PG_FREE + "." + s.serial + "." + pg,
                     new Integer32((int) (pool.getRemainingCapacity() / MB) - sizeMb))
            });
            // The returned bean is built from the values written, not read back from the array.
            return new VolumeResult(volume(index, sizeMb, raid));
        } finally {
            s.close();
        }
    }

    /** Adds the volume's LU path of the LUN on each target port. */
    public synchronized void mapVolume(String partition, String volumeName,
            String[] targetNames, int lun) throws RemoteException {
        Session s = open();
        try {
            // The name is parsed and the device checked before anything is written, so a malformed
            // name or a device with no size row fails with nothing set.
            int[] cuLdev = parseVolume(volumeName);
            checkVolume(s, cuLdev);
            Map luns = s.walk(PATH_LUN);
            List binds = new ArrayList();
            for (int i = 0; i < targetNames.length; i++) {
                int port = portId(s, targetNames[i]);
                String row = s.serial + "." + port + "." + lun;
                // LU path rows are indexed port.LUN, so an existing index means the LUN is taken
                // on that port. A LUN taken on any one port stops the whole mapping before the
                // SET.
                if (luns.containsKey(port + "." + lun)) {
                    throw new RemoteException("LUN " + lun + " is in use on port "
                                              + targetNames[i]);
                }
                // Each port gets a row of four columns, and the rows of all ports go out in one
                // SET.
                binds.add(bind(PATH_PORT + "." + row, new Integer32(port)));
                binds.add(bind(PATH_LUN + "." + row, new Integer32(lun)));
                binds.add(bind(PATH_CU + "." + row, new Integer32(cuLdev[0])));
                binds.add(bind(PATH_LDEV + "." + row, new Integer32(cuLdev[1])));
            }
            s.set((VariableBinding[]) binds.toArray(new VariableBinding[binds.size()]));
        } finally {
            s.close();
        }
    }

    /**
     * Lets the initiator through to the volume on each target port, or,
     * with the permission NONE, no longer.
     */
    public synchronized void maskVolume(String partition, String volumeName,
            String[] targetNames, String wwn, StoragePermission permission)
        throws RemoteException {
        Session s = open();
        try {
            int[] cuLdev = parseVolume(volumeName);
            checkVolume(s, cuLdev);
            // The allowed-WWN column is read once, and each port's list is edited from it.
            Map allowed = s.walk(SECURITY_WWNS);
            List binds = new ArrayList();
            // The initiator is kept without colons or dashes and in upper case, for example
            // 12:ab-cd becomes 12ABCD.
            String initiator = plain(wwn).toUpperCase();
            for (int i = 0; i < targetNames.length; i++) {
                int port = portId(s, targetNames[i]);
                String index = port + "." + cuLdev[0] + "." + cuLdev[1];
                String row = s.serial + "." + index;
                // LinkedHashSet keeps the listed order and drops duplicates, so granting an
                // initiator that is already listed leaves the list unchanged.
                Set wwns = new LinkedHashSet();
                String[] old = split(toString(allowed.get(index)));
                for (int n = 0; n < old.length; n++) {
                    wwns.add(old[n]);
                }
                // Every permission other than NONE grants access. NONE removes the initiator; when
                // it isn't listed, the row is still rewritten with the same list.
                if (StoragePermission.NONE.equals(permission)) {
                    wwns.remove(initiator);
                } else {
                    wwns.add(initiator);
                }
                StringBuffer list = new StringBuffer();
                for (Iterator w = wwns.iterator(); w.hasNext();) {
                    list.append(list.length() > 0 ? "," : "").append(w.next());
                }
                // Each port row is written whole, port id and comma list, and the rows of all
                // ports go out in one SET.
                binds.add(bind(SECURITY_PORT + "." + row, new Integer32(port)));
                binds.add(bind(SECURITY_WWNS + "." + row, new OctetString(list.toString())));
            }
            s.set((VariableBinding[]) binds.toArray(new VariableBinding[binds.size()]));
        } finally {
            s.close();
        }
    }

    /**
     * Builds one pool per parity-group row. A group's used space is the sum of the sizes of the
     * LDEVs the group-to-LDEV table assigns to it, both tables indexed by CU.LDEV. The total is
     * that sum plus the free space. For example, 1000 MB free and LDEVs of 200 and 300 MB give
     * 1000 MB remaining and 1500 MB in total, both in bytes.
     */
    private AllocatedPoolBean[] readPools(Session s) throws RemoteException {
        Map numbers = s.walk(PG_NUMBER);
        Map names = s.walk(PG_NAME);
        Map raids = s.walk(PG_RAID);
        Map free = s.walk(PG_FREE);
        Map used = new LinkedHashMap();
        Map groups = s.walk(PGLDEV_PG);
        Map sizes = s.walk(LDEV_SIZE);
        for (Iterator i = groups.entrySet().iterator(); i.hasNext();) {
            Map.Entry e = (Map.Entry) i.next();
            Integer pg = new Integer(toInt(e.getValue()));
            // A link to an LDEV with no size row counts as 0 MB.
            long size = sizes.containsKey(e.getKey()) ? toInt(sizes.get(e.getKey())) : 0;
            Long sum = (Long) used.get(pg);
            used.put(pg, new Long((sum == null ? 0 : sum.longValue()) + size));
        }
        List result = new ArrayList();
        for (Iterator i = numbers.entrySet().iterator(); i.hasNext();) {
            Map.Entry e = (Map.Entry) i.next();
            String index = (String) e.getKey();
            final int pg = toInt(e.getValue());
            // Multiplying by the long MB makes the product long before bytes could overflow an
            // int.
            long remaining = toInt(free.get(index)) * MB;
            Long sum = (Long) used.get(new Integer(pg));
            long total = remaining + (sum == null ? 0 : sum.longValue()) * MB;
            result.add(new AllocatedPoolBean(toString(names.get(index)),
                                             setting(toString(raids.get(index))),
                                             total, remaining, true, false) {
                // Records the group number under ParityGroup so that createVolume can find which
                // group to carve from.
                public java.util.Properties toProperties() {
                    java.util.Properties props = super.toProperties();
                    props.setProperty("ParityGroup", Integer.toString(pg));
                    return props;
                }
            });
        }
        return (AllocatedPoolBean[]) result.toArray(new AllocatedPoolBean[result.size()]);
    }

    private static VolumeBean volume(String index, int sizeMb, String raid) {
        // The index is CU.LDEV, and the formed name, such as 00-1A for CU 0 and LDEV 26, is passed
        // as the bean's first two values. The size is turned into bytes.
        int[] row = parseIndex(index);
        String name = volumeName(row[0], row[1]);
        return new VolumeBean(name, name, null, sizeMb * MB, setting(raid), true, true);
    }

    /**
     * @return the well-known setting of the RAID type, or a setting of the
     *         type's own name
     */
    private static StorageSetting setting(String raid) {
        // A RAID type the factory doesn't know becomes a setting named by the type, with the
        // digits after its first four characters as the level. For example RAID5 gives 5, RAID10-X
        // gives 10, and a type with no digits there gives an empty level.
        if (raid == null) {
            return null;
        }
        StorageSetting known = StorageSettingFactory.getSetting(raid);
        if (known != null) {
            return known;
        }
        StringBuffer level = new StringBuffer();
        for (int i = "RAID".length(); i < raid.length()
                 && Character.isDigit(raid.charAt(i)); i++) {
            level.append(raid.charAt(i));
        }
        return new StorageSetting(raid, level.toString());
    }

    private static String volumeName(int cu, int ldev) {
        // At least two upper-case hex digits per part: (1, 10) gives 01-0A, and (0, 300) gives
        // 00-12C.
        return hex(cu) + "-" + hex(ldev);
    }

    private static String hex(int value) {
        String text = Integer.toHexString(value).toUpperCase();
        return (text.length() < 2) ? "0" + text : text;
    }

    private static int[] parseVolume(String volumeName) throws RemoteException {
        // The inverse of volumeName, reading hex on each side of the first dash, so 01-0A gives
        // {1, 10}. Without a dash, substring throws. Every RuntimeException becomes a
        // RemoteException naming the volume.
        int colon = volumeName.indexOf('-');
        try {
            return new int[] {Integer.parseInt(volumeName.substring(0, colon), 16),
                              Integer.parseInt(volumeName.substring(colon + 1), 16)};
        } catch (RuntimeException e) {
            throw new RemoteException("Not a volume of the array: " + volumeName);
        }
    }

    private static void checkVolume(Session s, int[] cuLdev) throws RemoteException {
        // A volume exists when its CU.LDEV row is present in the size column; each check walks
        // that whole column.
        if (!s.walk(LDEV_SIZE).containsKey(cuLdev[0] + "." + cuLdev[1])) {
            throw new RemoteException("No volume " + volumeName(cuLdev[0], cuLdev[1]));
        }
    }

    private static int[] parseIndex(String index) {
        // Splits a dotted row index into numbers, so 3.0.26 gives {3, 0, 26}; a non-numeric part
        // throws NumberFormatException.
        String[] parts = index.split("\\.");
        int[] result = new int[parts.length];
        for (int i = 0; i < parts.length; i++) {
            result[i] = Integer.parseInt(parts[i]);
        }
        return result;
    }

    /** @return port id to port WWN */
    private static Map portWWNs(Session s) throws RemoteException {
        // Joins the id and WWN columns by row index into a map from port id to WWN. A row with no
        // WWN maps to null, and when two rows share an id the later WWN is kept.
        Map ids = s.walk(PORT_ID);
        Map wwns = s.walk(PORT_WWN);
        Map result = new LinkedHashMap();
        for (Iterator i = ids.entrySet().iterator(); i.hasNext();) {
            Map.Entry e = (Map.Entry) i.next();
            result.put(new Integer(toInt(e.getValue())), toString(wwns.get(e.getKey())));
        }
        return result;
    }

    private static int portId(Session s, String wwn) throws RemoteException {
        // Walks the port tables anew on every call. WWNs are compared without colons or dashes and
        // ignoring case, so AB:CD matches abcd.
        Map wwns = portWWNs(s);
        for (Iterator i = wwns.entrySet().iterator(); i.hasNext();) {
            Map.Entry e = (Map.Entry) i.next();
            if (plain(wwn).equalsIgnoreCase(plain((String) e.getValue()))) {
                return ((Integer) e.getKey()).intValue();
            }
        }
        throw new RemoteException("No port " + wwn + " on the array");
    }

    private static String plain(String wwn) {
        // null becomes an empty string, so the comparisons never throw.
        return (wwn == null) ? "" : wwn.replaceAll("[:\\-]", "");
    }

    private static String[] split(String list) {
        // Null or blank gives no WWNs. Otherwise commas, with any spaces around them, separate the
        // entries, so " A , B" gives A and B.
        if (list == null || list.trim().length() == 0) {
            return new String[0];
        }
        return list.trim().split("\\s*,\\s*");
    }

    private static int toInt(Object value) {
        // A missing cell (null) or anything that isn't an SNMP Variable reads as 0.
        return (value instanceof Variable) ? ((Variable) value).toInt() : 0;
    }

    private static String toString(Object value) {
        // null stays null, so a missing cell can be told apart from text.
        return (value == null) ? null : value.toString();
    }

    private static VariableBinding bind(String oid, Variable value) {
        return new VariableBinding(new OID(oid), value);
    }

    private Session open() throws RemoteException {
        try {
            // RemoteException is itself an IOException, so a failed walk inside the Session
            // constructor is also caught here. It is rewrapped with the array's name.
            return new Session(myFacade.getIPAddr());
        } catch (IOException e) {
            throw new RemoteException("Unable to reach array " + myFacade.getName(), e);
        }
    }

    /**
     * One SNMP conversation with the array; it learns the array's serial
     * number first.
     */
    private static class Session {

        final Snmp snmp;
        final CommunityTarget target;
        final String serial;

        Session(String address) throws IOException {
            // The transport must listen before any request is sent, or responses would not be
            // received. Each setting is read when the session opens, and SNMP v2c is used.
            snmp = new Snmp(new DefaultUdpTransportMapping());
            // opened marks a finished set-up. Any exception, checked or not, closes the transport
            // in finally, so a failed open leaves no UDP socket behind.
            boolean opened = false;
            try {
                snmp.listen();
                target = new CommunityTarget(
                    new UdpAddress(InetAddress.getByName(address),
                                   Integer.parseInt(Configuration.getProperty("snmp.port", "161"))),
                    new OctetString(Configuration.getProperty("snmp.community", "private")));
                target.setVersion(SnmpConstants.version2c);
                target.setTimeout(
                    Long.parseLong(Configuration.getProperty("snmp.timeout", "2000")));
                target.setRetries(Integer.parseInt(Configuration.getProperty("snmp.tries", "2")));
                // serial is still null here, so walk reads the serial column from its bare root.
                // The first index found is taken as the serial, further rows are ignored, and
                // every later walk appends it.
                Map serials = walk(SERIAL);
                if (serials.isEmpty()) {
                    throw new IOException("No 9900 array answers at " + address);
                }
                serial = (String) serials.keySet().iterator().next();
                opened = true;
            } finally {
                if (!opened) {
                    close();
                }
            }
        }

        /**
         * @return the column's values by their index (after the serial
         *         number, once that is known)
         */
        Map walk(String column) throws RemoteException {
            // Before serial is set the root is the bare column; afterwards the serial is appended,
            // so the returned indexes never include it.
            OID root = new OID(column + (serial == null ? "" : "." + serial));
            Map result = new LinkedHashMap();
            OID oid = root;
            try {
                // GETNEXT walk, one OID at a time. Each answer's OID is fed back as the next
                // request, until the answer leaves the subtree, carries an exception value such as
                // end of MIB view, or equals the root itself. For example, root ...8.1234 and the
                // answer ...8.1234.0.5 store index 0.5.
                while (true) {
                    PDU pdu = new PDU();
                    pdu.setType(PDU.GETNEXT);
                    pdu.add(new VariableBinding(oid));
                    ResponseEvent event = snmp.send(pdu, target);
                    PDU response = event.getResponse();
                    // snmp4j gives no response once the time-out and retries run out.
                    if (response == null) {
                        throw new RemoteException("The array does not answer");
                    }
                    VariableBinding vb = response.get(0);
                    if (vb.getVariable().isException() || !vb.getOid().startsWith(root)
                        || vb.getOid().size() == root.size()) {
                        return result;
                    }
                    String index = vb.getOid().toString().substring(root.toString().length() + 1);
                    result.put(index, vb.getVariable());
                    oid = vb.getOid();
                }
            } catch (IOException e) {
                throw new RemoteException("SNMP failure", e);
            }
        }

        void set(VariableBinding[] binds) throws RemoteException {
            // All bindings go into one SET request. A time-out or any error status throws, with
            // the array's status text when there is one.
            PDU pdu = new PDU();
            pdu.setType(PDU.SET);
            for (int i = 0; i < binds.length; i++) {
                pdu.add(binds[i]);
            }
            try {
                ResponseEvent event = snmp.send(pdu, target);
                if (event.getResponse() == null
                    || event.getResponse().getErrorStatus() != PDU.noError) {
                    throw new RemoteException("The array refused the configuration: "
                        + (event.getResponse() == null ? "no answer"
                           : event.getResponse().getErrorStatusText()));
                }
            } catch (IOException e) {
                throw new RemoteException("SNMP failure", e);
            }
        }

        void close() {
            // Called from the finally blocks and from a failed constructor; an error while closing
            // is ignored.
            try {
                snmp.close();
            } catch (IOException e) {
                // nothing more to close
            }
        }
    }
}
