package com.sun.netstorage.mgmt.esm.logic.provisioning.impl;

import com.sun.netstorage.mgmt.esm.util.dbc.DesignByContract;

/**
 * Design by Contract for the ProvisioningService implementation.
 */

class Contract extends DesignByContract {
    /**
     * SCCS information
     */
    private static final String SCCS_ID = "@(#)Contract.java 1.1   04/03/16 SMI"; // NOI18N
}
