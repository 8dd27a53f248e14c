package com.sun.netstorage.mgmt.esm.logic.discovery.api;

import java.rmi.Remote;
import java.rmi.RemoteException;

/**
 * Services provided by the discovery subsystem:
 * <ol>
 *   <li>Start a search.
 *   <li>Stop a search.
 *   <li>Get a list of running or configured searches.
 *   <li>Add or remove configured searches.
 *   <li>Get the discovered devices and set the devices to be monitored.
 * </ol>
 *
 * @see java.rmi.Remote
 */
public interface DiscoveryService extends Remote {

    /**
     * Returned unfiltered list of monitored/unmonitored devices.
     *
     * @see DiscoveryService#getDiscoveredDevices(int)
     */
    public static final int DEVICE_FILTER_ALL = 1;

    /**
     * Return list of devices which are in firmware
     *
     * @see DiscoveryService#getDiscoveredDevices(int)
     */
    public static final int DEVICE_FILTER_OOB = 2;

    /**
     * Return list of unmonitored device which are in firmware
     *
     * @see DiscoveryService#getDiscoveredDevices(int)
     */
    public static final int DEVICE_FILTER_OOB_ONLY = 3;

    /**
     * Return list of devices which are represented by host agents
     *
     * @see DiscoveryService#getDiscoveredDevices(int)
     */
    public static final int DEVICE_FILTER_IB = 4;

    /**
     * Return list of unmonitored device which are represented by host agents
     *
     * @see DiscoveryService#getDiscoveredDevices(int)
     */
    public static final int DEVICE_FILTER_IB_ONLY = 5;

    /**
     * Return list of monitored device which are represented by host agents and/or
     * are in firmware
     *
     * @see DiscoveryService#getDiscoveredDevices(int)
     */
    public static final int DEVICE_FILTER_IB_AND_OOB = 6;

    /**
     * Version identification string; no method of this interface reads it.
     */
    public static final String sccs_id =
        "@(#)DiscoveryService.java\t1.11 03/25/04 SMI";

    /**
     * Run a search.
     *
     * @param config Search configuration.
     * @return Result of the search.
     */
    SearchResult
    runSearch(SearchConfig config) throws RemoteException, DiscoveryException;

    /**
     * Stops a search by its name, while addSearch and removeSearch take a whole SearchConfig. Like
     * every method here, it declares RemoteException because the interface extends Remote.
     */
    void stopSearch(String searchName) throws RemoteException, DiscoveryException;

    /**
     * Get the list of searches currently running.
     *
     * @return Array of SearchResults for searches currently running.
     * @throws RemoteException Remote communication error.
     */
    SearchResult[] getRunningSearches() throws RemoteException;

    /**
     * Returns the stored search configurations. These may include searches that are not running;
     * getRunningSearches reports the running ones.
     */
    SearchConfig[] getConfiguredSearches() throws RemoteException;

    /**
     * Stores a configuration as a configured search. It only starts when runSearch or bootStart
     * runs it.
     */
    void addSearch(SearchConfig config)
        throws RemoteException, DiscoveryException;

    /**
     * Identifies the search to remove by its SearchConfig, not by name.
     */
    void removeSearch(SearchConfig config)
        throws RemoteException, DiscoveryException;


    /**
     * Return a list of discovered devices, including monitored and
     * unmonitored devices.
     *
     * @param deviceFilter One of the DEVICE_FILTER_* values.
     * @return list of discovered devices.
     * @throws RemoteException Remote communication error.
     * @see DeviceDetail
     */
    DeviceDetail[] getDiscoveredDevices(int deviceFilter) throws RemoteException;

    /**
     * Used to enable and disable monitoring of a device.
     *
     * @param deviceName The name of the device.
     * @param monitor Monitoring status expected.  True turns monitoring on.
     * @throws RemoteException Remote communication error.
     */
    void setDeviceMonitoring(String deviceName, boolean monitor)
        throws RemoteException, DiscoveryException;

    /**
     * Remove all devices which are not monitored.
     *
     * @throws RemoteException Remote communication error.
     */
    void removeUnmonitoredDevices() throws RemoteException;

    /**
     * Run 'startup' searches.
     *
     * @param bootReason The reason for the start.
     */
    void bootStart(int bootReason) throws RemoteException;
}
