package com.sun.netstorage.mgmt.esm.logic.device.component.array.api;

import com.sun.netstorage.mgmt.esm.logic.identity.api.Identity;

import java.io.Serializable;

/**
 * Placeholder for issue 20's partition bean: the members the domain model calls.
 */
public class PartitionBean implements Serializable {
    public String getName() { throw new UnsupportedOperationException(); }
    public String[] getPortWWNs() { throw new UnsupportedOperationException(); }
    public Identity getIdentity() { throw new UnsupportedOperationException(); }
}
