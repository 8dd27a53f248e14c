/*
 * Answers volume queries and volume-creation requests against storage arrays. It reports which
 * storage settings the targets support, finds which arrays or array partitions can hold a volume
 * of a given size and setting, and creates volumes. The group-specification overloads resolve
 * array identities and then delegate to the identity-array overloads, turning an IdentityException
 * into an invalid-group failure. Settings reported by arrays are merged with any well-known
 * settings they are compatible with. Volumes are created either by calling the array operations
 * directly or by submitting one aggregate job that carries one array-configuration child request
 * per target. Helpers read the volume id and job id back out of job results by description key,
 * and in stub mode the query and create methods return placeholder data without contacting any
 * array.
 */
package com.sun.netstorage.mgmt.esm.logic.array.impl;

import com.sun.netstorage.mgmt.esm.common.array.StorageSetting;
import com.sun.netstorage.mgmt.esm.common.array.StorageSettingFactory;
import com.sun.netstorage.mgmt.esm.common.array.StorageSettingRef;
import com.sun.netstorage.mgmt.esm.common.group.GroupSpecificationIF;
import com.sun.netstorage.mgmt.esm.logic.array.api.ArrayException;
import com.sun.netstorage.mgmt.esm.logic.array.api.ArrayInfo;
import com.sun.netstorage.mgmt.esm.logic.array.api.OperationFailedException;
import com.sun.netstorage.mgmt.esm.logic.array.api.VolumeManagement;
import com.sun.netstorage.mgmt.esm.logic.array.spi.ArrayConfigJob;
import com.sun.netstorage.mgmt.esm.logic.array.spi.ArrayConfigOp;
import com.sun.netstorage.mgmt.esm.logic.array.spi.CreateVolumeOp;
import com.sun.netstorage.mgmt.esm.logic.array.spi.StubCreateVolumeOp;
import com.sun.netstorage.mgmt.esm.logic.domainmodel.api.ArrayPartition;
import com.sun.netstorage.mgmt.esm.logic.domainmodel.api.StorageArray;
import com.sun.netstorage.mgmt.esm.logic.domainmodel.api.StorageArrayOps;
import com.sun.netstorage.mgmt.esm.logic.domainmodel.api.StorageDataSourceException;
import com.sun.netstorage.mgmt.esm.logic.domainmodel.api.StorageOperationException;
import com.sun.netstorage.mgmt.esm.logic.domainmodel.api.VolumeOpResult;
import com.sun.netstorage.mgmt.esm.logic.identity.api.Identity;
import com.sun.netstorage.mgmt.esm.logic.identity.api.IdentityException;
import com.sun.netstorage.mgmt.esm.logic.identity.api.IdentityType;
import com.sun.netstorage.mgmt.esm.logic.jobservice.api.SSMJobRequestImpl;
import com.sun.netstorage.mgmt.shared.jobmanager.JobRequest;
import com.sun.netstorage.mgmt.shared.result.JobSubmitSuccess;
import com.sun.netstorage.mgmt.shared.result.SharedResult;
import com.sun.netstorage.mgmt.util.result.ESMException;
import com.sun.netstorage.mgmt.util.result.ESMResult;
import com.sun.netstorage.mgmt.util.result.ESMResultWithArgs;
import com.sun.netstorage.mgmt.util.security.EsmContextInfo;

import java.rmi.RemoteException;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * This class provides the implementation for VolumeManagement logic.
 */
