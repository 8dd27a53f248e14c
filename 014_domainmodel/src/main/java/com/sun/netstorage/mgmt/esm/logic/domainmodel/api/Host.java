package com.sun.netstorage.mgmt.esm.logic.domainmodel.api;

import java.net.InetAddress;

/**
 * Interface for host objects.
 */
public interface Host extends Asset, ToplevelObject {

    /**
     * Get the HBAs for this host.
     * @return an array of <CODE>HBA</CODE> instances representing
     * the HBAs for this host.
     */
    public HBA[] getHBAs();

    /**
     * Get the OS of the host.
     * @return the OS of the host
     */
    public String getOS();

    /**
     * Get the platform of the host.
     * @return the platform of the host
     */
    public String getPlatform();

    /**
     * Get the hostname for this host.
     * @return the host name for this host.
     */
    public String getHostname();


    /**
     * Get the ip address for this host.
     * @return the ip address for this host.
     */
    public InetAddress getIPAddr();

    /**
     * Get the volume device paths for this host.
     * @return the volume device paths for this host.
     */
    public OSDeviceName[] getVolumeDevicePaths();

}
