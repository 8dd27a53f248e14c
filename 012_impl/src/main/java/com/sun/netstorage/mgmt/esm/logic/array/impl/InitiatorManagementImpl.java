package com.sun.netstorage.mgmt.esm.logic.array.impl;

import com.sun.netstorage.mgmt.esm.logic.array.api.InitiatorManagement;

/**
 * Implements the methods related to Initiator management.
 *
 * @see com.sun.netstorage.mgmt.esm.logic.array.api.InitiatorManagement
 */

public class InitiatorManagementImpl extends AbstractManagementImpl
    implements InitiatorManagement {

    private static final String SCCS_ID =
        "@(#)InitiatorManagementImpl.java 1.2   03/10/09 SMI";

    /**
     * Constructor.
     *
     * @param parent ArrayServiceImpl
     */
    public InitiatorManagementImpl(ArrayServiceImpl parent) {
        // No members besides this constructor; the parent service goes straight to the shared
        // management base class.
        super(parent);
    }
}
