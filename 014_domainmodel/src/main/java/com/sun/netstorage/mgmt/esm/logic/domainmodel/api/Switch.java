package com.sun.netstorage.mgmt.esm.logic.domainmodel.api;

import java.net.InetAddress;

/**
 * Interface for objects representing Fibre Channel switches.
 */
public interface Switch extends Asset, ToplevelObject {

    /** Source code control identifier. */
    public static final String sccs_id =
        "@(#)Switch.java 1.10    03/10/22 SMI";

    /**
     * Get all of the ports on this switch.
     * @return all of the ports on this switch
     */
    public Port[] getPorts();

    /**
     * Indicates if this switch is the principal switch of the fabric.
     * @return true if this switch is the principal switch of the fabric,
     * false otherwise.
     */
    public boolean isPrincipal();

    /**
     * Return the domain id of this switch within a fabric.
     * @return the domain id of this switch within a fabric
     */
    public String getDomainId();

    /**
     * Return the IP address of this switch.
     * @return the IP address of this switch.
     */
    public InetAddress getIPAddr();

    /**
     * Returns the wwn of the switch
     * @return the wwn for the switch
     */
    public WWN getWWN();

    /**
     * Returns the port with the specified portId, or null if none exists.
     * @param portId the number for the switch port desired
     * @return the port with the specified portId, or null if none exists.
     */
    public Port getPort(int portId);

    /**
     * Returns the current fabric to which the switch belongs.  An exception
     * gets thrown in case the switch no longer belongs to a fabric,
     * or if any other retrieval error takes place.
     * @return the current fabric to which the switch belongs
     * @exception FabricRetrievalException if the fabric could not be retrieved.
     */
    public Fabric getFabric() throws FabricRetrievalException;

}
