package com.sun.netstorage.mgmt.esm.logic.zoning.api;

import com.sun.netstorage.mgmt.esm.logic.identity.api.Identity;

import java.io.Serializable;

/**
 * Extends ZoneSetSummary with an Identity array of all the zones it contains.
 *
 *
 */
public class ZoneSetDetails extends ZoneSetSummary implements Serializable {


    /////////////////////////////////////////////////////////////////////////////////////////////////
    /** Constructor. */
    public ZoneSetDetails(Identity zoneSetId, String name, String active, Identity[] zoneIds, String[] zoneNames) {
        super(zoneSetId, name, active);
        // Both arrays are stored as given. Nothing here checks that they have equal length or that
        // the names line up with the identities by index.
        this.zoneIds = zoneIds;
        this.zoneNames = zoneNames;
    }


    /**
     * @return The Identity objects of the zones in this zoneset.
     */
    public Identity[] getZones() {
        // Returns the stored array itself, so changes made by the caller affect this object.
        return zoneIds;
    }


    /**
     * @return The names of the zones in this zoneset.
     */
    public String[] getZoneNames() {
        return zoneNames;
    }


    private Identity[] zoneIds;
    private String[] zoneNames;

    static final long serialVersionUID = 6429748500592228022L;
    private static final String sccs_id = "@(#)ZoneSetDetails.java 1.3    03/09/22 SMI";

}
