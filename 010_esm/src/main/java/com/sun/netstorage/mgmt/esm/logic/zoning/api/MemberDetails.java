package com.sun.netstorage.mgmt.esm.logic.zoning.api;

import com.sun.netstorage.mgmt.esm.logic.identity.api.Identity;

import java.io.Serializable;

/**
 * Composed of the port element that references a member, indicated by its member name, and its
 * containing element, which may be a fabric or switch EM device.  The port element may
 * not exist -- such zone members are referred to as "orphans".  The containing element is
 * suited for resolving the fabric or switch to which the member refers.
 *
 *
 */
public class MemberDetails implements Serializable {


    /////////////////////////////////////////////////////////////////////////////////////////////////
    /**
     * Constructor.
     * @param portID - port element Identity, may be "orphan"
     * @param portIdentifier - port element ID text
     * @param containingSystemID - fabric or switch EM device Identity
     * @param containingSystemName - repository name, may be null
     * @param containingSystemVendor - repository vendor, may be null
     * @param containingSystemModel - repository model, may be null
     */
    public MemberDetails(
            Identity portID,
            String portIdentifier,
            Identity containingSystemID,
            String containingSystemName,
            String containingSystemVendor,
            String containingSystemModel) {
        // Arguments are stored without checks. portID may name an orphan whose port element does
        // not exist, and the containing system's name, vendor and model may be null.
        this.portID = portID;
        this.portIdentifier = portIdentifier;
        this.containingSystemID = containingSystemID;
        this.containingSystemName = containingSystemName;
        this.containingSystemVendor = containingSystemVendor;
        this.containingSystemModel = containingSystemModel;
    }


    /**
     * @return The identity of the port element that this member record refers to.
     */
    public Identity getPortID() {
        // For an orphan member this Identity may refer to no existing port element.
        // getPortIdentifier still gives the member's text.
        return portID;
    }


    /**
     * @return The "port identifier of record", which is normally a 16-place WWN.
     */
    public String getPortIdentifier() {
        return portIdentifier;
    }


    /**
     * @return The identity of the containing system of this port.  Normally this is a fabric-type
     * element, but it may be a switch element as well.  This is the element to use for
     * resolving fabric or switch information.
     */
    public Identity getContainingSystemID() {
        return containingSystemID;
    }


    /**
     * @return The name of the containing system.
     */
    public String getContainingSystemName() {
        // This may be null, as may the vendor and model below, so any display code has to handle a
        // missing value.
        return containingSystemName;
    }


    /**
     * @return The containing system's vendor.
     */
    public String getContainingSystemVendor() {
        return containingSystemVendor;
    }


    /**
     * @return The containing system's model.
     */
    public String getContainingSystemModel() {
        return containingSystemModel;
    }


    private Identity portID;
    private String portIdentifier;
    private Identity containingSystemID;
    private String containingSystemName;
    private String containingSystemVendor;
    private String containingSystemModel;

    /**
     * Keep this value fixed while the serialized field layout stays compatible. Changing it makes
     * previously serialized instances fail to deserialize with InvalidClassException.
     */
    static final long serialVersionUID = -6174008189622697769L;
    private static final String sccs_id = "@(#)MemberDetails.java 1.4    03/10/06 SMI";
}
