package com.sun.netstorage.mgmt.esm.ui.common;

/**
 * Interface data helpers implement
 */
public interface DataHelperInterface {
    /**
     * Number of entries held by the implementing data helper.
     */
    int size();
} //END DataHelperInterface
