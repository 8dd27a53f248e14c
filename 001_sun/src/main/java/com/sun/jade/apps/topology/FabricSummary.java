package com.sun.jade.apps.topology;

import com.sun.netstorage.mgmt.esm.logic.identity.api.Identity;

import java.io.Serializable;

/**
 * PLACEHOLDER: a fabric as the topology service lists it (owned by another
 * work item).
 */
public class FabricSummary implements Serializable {

    public String getDisplayName() {
        throw new UnsupportedOperationException();
    }

    public String getIPName() {
        throw new UnsupportedOperationException();
    }

    public Identity getIdentity() {
        throw new UnsupportedOperationException();
    }
}
