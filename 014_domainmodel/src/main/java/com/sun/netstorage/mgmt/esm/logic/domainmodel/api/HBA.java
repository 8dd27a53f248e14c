package com.sun.netstorage.mgmt.esm.logic.domainmodel.api;

/**
 * Interface for a modeling a Host Bus Adaptor (HBA) for a storage array
 * or a host.
 */
public interface HBA extends ManagedComponent, Asset {

    /**
    * Return an array of ports on this HBA.
    * @return an array of ports on this HBA.
    */
    public Port[] getPorts();

}
