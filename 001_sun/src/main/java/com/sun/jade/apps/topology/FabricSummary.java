/*
 * A serializable record of one fabric: its WWN, which is also the display name, and the address of
 * the switch used to reach it. getIdentity prefixes the WWN to form a GUID that
 * TopologyServiceImpl strips off again to find the fabric.
 */
package com.sun.jade.apps.topology;

import com.sun.netstorage.mgmt.esm.logic.identity.api.Identity;
import com.sun.netstorage.mgmt.esm.logic.identity.api.IdentityType;

import java.io.Serializable;

/**
 * A fabric as the topology service lists it: its WWN as the display name, the address of
 * its principal (or first) switch, and its GUID identity ("1~FABRIC~WWN~" and the WWN).
 */
public class FabricSummary implements Serializable {

    /** The prefix of a fabric's GUID, followed by the fabric WWN. */
    public static final String FABRIC_GUID_PREFIX = "1~FABRIC~WWN~";

    private String wwn;
    private String ipName;

    public FabricSummary(String wwn, String ipName) {
        this.wwn = wwn;
        this.ipName = ipName;
    }

    /**
     * @return the fabric WWN
     */
    public String getDisplayName() {
        return wwn;
    }

    /**
     * @return the address of the switch the fabric is reached through
     */
    public String getIPName() {
        return ipName;
    }

    public Identity getIdentity() {
        // With WWN 1000ABCD the GUID value is 1~FABRIC~WWN~1000ABCD.
        return new Identity(FABRIC_GUID_PREFIX + wwn, IdentityType.GUID);
    }
}
