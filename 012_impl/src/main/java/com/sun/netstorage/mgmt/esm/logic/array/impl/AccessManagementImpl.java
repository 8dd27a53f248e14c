package com.sun.netstorage.mgmt.esm.logic.array.impl;

import com.sun.netstorage.mgmt.esm.common.array.LunMappingInfo;
import com.sun.netstorage.mgmt.esm.common.array.LunMaskingInfo;
import com.sun.netstorage.mgmt.esm.common.array.LunNumberInfo;
import com.sun.netstorage.mgmt.esm.common.array.StoragePermission;
import com.sun.netstorage.mgmt.esm.logic.array.api.AccessManagement;
import com.sun.netstorage.mgmt.esm.logic.array.api.ArrayException;
import com.sun.netstorage.mgmt.esm.logic.array.api.LunMapping;
import com.sun.netstorage.mgmt.esm.logic.array.api.LunMasking;
import com.sun.netstorage.mgmt.esm.logic.array.api.OperationFailedException;
import com.sun.netstorage.mgmt.esm.logic.domainmodel.api.StorageArrayOps;
import com.sun.netstorage.mgmt.esm.logic.domainmodel.api.StorageDataSourceException;
import com.sun.netstorage.mgmt.esm.logic.domainmodel.api.StorageOperationException;
import com.sun.netstorage.mgmt.esm.logic.identity.api.Identity;
import com.sun.netstorage.mgmt.esm.logic.identity.api.IdentityException;
import com.sun.netstorage.mgmt.esm.logic.identity.api.IdentityType;

import java.rmi.RemoteException;

/**
 * Implements the methods of the ArrayService related to access management.
 *
 * @see com.sun.netstorage.mgmt.esm.logic.array.api.AccessManagement
 */