public class VolumeManagementImpl extends AbstractManagementImpl
    implements VolumeManagement {

    private static final String SCCS_ID =
            "@(#)VolumeManagementImpl.java 1.31   04/04/13 SMI";

////////////////////////////////////////////////////////////////////////////////
//  CONSTRUCTORS                                                              //
////////////////////////////////////////////////////////////////////////////////

    /**
     * Construct a VolumeManagementImpl object
     *
     * @param theService containing {@link ArrayService} for this
     *        VolumeManagementImpl implementation
     */
    public VolumeManagementImpl(
            final ArrayServiceImpl theService) {

        super(theService);
    }

////////////////////////////////////////////////////////////////////////////////
//  PRIVATE METHODS                                                           //
////////////////////////////////////////////////////////////////////////////////

    private StorageSetting resolveStorageSetting(
            final StorageSetting theVolumeSetting) throws RemoteException,
            ArrayException {

        // Returns a StorageSettingRef replaced by the full setting that the array service looks up
        // for it; any other setting, including null, comes back unchanged, so callers may pass
        // either form.
        StorageSetting volumeSetting = theVolumeSetting;

        // if we're tossed a storage setting reference, resolve it
        if (volumeSetting instanceof StorageSettingRef) {
            StorageSettingRef volumeSettingRef = (StorageSettingRef)
                    volumeSetting;

            // This is a service call and may throw RemoteException or ArrayException, which
            // propagate to the caller.
            volumeSetting = getArrayService().getStorageSettingDetails(
                    volumeSettingRef);
        }

        return volumeSetting;
    }

    /**
     * Builds the ArrayInfo describing one capable target, with the display name taken from the
     * identity that is passed in; for a partitioned array that identity is the partition's, while
     * vendor and model still come from the enclosing array.
     */
    private ArrayInfo createArrayInfo(
            final StorageArray theStorageArray,
            final Identity theIdentity) {

        ArrayInfo arrayInfo = null;
        ArrayInfo capableArrayInfo;

        // A null array is passed only by the stub-mode branch of getArraysCapableOfVolume, which
        // has no real array to read vendor and model from, so fixed placeholder values are used
        // instead.
        if (theStorageArray != null) {
            String displayName = getDisplayName(theIdentity);
            String vendor = theStorageArray.getVendor();
            String model = theStorageArray.getModel();

            capableArrayInfo = new ArrayInfo(theIdentity, displayName, vendor,
                    model);
        } else {
            String displayName = getDisplayName(theIdentity);
            String vendor = "STUB";
            String model = "MODE";

            capableArrayInfo = new ArrayInfo(theIdentity, displayName, vendor,
                    model);
        }

        return capableArrayInfo;
    }

    /**
     * Lists the ArrayInfo entries for one target that can hold a volume of the given size and
     * already-resolved setting. A partitioned array is tested partition by partition and yields
     * one entry per capable partition, each keyed by that partition's identity. An unpartitioned
     * array yields at most one entry keyed by the target itself. For example, an array whose
     * partitions P1, P2 and P3 report capable, not capable and capable gives two entries, for P1
     * and P3.
     */
    private ArrayInfo[] toCapableArrayInfo(
            final Identity theTarget,
            final long theVolumeSize,
            final StorageSetting theVolumeSetting) throws ArrayException,
            IdentityException {

        // The list starts empty, so a target for which getStorageArray returns null, or which has
        // no capable partition, produces an empty array rather than null.
        ArrayList arrayInfoList = new ArrayList();
        ArrayInfo capableArrayInfo = null;

        try {
            StorageArray theStorageArray = getStorageArray(theTarget);

            if (theStorageArray != null) {
                if (theStorageArray.hasPartitions()) {
                    ArrayPartition arrayPartitions[] =
                            theStorageArray.getPartitions();

                    for (int ii = 0; ii < arrayPartitions.length; ii++) {
                        // The size and setting are handed on unchanged, so the setting must
                        // already be resolved; getArraysCapableOfVolume resolves it once before
                        // calling here.
                        if (arrayPartitions[ii].isCapableOfVolume(theVolumeSize,
                                theVolumeSetting)) {

                            capableArrayInfo = createArrayInfo(theStorageArray,
                                    arrayPartitions[ii].getIdentity());
                            arrayInfoList.add(capableArrayInfo);
                        }
                    }
                } else {
                    if (theStorageArray.isCapableOfVolume(theVolumeSize,
                            theVolumeSetting)) {

                        capableArrayInfo = createArrayInfo(theStorageArray,
                                theTarget);
                        arrayInfoList.add(capableArrayInfo);
                    }
                }
            }
        } catch (StorageDataSourceException theException) {
            // Data-source, storage-operation and runtime failures are all routed through
            // failOperation under this method's name, keeping them apart from the declared
            // ArrayException and IdentityException, which pass straight through.
            failOperation("toCapableArrayInfo()", theException);
        } catch (StorageOperationException theException) {
            failOperation("toCapableArrayInfo()", theException);
        } catch (RuntimeException theException) {
            failOperation("toCapableArrayInfo()", theException);
        }

        // prepare for default return of nothing, if we can't perform
        // this method's purpose
        ArrayInfo[] capableArrayInfos = (ArrayInfo[]) arrayInfoList.toArray(
            new ArrayInfo[arrayInfoList.size()]);

        return capableArrayInfos;
    }

    /**
     * Fetches the storage settings that one target reports through its array operations. It
     * returns null, not an empty collection, when the operations object is null or the array
     * reports no settings, and the caller checks for that.
     */
    private Collection getStorageSettingList(
            final Identity theTarget) throws ArrayException,
            IdentityException {

        List storageSettings = null;

        try {
            // get the array operations for the open target
            StorageArrayOps storageArrayOps = getStorageArrayOps(theTarget);

            if (storageArrayOps != null) {
                StorageSetting[] settings = storageArrayOps.getStorageSettings();

                if (settings != null && settings.length > 0) {
                    // Arrays.asList gives a fixed-size list view backed by the returned array; the
                    // caller only reads it, adding its elements to a set.
                    storageSettings = Arrays.asList(settings);
                }
            }
        } catch (StorageDataSourceException theException) {
            // Only data-source and runtime failures are mapped here; ArrayException and
            // IdentityException from getStorageArrayOps pass through, and the caller in turn
            // catches every Exception for each target.
            failOperation("getStorageSettingList()", theException);
        } catch (RuntimeException theException) {
            failOperation("getStorageSettingList()", theException);
        }

        return storageSettings;
    }

////////////////////////////////////////////////////////////////////////////////
//  IMPLEMENTS VOLUME MANAGEMENT                                              //
////////////////////////////////////////////////////////////////////////////////

    /**
     * @see com.sun.netstorage.mgmt.esm.logic.array.api.VolumeManagement#
     * getStorageSettingsForVolume(
     * com.sun.netstorage.mgmt.esm.common.group.
     * GroupSpecificationIF theGroupSpec)
     */
    public StorageSetting[] getStorageSettingsForVolume(
            final GroupSpecificationIF theGroupSpec) throws RemoteException,
            ArrayException {

        // The array identities are resolved outside the try below, so any exception thrown by
        // getArrayIds reaches the caller unchanged, while an IdentityException from the delegate
        // is reported as an invalid group.
        Contract.requires(theGroupSpec != null, "theGroupSpec != null");

        final String traceId = traceEntry("getStorageSettingsForVolume()",
            theGroupSpec);
        StorageSetting[] storageSettings = null;

        // resolve the array identities for the group specification
        Identity[] theArrayIds = getArrayIds(theGroupSpec);

        try {
            storageSettings = getStorageSettingsForVolume(theArrayIds);
        } catch (final IdentityException ioe) {
            failInvalidGroup(traceId, theGroupSpec, ioe);
        } catch (final RuntimeException rte) {
            failOperation(traceId, rte);
        }

        // Substitutes an empty array whenever the try block did not assign a result, so the
        // ensures check and the caller see a non-null value.
        if (storageSettings == null) {
            storageSettings = new StorageSetting[0];
        }

        Contract.ensures(storageSettings != null, "result != null");
        traceReturn(traceId, storageSettings);

        return storageSettings;
    }

    /**
     * @see com.sun.netstorage.mgmt.esm.logic.array.api.VolumeManagement#
     * getStorageSettingsForVolume(
     * com.sun.netstorage.mgmt.esm.logic.identity.api.Identity
     * [] theArrayIds)
     */
    public StorageSetting[] getStorageSettingsForVolume(
            final Identity[] theArrayIds) throws RemoteException,
            IdentityException, ArrayException {

        // Produces the ordered, duplicate-free union of the settings reported by every target,
        // followed by each well-known setting that at least one of those settings is compatible
        // with.
        Contract.requires(theArrayIds != null, "theArrayIds != null");

        final String traceId = traceEntry("getStorageSettingsForVolume()",
            theArrayIds);
        StorageSetting[] storageSettings = null;

        // prepare a set of merged well known settings for all our targets
        StorageSetting[] wellKnownSettings = StorageSettingFactory.
                getWellKnownSettings();
        // LinkedHashSet keeps the order in which the settings are first added and drops elements
        // already present by equals, so a setting reported by several arrays appears once.
        Set mergedSettings = new LinkedHashSet();

        if (!isStubMode()) {
            // test each target for it's recommended settings
            for (int ii = 0; ii < theArrayIds.length; ii++) {
                Identity theTarget = theArrayIds[ii];

                // A failure on one target is logged as a warning and skipped, so the remaining
                // targets are still queried and the method returns what the others reported.
                try {
                    Collection arraySettings = getStorageSettingList(theTarget);

                    if (arraySettings != null) {
                        mergedSettings.addAll(arraySettings);
                    }
                } catch (Exception e) {
                    //ignore unsupported operation
                    traceWarning(traceId, "failed to get storage settings for: "
                            + theTarget);
                }
            }

            // test each array setting to see if it's already compatible with a
            // well known setting
            if (mergedSettings.size() > 0) {
                // The set is copied into an array before the loops below, because they add
                // well-known settings to mergedSettings, and adding to a set while iterating over
                // it would fail with a ConcurrentModificationException.
                StorageSetting[] arraySettings = (StorageSetting[])
                        mergedSettings.toArray(
                        new StorageSetting[mergedSettings.size()]);

                // test each array storage setting
                for (int arraysettingid = 0; arraysettingid <
                        arraySettings.length; arraysettingid++) {

                    StorageSetting arraySetting = arraySettings[arraysettingid];

                    // test each well-known setting
                    for (int knownsettingid = 0; knownsettingid <
                            wellKnownSettings.length; knownsettingid++) {

                        StorageSetting wellKnownSetting =
                                wellKnownSettings[knownsettingid];

                        // is the array setting compatible with the
                        // well-known setting
                        if (arraySetting.isCompatible(wellKnownSetting)) {
                            // A well-known setting that is already in the set, or that is
                            // compatible with more than one array setting, is still added only
                            // once. For example, array settings {s1, s2}, where only s2 is
                            // compatible with well-known W, give {s1, s2, W}.
                            mergedSettings.add(wellKnownSetting);
                        }
                    }
                }
            }
        } else {
            // stub mode, we inc all wellknowns
            if (wellKnownSettings.length > 0) {
                // In stub mode every well-known setting is offered without contacting any array,
                // while in normal mode well-known settings are added only if some array reported
                // at least one setting.
                mergedSettings.addAll(Arrays.asList(wellKnownSettings));
            }
        }

        // convert the set of all settings to an array
        storageSettings =
                (StorageSetting[]) mergedSettings.toArray(
                new StorageSetting[mergedSettings.size()]);
        // The final array is handed to StorageSettingFactory.cache after both the stub and the
        // normal path.
        StorageSettingFactory.cache(storageSettings);

        Contract.ensures(storageSettings != null, "result != null");
        traceReturn(traceId, storageSettings);

        return storageSettings;
    }

    /**
     * @see com.sun.netstorage.mgmt.esm.logic.array.api.VolumeManagement#
     * getArraysCapableOfVolume(com.sun.netstorage.mgmt.esm.logic.identity.api.
     * Identity [] theArrayIds,
     * long theVolumeSize, com.sun.netstorage.mgmt.esm.common.array.
     * StorageSetting theVolumeSetting)
     */
    public ArrayInfo[] getArraysCapableOfVolume(
            final Identity[] theArrayIds,
            final long theVolumeSize,
            final StorageSetting theVolumeSetting) throws RemoteException,
            IdentityException, ArrayException {

        // Returns every target, or every partition of a partitioned target, that reports it can
        // hold a volume of this size and setting, in the order of theArrayIds.
        Contract.requires(theArrayIds != null, "theArrayIds != null");
        Contract.requires(theVolumeSize > 0, "theVolumeSize > 0");
        Contract.requires(theVolumeSetting != null,
            "theVolumeSetting != null");

       final String traceId = traceEntry("getArraysCapableOfVolume()",
               new Object[] {theArrayIds, String.valueOf( theVolumeSize ),
                       theVolumeSetting} );
        ArrayInfo[] capableArrayInfos = null;
        ArrayList arrayInfoList = new ArrayList();

        if (!isStubMode()) {
            // test each target for volume capability
            StorageSetting resolvedVolumeSetting = resolveStorageSetting(
                    theVolumeSetting);

            for (int arrayid = 0; arrayid < theArrayIds.length; arrayid++) {
                Identity arrayIdentity = theArrayIds[arrayid];

                // Exceptions thrown for one target, including an ArrayException raised by
                // failOperation in toCapableArrayInfo, are logged as a warning and that target is
                // left out of the result.
                try {
                    ArrayInfo[] capableArrayInfo = toCapableArrayInfo(
                            arrayIdentity, theVolumeSize, resolvedVolumeSetting);

                    for (int ii = 0; ii < capableArrayInfo.length; ii++) {
                        arrayInfoList.add(capableArrayInfo[ii]);
                    }
                } catch (Exception e) {
                    // ignore unsupported operation
                    traceWarning(traceId,
                            "failed to test capabale array for: " +
                            arrayIdentity);
                }
            }
        } else {
            // it's stub mode, so we return all
            for (int arrayid = 0; arrayid < theArrayIds.length; arrayid++) {
                // Stub mode reports every requested target as capable, using placeholder vendor
                // and model values.
                arrayInfoList.add(createArrayInfo(null, theArrayIds[arrayid]));
            }
        }

        // The result is an empty array, not null, when no target qualifies.
        capableArrayInfos = (ArrayInfo[]) arrayInfoList.toArray(
            new ArrayInfo[arrayInfoList.size()]);

        Contract.ensures(capableArrayInfos != null, "result != null");
        traceReturn(traceId, capableArrayInfos);

        return capableArrayInfos;
    }

    /**
     * @see com.sun.netstorage.mgmt.esm.logic.array.api.VolumeManagement#
     * getArraysCapableOfVolume(
     * com.sun.netstorage.mgmt.esm.common.group.GroupSpecificationIF
     * theGroupSpec,
     * long theVolumeSize, com.sun.netstorage.mgmt.esm.common.array.
     * StorageSetting theVolumeSetting)
     */
    public ArrayInfo[] getArraysCapableOfVolume(
            final GroupSpecificationIF theGroupSpec,
            final long theVolumeSize,
            final StorageSetting theVolumeSetting) throws RemoteException,
            ArrayException {

        Contract.requires(theGroupSpec != null, "theGroupSpec != null");
        Contract.requires(theVolumeSize > 0, "theVolumeSize > 0");
        Contract.requires(theVolumeSetting != null,
            "theVolumeSetting != null");

        final String traceId = traceEntry( "getArraysCapableOfVolume()",
            new Object[] {theGroupSpec, String.valueOf( theVolumeSize ),
                      theVolumeSetting}
        );   
        ArrayInfo[] capableArrayInfos = null;

        // resolve the array identities for the group specification
        Identity[] theArrayIds = getArrayIds(theGroupSpec);

        try {
            capableArrayInfos = getArraysCapableOfVolume(theArrayIds,
                    theVolumeSize, theVolumeSetting);
        } catch (final IdentityException ioe) {
            failInvalidGroup(traceId, theGroupSpec, ioe);
        } catch (final RuntimeException rte) {
            failOperation(traceId, rte);
        }

        Contract.ensures(capableArrayInfos != null, "result != null");
        traceReturn(traceId, capableArrayInfos);

        return capableArrayInfos;
    }

    /**
     * @see com.sun.netstorage.mgmt.esm.logic.array.api.VolumeManagement#
     * createVolume(
     * com.sun.netstorage.mgmt.esm.logic.identity.api.Identity theArrayId,
     * long theVolumeSize, com.sun.netstorage.mgmt.esm.common.array.
     * StorageSetting theVolumeSetting)
     */
    public Identity createVolume(
            final Identity theArrayId,
            final long theVolumeSize,
            final StorageSetting theVolumeSetting) throws RemoteException,
            IdentityException, ArrayException {

        Contract.requires(theArrayId != null, "theArrayId != null");
        Contract.requires(theVolumeSize > 0, "theVolumeSize > 0");
        Contract.requires(theVolumeSetting != null,
            "theVolumeSetting != null");

        // The display name and the formatted size only feed the trace and operation-log arguments;
        // NumberFormat.getIntegerInstance uses the default locale, so 1073741824 is written as
        // 1,073,741,824 in a US locale.
        final String displayName = getDisplayName(theArrayId);
        final String volumeSize =
                NumberFormat.getIntegerInstance().format(theVolumeSize);
        final String[] args =
                new String[] {
                    "Array = " + displayName,
                    "VolumeSize = " + volumeSize,
                    "VolumeSetting = " + theVolumeSetting};

        final String traceId = traceEntry("createVolume()", args);
        // The operation id returned here ties the later succeeded or failed log entries to this
        // start entry.
        final long operationId = logOperationStarted(traceId, args);
        Identity volumeIdentity = null;

        // In stub mode a fixed placeholder identity, built from the array identity with the name
        // stub-v0 and type UNKNOWN, is returned without contacting the array.
        if (isStubMode()) {
            // it's stub mode, return a stub volumeid
            return new Identity(theArrayId, "stub-v0", IdentityType.UNKNOWN);
        }

        try {
            // get the array operations for the open target
            StorageArrayOps storageArrayOps = getStorageArrayOps(theArrayId);

            // The volume is created synchronously through the array's operations, with null passed
            // for the first and last arguments; the new volume's identity is read from the
            // returned result.
            VolumeOpResult volumeOpResult = storageArrayOps.createVolumes(null,
                    theVolumeSize, theVolumeSetting, null);
            // A null result leaves volumeIdentity null, so the success log records a null identity
            // and the ensures check below fails.
            if (volumeOpResult != null) {
                volumeIdentity = volumeOpResult.getVolume().getIdentity();
            }

            logOperationSucceeded(operationId, traceId,
                    "VolumeIdentity = " + volumeIdentity);
        } catch (ArrayException ade) {
            // Every failure branch logs the failure against the operation id before rethrowing; an
            // ArrayException goes through toss, while storage and runtime failures go through
            // failOperation.
            logOperationFailed(operationId, traceId, ade);
            toss(traceId, ade);
        } catch (final StorageOperationException soe) {
            logOperationFailed(operationId, traceId, soe);
            failOperation(traceId, soe);
        } catch (final RuntimeException rte) {
            logOperationFailed(operationId, traceId, rte);
            failOperation(traceId, rte);
        }

        Contract.ensures(volumeIdentity != null, "result != null");
        traceReturn(traceId, volumeIdentity);

        return volumeIdentity;
    }

    /**
     * Submits an aggregate job creating one logical volume on each of the
     * first quotaLogicalVolumes targets.
     *
     * @param targets an array of severl arrays on which logical volumes
     *          are to be created
     * @param quotaLogicalVolumes  number of logical volumes to be created
     *                             total for all targets
     * @param sizeInBytes          size in bytes of the logical volume to be
     *                             created on each target
     * @param preferredSettings    preferred setting for the backend array
     *                             on the logical volume creation
     * @return job request information
     * @throws RemoteException    Remote infrastructure problems
     * @throws IdentityException  Invalid identiy in the specification
     * @throws ArrayException     Requested targets are not array
     */
    public ESMResult createVolumes(
        final Identity[] targets, final int quotaLogicalVolumes,
        final long sizeInBytes, final StorageSetting preferredSettings)
        throws RemoteException, IdentityException, ArrayException
    {
        // Only the first quotaLogicalVolumes targets get a child request, which is why the quota
        // may not exceed the number of targets. For example, five targets with a quota of two
        // create child jobs for targets[0] and targets[1] only.
        Contract.requires(targets != null,
            "theArrayIds != null");
        Contract.requires(targets.length >= quotaLogicalVolumes,
            "theArrayIds.length >= theVolumeQuota");
        Contract.requires(quotaLogicalVolumes > 0,
            "theVolumeQuota > 0");
        Contract.requires(sizeInBytes > 0,
            "theVolumeSize > 0");
        Contract.requires(preferredSettings != null,
            "theVolumeSetting != null");
        final String traceId = traceEntry("createVolumes()",
            new Object[] {targets, String.valueOf(quotaLogicalVolumes),
                String.valueOf(sizeInBytes), preferredSettings});
        ESMResult jobId = null;
        // submit the job
        if (isStubMode ()) {
            // Stub mode returns a fixed job-submission result without building or submitting any
            // job.
            return new JobSubmitSuccess ("stub-job0");
        }
        try {
            Map jobChildren = new LinkedHashMap ();
            List jobList = new ArrayList ();
            // Each child request is built through buildCreateVolumeJobRequest, which resolves the
            // setting again for each target, so a StorageSettingRef is looked up once per child.
            for (int i = 0; i < quotaLogicalVolumes; i++) {
                jobList.add(buildCreateVolumeJobRequest(targets[i],
                     sizeInBytes, preferredSettings));
            }
            // The aggregate job's arguments nest the child list under JobChildren and then
            // JobRequest, and the Target entry carries the full targets array, including any
            // targets beyond the quota.
            jobChildren.put ("JobRequest", jobList);
            Map jobArgs = new LinkedHashMap ();
            jobArgs.put ("JobChildren", jobChildren);
            jobArgs.put ("Target", targets);
            // The job is submitted under the system context to the aggregate array-configuration
            // task, and the submission result is returned to the caller as the job id result.
            jobId = getSSMJobFacility ().submit (
                EsmContextInfo.SYSTEM_CONTEXT,
                "esm.ssm.AggregateArrayConfigTask",
                jobArgs);
        } catch (final ESMException ee) {
            // A failure while building a child request or submitting the job goes through
            // failOperation, so the method either returns a non-null submission result or ends
            // with an exception.
            failOperation(traceId, ee);
        } catch (final RuntimeException rte) {
            failOperation(traceId, rte);
        }
        Contract.ensures(jobId != null, "result != null");
        traceReturn(traceId, jobId);
        return jobId;
    }

    /**
     * @see com.sun.netstorage.mgmt.esm.logic.array.api.VolumeManagement#
     * createVolumes(com.sun.netstorage.mgmt.esm.logic.identity.api.
     * Identity [] theArrayIds,
     * long theVolumeSize, com.sun.netstorage.mgmt.esm.common.array.
     * StorageSetting theVolumeSetting)
     */
    public ESMResult createVolumes(
        final Identity[] targets, final long sizeInBytes,
        final StorageSetting preferredSettings)
        throws RemoteException, IdentityException, ArrayException
    {
        Contract.requires(targets != null,
            "theArrayIds != null");
        Contract.requires(targets.length >= 0,
            "theArrayIds.length >= 0");
        Contract.requires(sizeInBytes> 0,
            "theVolumeSize > 0");
        Contract.requires(preferredSettings != null,
            "theVolumeSetting != null");
        final String traceId = traceEntry("createVolumes()",
            new Object[] {targets, String.valueOf(sizeInBytes),
                preferredSettings});
        ESMResult jobId = null;
        // submit the job
        if (isStubMode ()) {
            return new JobSubmitSuccess ("stub-job0");
        }
        // This overload creates one volume on every target. An empty targets array passes the
        // preconditions and submits an aggregate job with an empty child list.
        try {
            Map jobChildren = new LinkedHashMap ();
            List jobList = new ArrayList ();
            for (int i = 0; i < targets.length; i++) {
                jobList.add(buildCreateVolumeJobRequest(targets[i],
                    sizeInBytes, preferredSettings));
            }
            jobChildren.put ("JobRequest", jobList);
            Map jobArgs = new LinkedHashMap ();
            jobArgs.put ("JobChildren", jobChildren);
            jobArgs.put ("Target", targets);
            // The aggregate job is assembled and submitted in the same way as in the quota
            // overload; only the number of child requests differs.
            jobId = getSSMJobFacility ().submit (
                EsmContextInfo.SYSTEM_CONTEXT,
                "esm.ssm.AggregateArrayConfigTask",
                jobArgs);
        } catch (final ESMException ee) {
            failOperation(traceId, ee);
        } catch (final RuntimeException rte) {
            failOperation(traceId, rte);
        }
        Contract.ensures(jobId != null, "result != null");
        traceReturn(traceId, jobId);
        return jobId;
    }

    /**
     * @see com.sun.netstorage.mgmt.esm.logic.array.api.VolumeManagement#
     * deleteVolume(
     * com.sun.netstorage.mgmt.esm.logic.identity.api.Identity theVolumeId,
     * boolean theConfirmation, boolean theAuthentication)
     */
    public void deleteVolume(
            final Identity theVolumeId,
            final boolean theConfirmation,
            final boolean theAuthentication) throws RemoteException,
            IdentityException, ArrayException {

        Contract.requires(theVolumeId != null, "theVolumeId != null");

        // The call is traced and then always ends with UnsupportedOperationException, so no volume
        // is deleted.
        traceEntry("deleteVolume()",
            new Object[] {theVolumeId, String.valueOf(theConfirmation),
                          String.valueOf(theAuthentication)}
        );

        throw new UnsupportedOperationException("available in FUTURE");
    }

    /**
     * @see com.sun.netstorage.mgmt.esm.logic.array.api.VolumeManagement#
     * deleteVolumes(
     * com.sun.netstorage.mgmt.esm.logic.identity.api.Identity [] theVolumeIds,
     * boolean theConfirmation, boolean theAuthentication)
     */
    public Identity deleteVolumes(
            final Identity[] theVolumeIds,
            final boolean theConfirmation,
            final boolean theAuthentication) throws RemoteException {

        Contract.requires(theVolumeIds != null, "theVolumeIds != null");
        Contract.requires(theVolumeIds.length > 0,
            "theVolumeIds.length > 0");

        // As with deleteVolume, the preconditions and trace run first, and then
        // UnsupportedOperationException is always thrown.
        traceEntry("deleteVolumes()",
            new Object[] {theVolumeIds, String.valueOf(theConfirmation),
                          String.valueOf(theAuthentication)}
            );

        throw new UnsupportedOperationException("available in FUTURE");
    }

////////////////////////////////////////////////////////////////////////////////
//  JOB REQUEST HELPERS                                                       //
////////////////////////////////////////////////////////////////////////////////

    Map buildCreateVolumeJobArgs(final Identity targetId, 
        final long sizeInBytes, final StorageSetting preferredSetting)
        throws RemoteException, ArrayException
    {   
        // Builds the argument map for a single array-configuration job that creates one volume of
        // the given size on one target. The map holds the operation under arrayConfigOp and the
        // target under Target as a one-element array.
        ArrayConfigOp createVolOp = null;
        // The setting is resolved before the operation is built, so the operation always carries a
        // full setting and never a reference.
        StorageSetting resolvedVolSetting
            = resolveStorageSetting (preferredSetting);
        // if it's a stub, just add the stub configOp
        if (isStubMode()) {
            // Stub mode stores a StubCreateVolumeOp in place of a CreateVolumeOp; getVolumeId
            // accepts either type when it reads the job result.
            createVolOp =
                new StubCreateVolumeOp (targetId, sizeInBytes,
                    resolvedVolSetting);
        } else {        
            createVolOp =
                new CreateVolumeOp (targetId, sizeInBytes,
                    resolvedVolSetting);
        }
        // put it into job args
        Map jobArgs = new LinkedHashMap();
        // The key arrayConfigOp is the same description key that getVolumeId searches for in a job
        // result.
        jobArgs.put("arrayConfigOp", createVolOp);
        jobArgs.put ("Target", new Identity[]{targetId});
        return jobArgs;
    }


    /**
     * Wraps the create-volume argument map in a job request that names the ArrayConfigJob class
     * and the array-configuration task. It is used for each child of the aggregate jobs submitted
     * by both createVolumes overloads.
     */
    JobRequest buildCreateVolumeJobRequest(final Identity targetId, 
        final long sizeInBytes, final StorageSetting preferredSetting)
        throws RemoteException, ArrayException
    {
        Map createVolumeJobArgs = buildCreateVolumeJobArgs(
            targetId, sizeInBytes, preferredSetting);
        // The constructor arguments are, in order, the request name, the job class name, the task
        // name, the arguments, the job characteristics, a numeric value of 10000, the owner status
        // string for a user-owned job and the string NONE.
        return new SSMJobRequestImpl(
            "ArrayConfigurationJob", 
            ArrayConfigJob.class.getName(),
            "esm.ssm.ArrayConfigTask",
            createVolumeJobArgs,
            ArrayConfigJob.JOB_CHARACTERISTICS,
            10000, 
            SharedResult.JOB_OWNER_USER.getStatusString(), 
            "NONE");

    }
    /**
     * Extracts the id of the created volume from a job result by scanning its parallel description
     * and argument arrays for the arrayConfigOp entry. For example, descriptions [Target,
     * arrayConfigOp] with arguments [ids, op] match at index 1, and op's volume id is returned.
     * The result must be an ESMResultWithArgs; otherwise, or when no id is found, an
     * OperationFailedException wrapping the result is thrown.
     */
    String getVolumeId (final ESMResult jrs)
        throws OperationFailedException
    {
        String result = null;
        if (!(jrs instanceof ESMResultWithArgs)) {
            throw new OperationFailedException(new ESMException (jrs));
        }
        String [] keys =  ((ESMResultWithArgs)jrs).getDescriptions();
        Object [] vals = ((ESMResultWithArgs)jrs).getArgs();
        // The keys != null test is checked on every pass; a null description array therefore skips
        // the loop and ends in the exception below.
        for (int ii = 0; (keys != null) && (ii < keys.length); ii++) {
            // The index is also checked against the argument array, because the two arrays may
            // differ in length; a key with no matching or a null value is passed over and the scan
            // continues.
            if ("arrayConfigOp".equals(keys[ii])
                && (ii < vals.length)
                && (vals[ii] != null)) {
                if (vals[ii] instanceof CreateVolumeOp) {
                    result = ((CreateVolumeOp)vals[ii]).getVolumeId ();
                } else if (vals[ii] instanceof StubCreateVolumeOp) {
                    result = ((StubCreateVolumeOp)vals[ii]).getVolumeId ();
                }
                // The scan stops at the first usable arrayConfigOp entry even if its value is
                // neither operation type, in which case result stays null.
                break;
            }
        }
        if (result == null) {
            throw new OperationFailedException(new ESMException (jrs));
        }
        return result;
    }
    /**
     * Reads the job identifier from a successful job submission by finding the Job Identifier
     * description and wrapping its paired argument in an Identity. Unlike getVolumeId, it returns
     * null instead of throwing when the result is not a JobSubmitSuccess or carries no such entry.
     */
    Identity getJobId (final ESMResult jrs) {
        Identity result = null;
        if (!(jrs instanceof JobSubmitSuccess)) {
            return result;
        }
        String [] keys =  ((JobSubmitSuccess)jrs).getDescriptions();
        Object [] vals = ((JobSubmitSuccess)jrs).getArgs();
        for (int ii = 0; (keys != null) && (ii < keys.length); ii++) {
            if ("Job Identifier".equals(keys[ii])
                && (ii < vals.length)
                && (vals[ii] != null)) {
                // The paired value is cast to String, so a non-string value at that index ends the
                // call with a ClassCastException.
                result = new Identity ((String)vals[ii]);
                break;
            }
        }
        return result;
    }

}
