package com.sun.netstorage.mgmt.esm.logic.domainmodel.api;

import com.sun.netstorage.mgmt.esm.common.array.StoragePermission;

/**
 * An instance of this object represents a unique virtual binding to
 * a host or host port.  The bindings includes the OSDeviceName on the
 * host, LUN number, and permissions.
 */
public interface Initiator {

    /**
     * Get the OS device name for this Initiator.
     * @return An <code>OSDeviceName</code> that represents this Initiator.
     */
    public OSDeviceName getOSDeviceName();

    /**
     * Get the target of this Initiator.
     * @return The target node for this Initiator.
     */
    public Port getTarget();

    /**
     * Get the LUN Id of this Initiator.
     * @return The LUN number for this initiator.
     */
    public int getLUNId();

    /**
     * Get the Port of this Initiator.
     * @return The target <code>Port</code> for this Initiator.
     */
    public Port getPort();

    /**
     * Return the permissions allowed for this Initiator on the
     * target.
     * @return The permissions for this <code>Initiator</code> on the <code>ArrayPort</code>.
     */
    public StoragePermission getPermission();

}
