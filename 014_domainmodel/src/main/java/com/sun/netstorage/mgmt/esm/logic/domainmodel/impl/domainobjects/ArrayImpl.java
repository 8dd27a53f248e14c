/*
 * Represents a whole storage array as a domain object. Each StorageArray storage operation is
 * forwarded to an ArrayOpsDelegate built with no partition name, so queries and changes address
 * the array as a whole. Partitions are assembled here instead of in the delegate: each partition
 * bean from the array helper is wrapped in an ArrayPartitionImpl, together with those of the
 * array's ports whose WWN string the bean lists. hasPartitions reads the same beans but answers
 * false on any failure instead of throwing.
 */
package com.sun.netstorage.mgmt.esm.logic.domainmodel.impl.domainobjects;

import com.sun.jade.logic.mf.MF;
import com.sun.netstorage.mgmt.esm.common.array.LunMappingInfo;
import com.sun.netstorage.mgmt.esm.common.array.LunMaskingInfo;
import com.sun.netstorage.mgmt.esm.common.array.LunNumberInfo;
import com.sun.netstorage.mgmt.esm.common.array.StoragePermission;
import com.sun.netstorage.mgmt.esm.common.array.StorageSetting;
import com.sun.netstorage.mgmt.esm.logic.device.component.array.api.ArrayHelper;
import com.sun.netstorage.mgmt.esm.logic.device.component.array.api.PartitionBean;
import com.sun.netstorage.mgmt.esm.logic.domainmodel.api.ArrayPartition;
import com.sun.netstorage.mgmt.esm.logic.domainmodel.api.Port;
import com.sun.netstorage.mgmt.esm.logic.domainmodel.api.PrimordialStoragePool;
import com.sun.netstorage.mgmt.esm.logic.domainmodel.api.StorageArray;
import com.sun.netstorage.mgmt.esm.logic.domainmodel.api.StorageDataSourceException;
import com.sun.netstorage.mgmt.esm.logic.domainmodel.api.StorageOperationException;
import com.sun.netstorage.mgmt.esm.logic.domainmodel.api.StoragePool;
import com.sun.netstorage.mgmt.esm.logic.domainmodel.api.StorageVolume;
import com.sun.netstorage.mgmt.esm.logic.domainmodel.api.VolumeOpResult;

import java.util.ArrayList;
import java.util.List;

/**
 * Storage array domain object.
 */
