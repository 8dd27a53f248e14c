package com.sun.netstorage.mgmt.esm.logic.device.api;

import com.sun.jade.logic.mf.MFAdmin;
import com.sun.jade.logic.mf.ServiceHelper;
import com.sun.jade.util.locale.LocalizedMessage;

import java.rmi.RemoteException;
import java.util.Properties;

/**
 * The management facade of one managed element: its identity, its
 * configuration (a Properties object), the service helpers of its
 * components and its administration.
 */
public interface ManagementFacade {

    /**
     * @return unambiguous identifier type
     */
    String getClassName();

    /**
     * @return name of the managed element
     */
    String getName();

    /**
     * @return caption of the element, for display only
     */
    LocalizedMessage getCaption();

    /**
     * @return description of the element, for display only
     */
    LocalizedMessage getDescription();

    /**
     * @return name of the manager (host) of this facade
     */
    String getManagerName();

    /**
     * @return the configuration
     */
    Properties getProperties();

    /**
     * Replaces the configuration and passes it on to the components.
     *
     * @param props the new configuration
     * @throws IllegalArgumentException if the configuration is not usable
     */
    void setProperties(Properties props) throws IllegalArgumentException;

    /**
     * @return the service helpers of the components
     * @throws RemoteException if an RMI error occurs
     */
    ServiceHelper[] getServiceHelpers() throws RemoteException;

    /**
     * @param name name of a service helper
     * @return the helper of that name, or null
     * @throws RemoteException if an RMI error occurs
     */
    ServiceHelper getServiceHelper(String name) throws RemoteException;

    /**
     * @return the administration of this facade
     */
    MFAdmin getAdmin();
}
