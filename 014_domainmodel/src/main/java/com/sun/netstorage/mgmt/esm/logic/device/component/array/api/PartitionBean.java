/*
 * Immutable serializable description of one array partition, as returned by
 * `ArrayHelper.getPartitions`. The port WWN array is copied on the way in and on the way out, so
 * no caller can change the bean's copy.
 */
package com.sun.netstorage.mgmt.esm.logic.device.component.array.api;

import com.sun.netstorage.mgmt.esm.logic.identity.api.Identity;

import java.io.Serializable;

/**
 * A partition of an array: its name, identity and the WWNs of its ports.
 */
public class PartitionBean implements Serializable {

    static final long serialVersionUID = -1736490822416135561L;

    private final String myName;
    private final String[] myPortWWNs;
    private final Identity myIdentity;

    public PartitionBean(String theName, String[] thePortWWNs, Identity theIdentity) {
        myName = theName;
        // A null port array throws NullPointerException here. The clone is shallow, which is
        // enough because Strings are immutable.
        myPortWWNs = (String[]) thePortWWNs.clone();
        myIdentity = theIdentity;
    }

    public String getName() {
        return myName;
    }

    public String[] getPortWWNs() {
        return (String[]) myPortWWNs.clone();
    }

    public Identity getIdentity() {
        return myIdentity;
    }
}
