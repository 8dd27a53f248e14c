/*
 * Signals that no partition matches an identity; the identity's text, or "null" for a null
 * identity, is the only message argument, and no cause is chained.
 */
package com.sun.netstorage.mgmt.esm.logic.array.api;

import com.sun.netstorage.mgmt.esm.logic.identity.api.Identity;

import java.io.Serializable;

/**
 * No array partition is known by the identity given.
 */
public class PartitionNotFoundException extends ArrayException {

    static final long serialVersionUID = 848153748232L;

    public PartitionNotFoundException(Identity thePartition) {
        super(Localization.RES_PARTITION_NOT_FOUND, new Serializable[] {String.valueOf(thePartition)}, null);
    }
}
