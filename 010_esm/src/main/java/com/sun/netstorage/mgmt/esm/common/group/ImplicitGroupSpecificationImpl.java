package com.sun.netstorage.mgmt.esm.common.group;

import com.sun.netstorage.mgmt.esm.logic.identity.api.DeviceFlavor;
import com.sun.netstorage.mgmt.esm.logic.identity.api.Identity;

/**
 * The default implementation of an implicit group specification.
 */

class ImplicitGroupSpecificationImpl implements ImplicitGroupSpecificationIF {

    // Field(s)
    // package --------------------------------------------------------------------------------------------------------

    static final long serialVersionUID = 7049754220414941079L;

    // private --------------------------------------------------------------------------------------------------------

    /**
     * @see #getDeviceFlavor
     */
    private final DeviceFlavor deviceFlavor;
    
    /**
     * @see #getScopeIdentity()
     */
    private final Identity scopeIdentity;  
    
    /**
     * @see #getScopeType
     */
    private final GroupScopeType scopeType;


    // Method(s)
    // public ---------------------------------------------------------------------------------------------------------

    /**
     * Construct an implicit group specification
     * 
     * @param scopeType
     *      The type of scope of this group.
     * @param scopeIdentity
     *      The scope of this group.  This can be NULL in some cases, depending on
     *      the <code>scopeType</code>.
     * @param deviceFlavor
     *      The type of device that makes up this group.
     * @throws IllegalArgumentException
     *      <code>scopeType</code> is null.
     */
    ImplicitGroupSpecificationImpl(
            final GroupScopeType scopeType,
            final Identity scopeIdentity,
            final DeviceFlavor deviceFlavor
    ) {
        // scopeType is the only required value; scopeIdentity and deviceFlavor are stored as
        // given, even when null.
        if (scopeType == null) {
            throw(new IllegalArgumentException("scopeType == null"));
        }
        
        // All three fields are final and set only here, so the references never change after
        // construction.
        this.scopeType = scopeType;            
        this.scopeIdentity = scopeIdentity; 
        this.deviceFlavor = deviceFlavor;
    }

    /**
     * May return null, since the constructor accepts a null flavor.
     */
    public DeviceFlavor getDeviceFlavor() {
        return this.deviceFlavor;
    }

    /**
     * May return null; the constructor does not require a scope identity for any scope type.
     */
    public Identity getScopeIdentity() {
        return this.scopeIdentity;
    }
    
    public GroupScopeType getScopeType() {
        return this.scopeType;
    }
    
    /**
     * Null fields print as the text null, so a SAN-wide group with no identity or flavor reads
     * IMPLICIT GROUP OF 'null' IN 'SAN' USING 'null'.
     */
    public String toString() {
        StringBuffer output;

        output = new StringBuffer();
        output.append("IMPLICIT GROUP OF '");
        output.append(this.deviceFlavor);
        output.append("' IN '");
        output.append(this.scopeType);
        output.append("' USING '");
        output.append(this.scopeIdentity);
        output.append("'");

        return (output.toString());
    }

}
