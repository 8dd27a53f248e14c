package com.sun.netstorage.mgmt.esm.logic.revanalysis.api;

import com.sun.netstorage.mgmt.esm.common.group.GroupSpecificationIF;
import com.sun.netstorage.mgmt.esm.logic.identity.api.Identity;

import java.rmi.Remote;
import java.rmi.RemoteException;
import java.util.Locale;

/**
 * An interface for a service that extracts revision information from
 * devices and analyzes its current revision levels against the latest
 * available. It handles both turning components data gathering on and off,
 * retrieving the DataGatheringStatus object for tracking, and generating
 * Upgrade action objects upon request.
 */
public interface RevisionAnalysisService extends Remote {

    /**
     * Run data gathering for firmware and software fruitables.
     * @return The identifier for the DGStatus object that represents this
     *     operation.
     * @throws RevisionAnalysisServiceException A problem occurred preventing
     *     the Data Gathering job from being scheduled.
     * @throws RemoteException Remoting problems.
     */
    public String runRevAnalysisDataGathering()
        throws RevisionAnalysisServiceException, RemoteException;

    /**
     * Run data gathering for firmware and software fruitables.
     * @param groupSpecification A filter to restrict data gathering to only
     *     matching elements.
     * @return The identifier for the DGStatus object that represents this
     *     operation.
     * @throws RevisionAnalysisServiceException A problem occurred preventing
     *     the Data Gathering job from being scheduled.
     * @throws RemoteException Remoting problems.
     */
    public String runRevAnalysisDataGathering(
            GroupSpecificationIF groupSpecification
    ) throws RevisionAnalysisServiceException, RemoteException;

    /**
     * Generate a summary of "all elements that need "X" upgrade, for all
     * possible "X".  Each object in the resulting array represents an action
     * required upon a set of elements
     * @param groupSpecification The group specification on which to
     *     base the summary generation.
     * @param locale Locale is the target locale in which Descriptions will
     *      be rendered.
     * @return A collection of {@link UpgradeCentricSummary} objects, one
     *      summary for each possible upgrade required.
     * @throws RevisionAnalysisServiceException Some problem occurred.
     * @throws RemoteException Belongs to the RMI API.
     */
    public UpgradeCentricSummaryReport getUCSummary(
            GroupSpecificationIF groupSpecification,
            Locale locale)
    throws RevisionAnalysisServiceException, RemoteException;

    /**
     * Generate the summary of the upgrades that apply to each device.
     * For each device, the newest recent revision information is used.
     * @param groupSpecification A filter to both restrict the report's scope
     *     and order the returned data.
     * @param locale Locale is the target locale in which Descriptions will
     *     be rendered.
     * @return For each device, a collection of upgrades that apply sorted
     *     according to the request.
     * @throws RevisionAnalysisServiceException Some problem occurred.
     * @throws RemoteException Belongs to the RMI API.
     */
    public ElementCentricSummaryReport getECSummary(
            GroupSpecificationIF groupSpecification,
            Locale locale)
    throws RevisionAnalysisServiceException, RemoteException;

    /**
     * Generate the detailed report for the specified device and return it.
     * @param assetID Identity of the asset whose details are desired.
     * @param locale Locale is the target locale in which Descriptions will
     *     be rendered.
     * @return The detailed report for the specified device.
     * @throws RevisionAnalysisServiceException Some problem occurred.
     * @throws RemoteException Belongs to the RMI API.
     */
    public UpgradeDetailsReport getUpgradeDetails(
            Identity assetID,
            Locale locale)
    throws RevisionAnalysisServiceException, RemoteException;


    /**
     * Get a localized description of the UpgradeAction described by
     * <CODE>action</CODE>.
     * @param action The action whose details are desired.
     * @param locale The locale in which to render the description.
     * @return The localized description, or an empty string if there is no
     *     information for the requested locale.
     * @throws RevisionAuthorityException No information could be retreived for
     *     the requested locale.
     * @throws RemoteException Handles the remoting underpinnings.
     */
    public String getUpgradeDescription(UpgradeAction action, Locale locale)
        throws RevisionAuthorityException, RemoteException;


    /**
     * Persist the UpgradeDetailsReport into the database.
     * @param report The UpgradeDetailsReport to persist.
     * @throws RevisionAnalysisServiceException Issues during persistence.
     * @throws RemoteException Remote exception during persistence.
     */
    public void persistUpgradeDetailsReport(UpgradeDetailsReport report)
        throws RevisionAnalysisServiceException, RemoteException;

}
