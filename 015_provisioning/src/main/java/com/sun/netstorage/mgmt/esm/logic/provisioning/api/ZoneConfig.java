/*
 * Immutable serializable zoning choice passed with a `VolumeConfig` to `createVolume`. The three
 * values are stored as given, with no check that a zone name is present when zoning into a new or
 * existing zone.
 */
package com.sun.netstorage.mgmt.esm.logic.provisioning.api;

import java.io.Serializable;

/**
 * How a provisioned volume is zoned: not at all, in a new zone, or by
 * adding the members to an existing zone.
 */
public class ZoneConfig implements Serializable {

    static final long serialVersionUID = -1183624712098373355L;

    private final boolean myZoning;
    private final boolean myNewZone;
    private final String myZoneName;

    public ZoneConfig(boolean theZoning, boolean theNewZone, String theZoneName) {
        myZoning = theZoning;
        myNewZone = theNewZone;
        myZoneName = theZoneName;
    }

    public boolean doZoning() {
        return myZoning;
    }

    public boolean createNewZone() {
        return myNewZone;
    }

    public String getZoneName() {
        return myZoneName;
    }
}
