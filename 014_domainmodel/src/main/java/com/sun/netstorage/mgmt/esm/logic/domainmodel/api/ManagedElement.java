package com.sun.netstorage.mgmt.esm.logic.domainmodel.api;

import java.util.Properties;

/**
 * An interface for those domain model objects that have health
 * attributes.
 */
public interface ManagedElement {

    /** Return health-specific properties of this component.  These
     * properties contain descriptive health status information, such as
     * overall health and last failure description.
     * @return health details
     */
    public Properties getHealthProperties();

}
