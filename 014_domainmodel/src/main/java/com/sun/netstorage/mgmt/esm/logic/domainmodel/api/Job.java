package com.sun.netstorage.mgmt.esm.logic.domainmodel.api;

/**
 * Marker interface for an operation started on a storage pool.
 */
public interface Job {

}
