package com.sun.netstorage.mgmt.esm.logic.device.component.array.api;

import com.sun.netstorage.mgmt.esm.common.array.StorageSetting;

import java.io.Serializable;
import java.util.Properties;

/**
 * Placeholder for issue 20's volume bean: the members the domain model calls.
 */
public class VolumeBean implements Serializable {
    public String getObjectPath() { throw new UnsupportedOperationException(); }
    public Properties toProperties() { throw new UnsupportedOperationException(); }
    public String getName() { throw new UnsupportedOperationException(); }
    public String getWWN() { throw new UnsupportedOperationException(); }
    public long getCapacity() { throw new UnsupportedOperationException(); }
    public StorageSetting getSetting() { throw new UnsupportedOperationException(); }
    public boolean isLunMaskingSupported() { throw new UnsupportedOperationException(); }
    public boolean isLunMappingSupported() { throw new UnsupportedOperationException(); }
}
