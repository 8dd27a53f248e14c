package com.sun.jade.logic.mf;

import java.rmi.Remote;
import java.rmi.RemoteException;
import java.util.Properties;

/**
 * A managed frame (MF): the facade of one device to the management
 * station. It may be used locally or through RMI.
 */
public interface MF extends Remote {

    /**
     * @return unambiguous identifier type, the CIM class of the device
     */
    public String getClassName() throws RemoteException;

    /**
     * @return name of the individual device instance
     */
    public String getName() throws RemoteException;

    /**
     * @return name of the management station holding this MF
     */
    public String getManagerName() throws RemoteException;

    /**
     * @return the configuration properties of the device
     */
    public Properties getProperties() throws RemoteException;

    /**
     * Replaces the configuration properties of the device.
     */
    public void setProperties(Properties props) throws RemoteException;

    /**
     * @return every service helper of this MF
     */
    public ServiceHelper[] getServiceHelpers() throws RemoteException;

    /**
     * @param helperName interface class name or helper name
     * @return the matching service helper, or null
     */
    public ServiceHelper getServiceHelper(String helperName)
        throws RemoteException;

    /**
     * @return the start, stop and monitoring controls of this MF
     */
    public MFAdmin getAdmin() throws RemoteException;
}
