package com.sun.netstorage.mgmt.esm.logic.array.impl;

import com.sun.netstorage.mgmt.esm.util.dbc.DesignByContract;

/**
 * Design by Contract API implementation for the array package.
 *
 */
class Contract extends DesignByContract {

    /**
     * Adds no members; array code calls the DesignByContract checks through this package-local
     * name.
     */
    private static final String SCCS_ID =
        "@(#)Contract.java 1.1   03/08/05 SMI";

}
