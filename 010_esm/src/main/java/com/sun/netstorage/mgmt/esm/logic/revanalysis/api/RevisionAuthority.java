package com.sun.netstorage.mgmt.esm.logic.revanalysis.api;

import com.sun.netstorage.mgmt.esm.logic.domainmodel.api.Asset;

import java.rmi.RemoteException;
import java.util.Locale;

/**
 * An interface for a <I>revision authority</I>. It has method to generate a
 * report of all upgrade actions that can or should be preformed on a given
 * asset. It also allows a RevisionAuthority to return extended information
 * about an upgrade action preformed (potentially) on a device by said
 * authority.
 */
public interface RevisionAuthority {

    /**
     * Run the report on the asset specified. This method does the actual
     * running of the report for one specified asset.
     * @param deviceInfo An asset populated with relevant, live data.
     * @return An UpgradeDetailsReport containing all data about upgrades for
     *      the asset.
     * @throws RevisionAuthorityException A problem retrieving the report.
     * @throws RemoteException Necessary for remoting.
     */
    public UpgradeDetailsReport runReport(Asset deviceInfo)
        throws RevisionAuthorityException, RemoteException;

    /**
     * Get the upgrade description for the specified inputs.
     * @param action Specifies the upgrade to be described.
     * @param locale Identifies the locale in which to provide the description.
     * @return The description for the specified upgrade action.
     * @throws RevisionAuthorityException Some exception occurred.
     * @throws RemoteException Belongs to the RMI API.
     */
    public String getUpgradeDescription(UpgradeAction action, Locale locale)
        throws RevisionAuthorityException, RemoteException;

    /**
     * Return the name or moniker for this RevisionAuthority.
     * @return The name of the RevisionAuthority.
     * @throws RemoteException Necessary for RMI support.
     */
    public String getName() throws RemoteException;
}
