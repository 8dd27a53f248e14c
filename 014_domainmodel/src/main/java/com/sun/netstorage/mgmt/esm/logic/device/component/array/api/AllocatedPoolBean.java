package com.sun.netstorage.mgmt.esm.logic.device.component.array.api;

import com.sun.netstorage.mgmt.esm.common.array.StorageSetting;

import java.io.Serializable;
import java.util.Properties;

/**
 * Placeholder for issue 20's pool bean: the members the domain model calls.
 */
public class AllocatedPoolBean implements Serializable {
    public String getName() { throw new UnsupportedOperationException(); }
    public Properties toProperties() { throw new UnsupportedOperationException(); }
    public StorageSetting getSetting() { throw new UnsupportedOperationException(); }
    public long getRemainingCapacity() { throw new UnsupportedOperationException(); }
    public long getTotalCapacity() { throw new UnsupportedOperationException(); }
    public boolean isVolumeCreationSupported() { throw new UnsupportedOperationException(); }
    public boolean isVolumeDeletionSupported() { throw new UnsupportedOperationException(); }
}
