package com.sun.netstorage.mgmt.esm.common.group;

import com.sun.netstorage.mgmt.esm.logic.identity.api.Identity;

/**
 * An explicit group specification</p>
 * <p/>
 * Described through which identities are part of a group.
 */

public interface ExplicitGroupSpecificationIF extends GroupSpecificationIF {

    /** An array potentially (but not necessarily) exclusively containing members of this group. */
    public Identity[] getExplicitMembers();

}
