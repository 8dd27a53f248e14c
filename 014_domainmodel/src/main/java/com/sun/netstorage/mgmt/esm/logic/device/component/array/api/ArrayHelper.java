package com.sun.netstorage.mgmt.esm.logic.device.component.array.api;

import com.sun.jade.logic.mf.ServiceHelper;
import com.sun.netstorage.mgmt.esm.common.array.LunMappingInfo;
import com.sun.netstorage.mgmt.esm.common.array.LunMaskingInfo;
import com.sun.netstorage.mgmt.esm.common.array.LunNumberInfo;
import com.sun.netstorage.mgmt.esm.common.array.StoragePermission;
import com.sun.netstorage.mgmt.esm.common.array.StorageSetting;

import java.rmi.RemoteException;

/**
 * Placeholder for issue 20's array helper: the members the domain model calls.
 */
public interface ArrayHelper extends ServiceHelper {

    public static final String HELPER_NAME = ArrayHelper.class.getName();

    public PartitionBean[] getPartitions() throws RemoteException;

    public AllocatedPoolBean[] getAllocatedPools(String partition) throws RemoteException;

    public AllocatedPoolBean[] getAllocatedPools(String partition, StorageSetting setting,
        long volumeSize) throws RemoteException;

    public VolumeBean[] getVolumes(String partition) throws RemoteException;

    public LunMappingInfo[] getLunMapping(String partition) throws RemoteException;

    public LunMaskingInfo getLunMasking(String partition, String volumeName)
        throws RemoteException;

    public LunNumberInfo getLunNumberInfo(String partition, String[] targetNames)
        throws RemoteException;

    public VolumeResult createVolume(String partition, StorageSetting setting, long volumeSize,
        String metaPartition) throws RemoteException;

    public void mapVolume(String partition, String volumeName, String[] targetNames, int lun)
        throws RemoteException;

    public void maskVolume(String partition, String volumeName, String[] targetNames,
        String wwn, StoragePermission permission) throws RemoteException;
}
