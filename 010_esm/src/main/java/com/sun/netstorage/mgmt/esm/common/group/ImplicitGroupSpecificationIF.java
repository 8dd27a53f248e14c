package com.sun.netstorage.mgmt.esm.common.group;

import com.sun.netstorage.mgmt.esm.logic.identity.api.DeviceFlavor;
import com.sun.netstorage.mgmt.esm.logic.identity.api.Identity;

/**
 * An implicit group specification.
 */

public interface ImplicitGroupSpecificationIF extends GroupSpecificationIF {

    /**
     * Get the type of device that makes up this group.  That is, if you want a group of all
     * hosts, this would return <code>Host</code>.
     */

    public DeviceFlavor getDeviceFlavor();

    /**
     * The identity associated with the scope of this group.  The scope is uniquely identified
     * by the pair <code> scopeType, scopeIdentity </code>.
     */

    public Identity getScopeIdentity();

    /**
     * The type of scope of this group.  The scope is uniquely identified by the pair
     * <code> scopeType, scopeIdentity </code>
     */

    public GroupScopeType getScopeType();

}
