package com.sun.netstorage.mgmt.esm.logic.domainmodel.api;

/**
 * Represents a single protocol port (e.g., SCSI) on an array.
 */
public interface Port extends ManagedComponent, Identifiable {

    /**
     * Get the storage subsystem that contains this port.
     * @return the storage subsystem
     */
    public Object getContainingSystem();
    
    /**
     * Return an array of ports attached to this port.
     * @return an array of ports attached to this port.
     */
    public Port[] getAttachedPorts();
    
    /**
     * Get the port's type.
     * @return the port's type.
     */
    public String getType();
    
   /**
     * Return the port wwn for this array port.
     * @return the LOCALPORT wwn for this array port.
     */
    public WWN getWWN();
    
    /**
     * Return the node wwn for this port.
     * @return the NODE wwn.
     */
    public WWN getNodeWWN();

    /**
     * Returns the port number.
     * @return port number
     */
    public int getNumber();
}