public class AccessManagementImpl extends AbstractManagementImpl
    implements AccessManagement {

    private static final String SCCS_ID =
        "@(#)AccessManagementImpl.java 1.17   04/04/01 SMI";

    ////////////////////////////////////////////////////////////////////////
    // Helpers
    ////////////////////////////////////////////////////////////////////////

    private String toCSV(String[] theNames) {
        StringBuffer names = new StringBuffer();
        if (theNames != null && theNames.length > 0) {
            for (int ii = 0; ii < theNames.length; ii++) {
                // The comma goes before every element but the first, so there is never a leading
                // or trailing comma.
                if (ii > 0) {
                    names.append(',');
                }
                names.append(theNames[ii]);
            }
        }
        return names.toString();
    }

    /**
     * Converts each identity to its WWN value, upper-cased, keeping the input's length and order.
     * A null entry, or one whose alternate comes back null, leaves a null at that index instead of
     * shrinking the result.
     */
    private String[] toPortNames(Identity[] theIdentities)
        throws IdentityException {
        Contract.requires(theIdentities != null, "theIdentities != null");
        Contract.requires(theIdentities.length > 0,
                          "theIdentities.length > 0");

        String[] names = new String[theIdentities.length];
        for (int ii = 0; ii < theIdentities.length; ii++) {
            Identity identity = theIdentities[ii];
            // If the identity is not WWN, convert it to alternate.
            if (identity != null && !identity.getType().equals(IdentityType.WWN)) {
                // Only non-WWN identities go through the conversion; WWN identities are used as
                // they are.
                identity = getAlternateID(identity, IdentityType.WWN);
            }
            if (identity != null) {
                // Need to upper-case names that may come in lower-case.
                names[ii] = identity.getValue().toUpperCase();
            }
        }
        return names;
    }

    /**
     * All or nothing: if any entry fails to convert, the whole result becomes an empty array
     * rather than a partial list. Callers therefore cannot tell a conversion failure from an array
     * with no mappings.
     */
    private LunMapping[] toLunMapping(LunMappingInfo[] theInfo) throws IdentityException {
        Contract.requires(theInfo != null, "info != null");
        Contract.requires(theInfo.length > 0, "info.length > 0");

        LunMapping[] mapping = new LunMapping[theInfo.length];
        for (int ii = 0; ii < theInfo.length; ii++) {
            mapping[ii] = toLunMapping(theInfo[ii]);
            if (mapping[ii] == null) {
                // Once one entry has failed, the later entries are not converted.
                mapping = new LunMapping[0];
                break;
            }
        }

        return mapping;
    }

    /**
     * Builds one LunMapping with the volume name as a COP identity and each target as a WWN
     * identity (the ports' identity in the domain model). IdentityException propagates; any other exception is traced and gives null,
     * which the array overload treats as failure of the whole batch.
     */
    private LunMapping toLunMapping(LunMappingInfo theInfo) throws IdentityException {
        Contract.requires(theInfo != null, "info != null");

        LunMapping mapping = null;

        try {
            Identity volumeID =
                new Identity(theInfo.getVolumeName(), IdentityType.COP);
            int lunNumber = theInfo.getLunNumber();
            String[] targets = theInfo.getTargets();

            // Port identities keep the order of the targets reported for the volume.
            Identity[] portIds = new Identity[targets.length];
            for (int ii = 0; ii < targets.length; ii++) {
                portIds[ii] = getAlternateID(targets[ii],
                                             IdentityType.WWN, IdentityType.WWN);
            }

            mapping = new LunMapping(volumeID, lunNumber, portIds);
        } catch (IdentityException ie) {
            // pass this though as this is an identity construction error,
            // not a conversion error
            throw ie;
        } catch (Exception e) {
            traceWarning("toLunMapping", new StringBuffer()
                         .append("fail to convert LunMappingInfo for ")
                         .append(theInfo.getVolumeName()).toString());
        }

        return mapping;
    }

    /**
     * Records one permission per target and initiator pair, so 2 targets with 3 initiators each
     * give 6 setPermission calls. IdentityException propagates; any other exception discards the
     * partly filled masking and returns null.
     */
    private LunMasking toLunMasking(Identity theVolumeID,
                                    LunMaskingInfo theInfo) throws IdentityException {

        Contract.requires(theVolumeID != null, "volumeID != null");
        Contract.requires(theInfo != null, "info != null");

        LunMasking lunMasking = new LunMasking(theVolumeID);

        try {
            String[] targets = theInfo.getTargets();
            for (int ii = 0; ii < targets.length; ii++) {
                Identity portID = getAlternateID(targets[ii],
                                                 IdentityType.WWN, IdentityType.WWN);
                String[] initiators = theInfo.getInitiators(targets[ii]);
                for (int jj = 0; jj < initiators.length; jj++) {
                    Identity initiatorID = getAlternateID(initiators[jj],
                                                          IdentityType.WWN, IdentityType.WWN);
                    lunMasking.setPermission(portID, initiatorID,
                                             theInfo.getPermission(targets[ii], initiators[jj]));
                }
            }
        } catch (IdentityException ie) {
            // pass this thru as this is an Identity construction error,
            // not a conversion error
            throw ie;
        } catch (Exception e) {
            // Null, not the partial masking, so callers never see permissions for only some of the
            // pairs.
            lunMasking = null;
            traceWarning("toLunMasking()", new StringBuffer()
                         .append("failed to get convert LunMaskingInfo for volume id ")
                         .append(theVolumeID.getValue()).toString());
        }

        return lunMasking;
    }

    /**
     * Constructor
     *
     * @param parent  ArrayServiceImpl
     */
    public AccessManagementImpl(ArrayServiceImpl parent) {
        super(parent);
    }

    /**
     * Get LUN Mapping information for a specified volume(s).  This
     * mapping information is the aggregation of one or more LUN
     * masking calls.  Data in this structure is ordered by volume
     * ids.
     *
     * @param theArrayId The identifying information (Array) for
     *                   all of the volumes in interest.
     * @return An array of mapped LUNs.
     * @exception IdentityException if the Array Identity is incorrect.
     * @exception ArrayException if an error occurs getting the LUN mapping.
     */
    public LunMapping[] getLunMappings(Identity theArrayId)
        throws IdentityException, ArrayException {
        // Never returns null: the result is empty in stub mode, when the array reports no
        // mappings, or when any entry fails to convert. Data source failures are rethrown as
        // OperationFailedException.
        Contract.requires(theArrayId != null, "theArrayId != null");

        LunMapping[] lunMappings = null;
        String subName = "getLunMappings()";
        String traceId = traceEntry(subName, theArrayId);

        if (!isStubMode()) {
            try {
                StorageArrayOps sao = getStorageArrayOps(theArrayId);

                LunMappingInfo[] mappingInfo = sao.getLunMapping();
                if (mappingInfo != null && mappingInfo.length > 0) {
                    lunMappings = toLunMapping(mappingInfo);
                } else {
                    traceFine(traceId, new StringBuffer()
                              .append("no LunMappingInfo for array by id ")
                              .append(theArrayId.getValue()).toString());
                }
            } catch (StorageDataSourceException e) {
                throw new OperationFailedException(e);
            }
        }
        // Turns every null path above into an empty array.
        if (lunMappings == null) {
            lunMappings = new LunMapping[0];
        }
        traceReturn(traceId, lunMappings);
        return lunMappings;
    }

    /**
     * Get LUN Masking information for a specified volume.  This
     * masking information is the aggregation of one or more LUN
     * masking calls.
     *
     * @param theVolumeId The identifying information for the volume
     *                    in interest.
     * @return  The LUN masking for the specified volume;
     *          null if no masking information is available.
     * @exception RemoteException if an exception occurs making a remote call.
     * @exception IdentityException if the LUN Identity is incorrect.
     * @exception ArrayException if an error occurs getting the LUN mapping.
     */
    public LunMasking getLunMasking(Identity theVolumeId)
        throws RemoteException, IdentityException, ArrayException {
        // Unlike getLunMappings, this may return null: in stub mode, when the array reports no
        // masking for the volume, or when the masking info fails to convert.
        Contract.requires(theVolumeId != null, "theVolumeId != null");

        LunMasking lunMasking = null;
        String subName = "getLunMasking()";
        String traceId = traceEntry(subName, theVolumeId);

        if (!isStubMode()) {
            try {
                StorageArrayOps sao = getStorageArrayOpsFromVolume(theVolumeId);
                // The volume identity's value is used directly as the array-side volume name.
                String garVolumeName = theVolumeId.getValue();

                LunMaskingInfo info = sao.getLunMasking(garVolumeName);
                if (info != null) {
                    lunMasking = toLunMasking(theVolumeId, info);
                } else {
                    traceFine(traceId, new StringBuffer()
                              .append("no LunMaskingInfo for volume id ")
                              .append(garVolumeName).toString());
                }
            } catch (StorageDataSourceException e) {
                throw new OperationFailedException(e);
            }
        }

        traceReturn(traceId, lunMasking);

        return lunMasking;
    }

    /**
     * When calling mapVolume() a lun number must be supplied to
     * provide the initiator with a lun number when it scans.
     * This information is used to get this lun.  The information
     * can be passed into mapVolume() to let mapVolume() pick the
     * lun number.
     *
     * @param theTargetIds the target ids to get the lun number
     *                     information for
     * @return LunNumberInfo with information about the target(s)
     * @exception RemoteException if an exception occurs making a remote call.
     * @exception IdentityException if the Target Identity is incorrect.
     * @exception ArrayException if a general exception happens
     */
    public LunNumberInfo getLunNumberInfo(Identity[] theTargetIds)
        throws RemoteException, IdentityException, ArrayException {
        Contract.requires(theTargetIds != null, "theTargetIds != null");
        Contract.requires(theTargetIds.length > 0, "theTargetIds.length > 0");

        LunNumberInfo info = null;
        String subName = "getLunNumberInfo()";
        String traceId = traceEntry(subName, new Object[] {theTargetIds});

        // Stub mode returns fixed values whatever targets are passed; the targets are still
        // checked by the preconditions above.
        if (isStubMode()) {
            int highestLunNumber = 15;
            int[] availableLunNumbers = {2, 4, 6, 8, 10, 12};
            info = new LunNumberInfo(highestLunNumber,
                                     availableLunNumbers);
        } else {
            try {
                // The array is found from the first target only, and the port names of all targets
                // are sent to that one array.
                StorageArrayOps sao = getStorageArrayOpsFromTarget(theTargetIds[0]);
                info = sao.getLunNumber(toPortNames(theTargetIds));
            } catch (StorageDataSourceException e) {
                throw new OperationFailedException(e);
            }
        }

        traceReturn(traceId, info);

        return info;
    }

    /**
     * Map a Volume to the LUN of a given Target Identity.
     *
     * @param theVolumeId The identifying information for the Volume
     *                    in interest.
     * @param theTargetIds An array containing the identifying information
     *     for the targets in question representing this LUN.
     * @param theLunNumber The logical unit number.
     * @exception RemoteException if an exception occurs making a remote call.
     * @exception IdentityException if the LUN Identity is incorrect.
     * @exception ArrayException if an error occurs mapping the LUN.
     */
    public void mapVolume(Identity theVolumeId,
                          Identity[] theTargetIds, int theLunNumber)
        throws RemoteException, IdentityException, ArrayException {
        // A LUN number of 0 is allowed. The target conversion and display name lookup run before
        // the operation is logged, so an IdentityException from them leaves no log entry.
        Contract.requires(theVolumeId != null, "theVolumeId != null");
        Contract.requires(theLunNumber >= 0, "theLunNumber >= 0");
        Contract.requires(theTargetIds != null, "theTargetIds != null");
        Contract.requires(theTargetIds.length > 0, "theTargetIds.length > 0");

        String arrayName = getDisplayName(theVolumeId.getParent());
        String[] portNames = toPortNames(theTargetIds);
        String targetIds = toCSV(portNames);
        String[] details = new String[] {
                               new StringBuffer().append("Array = ").append(arrayName).toString(),
                               new StringBuffer().append("VolumeId = ").append(theVolumeId.getValue()).toString(),
                               new StringBuffer().append("TargetIds = ").append(targetIds).toString(),
                               new StringBuffer().append("LUN = ").append(theLunNumber).toString()
                           };

        String subName = "mapVolume()";
        String traceId = traceEntry(subName, details);
        // The start is logged even in stub mode, where no success or failure record follows.
        long operationId = logOperationStarted(traceId, details);
        if (!isStubMode()) {
            // This lookup sits outside the try below, so anything it throws is not recorded as a
            // failed operation.
            StorageArrayOps sao = getStorageArrayOpsFromVolume(theVolumeId);
            String garVolumeName = theVolumeId.getValue();
            String detailsOnSuccess = "LUN = " + theLunNumber;
            try {
                sao.mapVolume(garVolumeName, portNames, theLunNumber);
                logOperationSucceeded(operationId, traceId, detailsOnSuccess);
            } catch (StorageOperationException e) {
                logOperationFailed(operationId, traceId, e);
                throw new OperationFailedException(e);
            } catch (RuntimeException re) {
                logOperationFailed(operationId, traceId, re);
                throw new OperationFailedException(re);
            }
        }

        traceReturn(traceId);
    }

    /**
     * UnMap a Volume to the LUN of a given Target Identity.
     *
     * @param theVolumeId The identifying information for the Volume
     *                    in interest.
     * @param theTargetIds An array containing the identifying information
     *     for the targets in question representing this LUN.
     * @exception RemoteException if an exception occurs making a remote call.
     * @exception IdentityException if the LUN Identity is incorrect.
     * @exception ArrayException if an error occurs unmapping the LUN.
     */
    public void unmapVolume(Identity theVolumeId,
                            Identity[] theTargetIds)
        throws RemoteException, IdentityException, ArrayException {

        /* !!!  NOT YET IMPLEMENTED !!! */

        throw new UnsupportedOperationException();

    }

    /**
     * UnMap a collection of Volumes as defined by an array of
     * LunMapping objects.
     *
     * @param theMappedLuns maps OUT
     * @exception RemoteException if an exception occurs making a remote call.
     * @exception IdentityException if the LUN Identity is incorrect.
     * @exception ArrayException if an error occurs unmapping the LUN.
     */
    public void unmapVolumes(LunMapping[] theMappedLuns)
        throws RemoteException, IdentityException, ArrayException {

        /* !!!  NOT YET IMPLEMENTED !!! */

        throw new UnsupportedOperationException();

    }

    /**
     * Mask Volume.
     *
     * @param theVolumeId The identifying information for the Volume
     *                    in interest.
     * @param theTargetIds An array containing the identifying information
     *     for the targets in question.
     * @param theInitiatorIds An array containing the identifying information
     *     for the targets initiators in question.
     * @param theAccess The StoragePermission for which initiator the hosts
     *     have to the volume.
     * @param theLunNumber The logical unit number.
     * @exception RemoteException if an exception occurs making a remote call.
     * @exception IdentityException if the LUN Identity is incorrect.
     * @exception ArrayException if an error occurs mapping the LUN.
     */
    public void maskVolume(Identity theVolumeId,
                           Identity[] theTargetIds,
                           Identity[] theInitiatorIds,
                           StoragePermission theAccess,
                           int theLunNumber) throws RemoteException,
        IdentityException, ArrayException {

        // Masks first, then maps with the same targets. If masking throws, no mapping is
        // attempted; if mapping fails, the masking already applied stays in place.
        String subName = "maskVolume()";
        Object[] args = new Object[] {theVolumeId, theTargetIds,
                                      theInitiatorIds, theAccess, new Integer(theLunNumber)
                                     };
        String traceId = traceEntry(subName, args);

        maskVolume(theVolumeId, theTargetIds, theInitiatorIds, theAccess);
        mapVolume(theVolumeId, theTargetIds, theLunNumber);

        traceReturn(traceId);
    }

    /**
     * Mask Volume.
     *
     * @param theVolumeId The identifying information for the Volume
     *                    in interest.
     * @param theTargetIds An array containing the identifying information
     *     for the targets in question.
     * @param theInitiatorIds An array containing the identifying information
     *     for the targets initiators in question.
     * @param theAccess The StoragePermission for which initiator the hosts
     *     have to the volume.
     * @exception RemoteException if an exception occurs making a remote call.
     * @exception IdentityException if the LUN Identity is incorrect.
     * @exception ArrayException if an error occurs masking the LUN.
     */
    public void maskVolume(Identity theVolumeId,
                           Identity[] theTargetIds,
                           Identity[] theInitiatorIds,
                           StoragePermission theAccess)
        throws RemoteException, IdentityException, ArrayException {
        Contract.requires(theVolumeId != null, "theVolumeId != null");
        Contract.requires(theTargetIds != null, "theTargetIds != null");
        Contract.requires(theTargetIds.length > 0, "theTargetIds.length > 0");
        Contract.requires(theInitiatorIds != null, "theInitiatorIds != null");
        // Both the target and the initiator lists must be non-empty.
        Contract.requires(theInitiatorIds.length > 0, "theInitiatorIds.length > 0");

        String arrayName = getDisplayName(theVolumeId.getParent());
        String[] portNames = toPortNames(theTargetIds);
        // Initiators are converted to upper-cased WWN names the same way as target ports.
        String[] initiatorNames = toPortNames(theInitiatorIds);
        String targetIds = toCSV(portNames);
        String initiatorIds = toCSV(initiatorNames);
        String[] details = new String[] {
                               new StringBuffer()
                               .append("Array = ")
                               .append(arrayName)
                               .toString(),
                               new StringBuffer()
                               .append("VolumeId = ")
                               .append(theVolumeId.getValue()).toString(),
                               new StringBuffer()
                               .append("TargetIds = ")
                               .append(targetIds).toString(),
                               new StringBuffer()
                               .append("InitiatorIds = ")
                               .append(initiatorIds).toString(),
                               new StringBuffer()
                               .append("Permission = ")
                               .append(theAccess).toString()
                           };

        String subName = "maskVolume()";
        String traceID = traceEntry(subName, details);
        long operationID = logOperationStarted(traceID, details);
        if (!isStubMode()) {
            StorageArrayOps sao = getStorageArrayOpsFromVolume(theVolumeId);
            String garVolumeName = theVolumeId.getValue();

            try {
                // One array call per initiator, each carrying all target ports: 3 initiators and 2
                // targets give 3 calls with both ports each. A failure partway leaves the earlier
                // initiators masked while the whole operation is logged as failed.
                for (int ii = 0; ii < initiatorNames.length; ii++) {
                    sao.maskVolume(garVolumeName,
                                   portNames,
                                   initiatorNames[ii],
                                   theAccess);
                }
                // No extra details are logged on success.
                logOperationSucceeded(operationID, traceID, null);
            } catch (StorageOperationException e) {
                logOperationFailed(operationID, traceID, e);
                throw new OperationFailedException(e);
            } catch (RuntimeException re) {
                logOperationFailed(operationID, traceID, re);
                throw new OperationFailedException(re);
            }
        }
        traceReturn(traceID);
    }

    public void unmaskVolume(Identity theVolumeId,
                             Identity[] theTargetIds,
                             Identity[] theInitiatorIds)
        throws RemoteException, IdentityException, ArrayException {

        /* !!!  NOT YET IMPLEMENTED !!! */

        throw new UnsupportedOperationException();
    }


}