public class ArrayImpl
    extends StorageSubSystemImpl
    implements StorageArray {
    private static final String sccs_id =
        "@(#)ArrayImpl.java 1.17   03/11/26 SMI";

    /**
     * Shared by all forwarding methods; it does the argument checks and wraps helper failures, so
     * those methods add no logic of their own.
     */
    private final ArrayOpsDelegate opsDelegate;

    /**
     * Construct with the given MF.
     *
     * @param mf the <code>MF</code> addressing the real world object.
     */
    public ArrayImpl(MF mf) {
        super(mf);
        // A null partition is passed as the first argument of every helper call, which scopes the
        // operation to the whole array; ArrayPartitionImpl gives its delegate the bean's name
        // instead.
        opsDelegate = new ArrayOpsDelegate(mf, null);
    }

    /**
     * @see com.sun.netstorage.mgmt.esm.logic.domainmodel.api.StorageArray#getPrimordialPools()
     */
    public PrimordialStoragePool[] getPrimordialPools()
        throws StorageDataSourceException {
        throw new UnsupportedOperationException();
    }

    /**
     * @see com.sun.netstorage.mgmt.esm.logic.domainmodel.api.StorageArray#getStoragePools()
     */
    public StoragePool[] getStoragePools()
        throws StorageDataSourceException {
        return opsDelegate.getStoragePools();
    }

    /**
     * @see com.sun.netstorage.mgmt.esm.logic.domainmodel.api.StorageArray#getStoragePools(long, com.sun.netstorage.mgmt.esm.common.array.StorageSetting)
     */
    public StoragePool[] getStoragePools(long volumeSize, StorageSetting setting)
        throws StorageDataSourceException {
        return opsDelegate.getStoragePools(volumeSize, setting);
    }

    /**
     * @see com.sun.netstorage.mgmt.esm.logic.domainmodel.api.StorageArray#getStorageVolumes()
     */
    public StorageVolume[] getStorageVolumes() throws StorageDataSourceException {
        return opsDelegate.getStorageVolumes();
    }

    /**
     * @see com.sun.netstorage.mgmt.esm.logic.domainmodel.api.StorageArray#getLunMapping()
     */
    public LunMappingInfo[] getLunMapping() throws StorageDataSourceException {
        return opsDelegate.getLunMapping();
    }

    /**
     * @see com.sun.netstorage.mgmt.esm.logic.domainmodel.api.StorageArray#getLunMasking(String)
     */
    public LunMaskingInfo getLunMasking(String volumeName) throws StorageDataSourceException {
        return opsDelegate.getLunMasking(volumeName);
    }

    /**
     * @see com.sun.netstorage.mgmt.esm.logic.domainmodel.api.StorageArray#getLunNumber(java.lang.String[])
     */
    public LunNumberInfo getLunNumber(String[] targetNames) throws StorageDataSourceException {
        return opsDelegate.getLunNumber(targetNames);
    }

    /**
     * @see com.sun.netstorage.mgmt.esm.logic.domainmodel.api.StorageArray#getStorageSettings()
     */
    public StorageSetting[] getStorageSettings() throws StorageDataSourceException {
        return opsDelegate.getStorageSettings();
    }

    /**
     * @see com.sun.netstorage.mgmt.esm.logic.domainmodel.api.StorageArray#isCapableOfVolume(long, com.sun.netstorage.mgmt.esm.common.array.StorageSetting)
     */
    public boolean isCapableOfVolume(long volumeSize, StorageSetting setting)
        throws StorageDataSourceException {
        return opsDelegate.isCapableOfVolume(volumeSize, setting);
    }

    /**
     * @see com.sun.netstorage.mgmt.esm.logic.domainmodel.api.StorageArray#createVolumes(java.lang.String, long, com.sun.netstorage.mgmt.esm.common.array.StorageSetting, java.lang.String)
     */
    public VolumeOpResult createVolumes(String namePrefix, long volumeSize, StorageSetting setting, String metaPartition) throws StorageOperationException {
        return opsDelegate.createVolumes(namePrefix, volumeSize, setting, metaPartition);
    }

    /**
     * @see com.sun.netstorage.mgmt.esm.logic.domainmodel.api.StorageArray#mapVolume(String, String[], int)
     */
    public void mapVolume(String volumeName, String[] targetNames, int lunNum)
        throws StorageOperationException {
        opsDelegate.mapVolume(volumeName, targetNames, lunNum);
    }

    /**
     * @see com.sun.netstorage.mgmt.esm.logic.domainmodel.api.StorageArray#maskVolume(String, String[], String, StoragePermission)
     */
    public void maskVolume(String volumeName, String[] targetNames,
                           String wwn, StoragePermission perm)
        throws StorageOperationException {
        opsDelegate.maskVolume(volumeName, targetNames, wwn, perm);
    }



    /**
     * @see com.sun.netstorage.mgmt.esm.logic.domainmodel.api.StorageArray#getPartitions()
     */
    public ArrayPartition[] getPartitions() throws StorageOperationException {
        try {
            // The helper is looked up from the inherited storageMF on each call and is not cached.
            ArrayHelper helper = StorageUtil.getArrayHelper(storageMF);
            // No helper is treated as "no partitions" and returns an empty array, unlike the
            // delegate, which throws when the helper is missing.
            if (helper == null) {
                return new ArrayPartition[0];
            }

            PartitionBean[] partitions = helper.getPartitions();

            // Returning early skips the port lookup when there is nothing to match.
            if (partitions.length == 0) {
                return new ArrayPartition[0];
            }

            List result = new ArrayList();
            // Ports are fetched once and reused for every partition, so n partitions cost one
            // getPorts call.
            Port[] allArrayPorts = getPorts();
            for (int i = 0; i < partitions.length; i++) {
                Port[] ports = getPortsFromPartitionBean(partitions[i], allArrayPorts);
                // Each partition shares this array's MF, so its delegate talks to the same helper,
                // scoped by the bean's name.
                result.add(new ArrayPartitionImpl(
                    storageMF, partitions[i], ports));
            }
            return (ArrayPartition[]) result.toArray(new ArrayPartition[0]);
        } catch (Exception e) {
            // Everything is wrapped, including the IllegalStateException from port matching and
            // any failure of getPorts.
            throw new StorageOperationException(e);
        }
    }

    /**
     * Matches each WWN the bean reports against every array port, keeping the order of the bean's
     * list. For example, WWNs [A, B] against ports with WWNs B and A give [port A, port B].
     */
    private Port[] getPortsFromPartitionBean(PartitionBean pbean,  Port[] ports) {
        // A bean with no WWNs yields an empty port array, and the count check below passes.
        String[] names = pbean.getPortWWNs();
        List result = new ArrayList(names.length);
        for (int i = 0; i < names.length; i++) {
            for (int j = 0; j < ports.length; j++) {
                // WWNs are compared by their string form.
                if (ports[j].getWWN().equalsString(names[i])) {
                    result.add(ports[j]);
                }
            }
        }
        // Compares counts only. For example, WWNs [A, B] with only a port A present gives 1 match
        // against 2 names and throws.
        if (result.size() != names.length) {
            throw new IllegalStateException("Inconsistent state. Found fewer ports than reported by bean.");
        }
        return (Port[]) result.toArray(new Port[0]);
    }

    /**
     * @see com.sun.netstorage.mgmt.esm.logic.domainmodel.api.StorageArray#hasPartitions()
     */
    public boolean hasPartitions() {
        PartitionBean[] parr = null;
        try {
            // Same helper lookup as getPartitions; a null helper means false.
            ArrayHelper helper = StorageUtil.getArrayHelper(storageMF);
            if (helper == null) {
                return false;
            }
            parr = helper.getPartitions();
        } catch (Exception e) {
            // Any failure, including one from the helper call, is reported as no partitions rather
            // than raised.
            return false;
        }
        // parr is non-null here only if getPartitions returned a non-null array; a null return
        // would throw outside the try block.
        return parr.length != 0;
    }
}
