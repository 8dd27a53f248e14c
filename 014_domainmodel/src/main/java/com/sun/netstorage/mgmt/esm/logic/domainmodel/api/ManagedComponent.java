package com.sun.netstorage.mgmt.esm.logic.domainmodel.api;

import java.util.Properties;

/**
 * An interface for those domain model objects that have health
 * attributes.
 */
public interface ManagedComponent {

    /**
     * Return health-specific properties of this component.  These
     * properties may include detailed health information beyond
     * the health status returned in <CODE>getHealthProperties</CODE>.
     * @return health details
     */
    public Properties getHealthProperties();

    /**
     * Return all properties pertaining to this object.
     * @return <code>Properties</code> instance or null if not available.
     */
    public Properties getProperties();

}
