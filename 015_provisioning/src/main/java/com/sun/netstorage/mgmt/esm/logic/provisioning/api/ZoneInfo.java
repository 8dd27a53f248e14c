/*
 * Serializable result of `ProvisioningService.getZoneInfo`: a direct-attached flag and the
 * `ZoneRow` array, both stored as given. The array is shared by reference with whoever built it.
 */
package com.sun.netstorage.mgmt.esm.logic.provisioning.api;

import java.io.Serializable;

/**
 * The zoning of a target: whether it is in no fabric (direct attached) and
 * the zones that hold it.
 */
public class ZoneInfo implements Serializable {

    static final long serialVersionUID = -7791620355920934436L;

    private final boolean myDirect;
    private final ZoneRow[] myRows;

    public ZoneInfo(boolean theDirect, ZoneRow[] theRows) {
        myDirect = theDirect;
        myRows = theRows;
    }

    public boolean isDirectAttached() {
        return myDirect;
    }

    public ZoneRow[] getZoneRows() {
        return myRows;
    }
}
