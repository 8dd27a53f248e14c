/*
 * Represents one partition of a storage array. ArrayImpl.getPartitions builds it from a partition
 * bean and the array ports that the bean lists. Storage operations go to an ArrayOpsDelegate that
 * uses the array's MF but carries the bean's name as its partition, so helper calls are scoped to
 * this partition. Identity and name are read from the bean on each call. The port array given at
 * construction is returned as stored.
 */
package com.sun.netstorage.mgmt.esm.logic.domainmodel.impl.domainobjects;

import com.sun.jade.logic.mf.MF;
import com.sun.netstorage.mgmt.esm.common.array.LunMappingInfo;
import com.sun.netstorage.mgmt.esm.common.array.LunMaskingInfo;
import com.sun.netstorage.mgmt.esm.common.array.LunNumberInfo;
import com.sun.netstorage.mgmt.esm.common.array.StoragePermission;
import com.sun.netstorage.mgmt.esm.common.array.StorageSetting;
import com.sun.netstorage.mgmt.esm.logic.device.component.array.api.PartitionBean;
import com.sun.netstorage.mgmt.esm.logic.domainmodel.api.ArrayPartition;
import com.sun.netstorage.mgmt.esm.logic.domainmodel.api.Port;
import com.sun.netstorage.mgmt.esm.logic.domainmodel.api.PrimordialStoragePool;
import com.sun.netstorage.mgmt.esm.logic.domainmodel.api.StorageDataSourceException;
import com.sun.netstorage.mgmt.esm.logic.domainmodel.api.StorageOperationException;
import com.sun.netstorage.mgmt.esm.logic.domainmodel.api.StoragePool;
import com.sun.netstorage.mgmt.esm.logic.domainmodel.api.StorageVolume;
import com.sun.netstorage.mgmt.esm.logic.domainmodel.api.VolumeOpResult;
import com.sun.netstorage.mgmt.esm.logic.identity.api.Identity;
import com.sun.netstorage.mgmt.esm.logic.identity.api.IdentityException;

/**
 * A partition of a storage array.
 */
public class ArrayPartitionImpl implements ArrayPartition {

    /**
     * The SCCS ID
     */
    private static final String sccs_id =
            "@(#)ArrayPartitionImpl.java 1.2   03/11/26 SMI";



    /* The MF. */
    private final MF myMF;

    /**
     * The bean.
     */
    private final PartitionBean myBean;

    /**
     * Bound at construction to the array's MF and this partition's name; the storage operations
     * below forward to it unchanged, so the argument checks and exception wrapping are the
     * delegate's.
     */
    private final ArrayOpsDelegate opsDelegate;

    /** The ports of this partition. */
    private Port[] ports;


    /**
     * Constructor.
     */
    public ArrayPartitionImpl(MF myMF, PartitionBean myBean, Port[] ports) {
        // All three arguments are required, but an empty ports array is accepted; ArrayImpl passes
        // one when the bean lists no WWNs.
        if (myMF == null || myBean == null || ports == null) {
            throw new IllegalArgumentException("Null MF parameter");
        }

        this.myMF = myMF;
        // The bean's name is read once here for the delegate, whereas getName reads the bean on
        // every call.
        this.opsDelegate = new ArrayOpsDelegate(myMF, myBean.getName());
        this.myBean = myBean;
        // Kept by reference without a copy, so the array returned by getPorts is the caller's own
        // array.
        this.ports = ports;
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
    public LunMaskingInfo getLunMasking(String volumeName)
        throws StorageDataSourceException {
        return opsDelegate.getLunMasking(volumeName);
    }

    /**
     * @see com.sun.netstorage.mgmt.esm.logic.domainmodel.api.StorageArray#getLunNumber(java.lang.String[])
     */
    public LunNumberInfo getLunNumber(String[] targetNames)
        throws StorageDataSourceException {
        return opsDelegate.getLunNumber(targetNames);
    }

    /**
     * @see com.sun.netstorage.mgmt.esm.logic.domainmodel.api.StorageArray#getStorageSettings()
     */
    public StorageSetting[] getStorageSettings()
        throws StorageDataSourceException {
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
     * @return the identity of this partition.
     *
     * @exception <code>IdentityException</code> if unable to retrieve
     *      the identity object for this object.
     */
    public Identity getIdentity() throws IdentityException {
        // An IdentityException from the bean propagates unwrapped.
        return myBean.getIdentity();
    }

    public String getName() {
        return myBean.getName();
    }

    public Port[] getPorts() {
        // Returns the stored array itself, so changes made to it by a caller are seen by later
        // callers.
        return ports;
    }
}
