package com.sun.netstorage.mgmt.esm.logic.administration.api;

import java.rmi.Remote;
import java.rmi.RemoteException;

/**
 * The Administration Service is used to set and save parameters for general
 * administration, such as the contact information and the NetConnect settings.
 * This is the rmi interface, exposed publicly
 */

public interface AdministrationService extends Remote {

    /**
     * sccs id
     */
    String sccs_id = "@(#)AdministrationService.java 1.3   04/01/29 SMI";


    /**
     * Each remote call may fail with RemoteException from the RMI transport, separately from the
     * service-level AdministrationException.
     */
    ContactInformation getContactInformation() throws AdministrationException, RemoteException;

    /**
     * sets the contact information
     *
     * @param contact the contact info
     * @throws AdministrationException  possible exception
     * @throws RemoteException possible exception
     */
    void setContactInformation(ContactInformation contact)
            throws AdministrationException, RemoteException;

    NetConnectSettings getNetConnectSettings() throws AdministrationException,
            RemoteException;

    /**
     * NetConnectNotInstalledException is declared only on this setter, so callers of the getter
     * need not handle it.
     */
    void setNetConnectSettings(NetConnectSettings settings)
            throws AdministrationException, RemoteException,
            NetConnectNotInstalledException;
}
