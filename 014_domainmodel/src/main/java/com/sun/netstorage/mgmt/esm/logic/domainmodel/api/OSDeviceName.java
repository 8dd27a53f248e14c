package com.sun.netstorage.mgmt.esm.logic.domainmodel.api;

/**
 * This object represents a unique virtual binding to
 * a specific host.
 */
public interface OSDeviceName {

    /**
     * Get the Host for this volume
     * @return the Host containing this volume
     */
    public Host getHost();

    /**
     * Get the path to this OSDeviceName.
     * @return the path for this OSDeviceName.
     */
    public String getOSPath();

    /**
     * Get the volume that this OSDeviceName accesses
     * @return The <CODE>StorageVolume</CODE> that this OSDeviceName
     * represents.
     */
    public StorageVolume getVolume();

}
