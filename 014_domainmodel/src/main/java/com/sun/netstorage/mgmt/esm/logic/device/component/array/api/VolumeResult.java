package com.sun.netstorage.mgmt.esm.logic.device.component.array.api;

import java.io.Serializable;

/**
 * Placeholder for issue 20's volume creation result: the member the domain model calls.
 */
public class VolumeResult implements Serializable {
    public VolumeBean getVolume() { throw new UnsupportedOperationException(); }
}
