package com.sun.netstorage.mgmt.esm.logic.array.impl;

import com.sun.netstorage.mgmt.esm.common.component.ComponentLogger;
import com.sun.netstorage.mgmt.esm.common.component.ComponentTracer;
import com.sun.netstorage.mgmt.esm.common.group.GroupSpecificationIF;
import com.sun.netstorage.mgmt.esm.logic.array.api.ArrayAccessException;
import com.sun.netstorage.mgmt.esm.logic.array.api.ArrayException;
import com.sun.netstorage.mgmt.esm.logic.array.api.ArrayNotFoundException;
import com.sun.netstorage.mgmt.esm.logic.array.api.InvalidGroupException;
import com.sun.netstorage.mgmt.esm.logic.array.api.Localization;
import com.sun.netstorage.mgmt.esm.logic.array.api.OperationFailedException;
import com.sun.netstorage.mgmt.esm.logic.array.api.PartitionNotFoundException;
import com.sun.netstorage.mgmt.esm.logic.domainmodel.api.ArrayPartition;
import com.sun.netstorage.mgmt.esm.logic.domainmodel.api.DomainModelAccessException;
import com.sun.netstorage.mgmt.esm.logic.domainmodel.api.DomainModelFacility;
import com.sun.netstorage.mgmt.esm.logic.domainmodel.api.Port;
import com.sun.netstorage.mgmt.esm.logic.domainmodel.api.StorageArray;
import com.sun.netstorage.mgmt.esm.logic.domainmodel.api.StorageArrayOps;
import com.sun.netstorage.mgmt.esm.logic.domainmodel.api.StorageDataSourceException;
import com.sun.netstorage.mgmt.esm.logic.domainmodel.api.StorageOperationException;
import com.sun.netstorage.mgmt.esm.logic.domainmodel.api.StoragePool;
import com.sun.netstorage.mgmt.esm.logic.domainmodel.api.StorageVolume;
import com.sun.netstorage.mgmt.esm.logic.groupresolver.api.GroupResolveException;
import com.sun.netstorage.mgmt.esm.logic.groupresolver.api.GroupResolverFacility;
import com.sun.netstorage.mgmt.esm.logic.identity.api.Identity;
import com.sun.netstorage.mgmt.esm.logic.identity.api.IdentityException;
import com.sun.netstorage.mgmt.esm.logic.identity.api.IdentityResolver;
import com.sun.netstorage.mgmt.esm.logic.identity.api.IdentityType;
import com.sun.netstorage.mgmt.esm.logic.jobservice.api.SSMJobFacility;
import com.sun.netstorage.mgmt.esm.logic.registry.api.RMIRegistryFacility;
import com.sun.netstorage.mgmt.esm.util.l10n.Message;
import com.sun.netstorage.mgmt.esm.util.l10n.Resource;

import java.io.Serializable;

/**
 * The <CODE>AbstractManagementImpl</CODE> holds the code shared
 * between the various management implementations.
 *
 */

public abstract class AbstractManagementImpl implements ComponentLogger,
                                                 ComponentTracer {


//--------------------------------------------------------------------------
// Private static final class data
//--------------------------------------------------------------------------

    /** Source Code Control System - Identify the version
     * and date
     */
    private static final String SCCS_ID
        = "@(#)AbstractManagementImpl.java 1.17   04/04/13 SMI";

//--------------------------------------------------------------------------
// Private Direct access class data
//--------------------------------------------------------------------------

    /** The unique operation ID */
    private static long ourOperationId = 0;


//--------------------------------------------------------------------------
// Private instance data
//--------------------------------------------------------------------------

    /**
     * The implementation's component logging facility.
     */
    private final ComponentLogger myLogger;

    /**
     * The implementation's component tracing facility.
     */
    private final ComponentTracer myTracer;

    /**
     * The implementation's array service
     */
    private final ArrayServiceImpl myArrayService;

//--------------------------------------------------------------------------
// Public constructors
//--------------------------------------------------------------------------
    /**
     * Launch a new instance.
     * @param theArrayService the array service
     */
    public AbstractManagementImpl(final ArrayServiceImpl theArrayService) {
        Contract.requires(theArrayService != null,
                          "theArrayService != null");

        // The array service also serves as this object's logger and tracer. Every log and trace
        // method below forwards to it, so it must implement both interfaces.
        myArrayService = theArrayService;
        myLogger = myArrayService;
        myTracer = myArrayService;
    }

//--------------------------------------------------------------------------
// Protected inspectors
//--------------------------------------------------------------------------

    /**
     * Access the array service
     * @return the service
     */
    protected final ArrayServiceImpl getArrayService() {
        return myArrayService;
    }

    //A reference for the array job facility
    private JobFacility myJobFacility = null;
    /**
     * Access the global job service.
     * @return the service
     */
    protected final JobFacility getJobFacility() {
        // The job facility is created on the first call and then reused for this instance, using
        // the same logger and tracer.
        if (myJobFacility == null) {
            myJobFacility = new JobFacility(myLogger, myTracer);
        }
        return myJobFacility;
    }

    /**
     * Support the maintianing of process chains by propagating -stub mode
     * knowledge.
     * @return <CODE>true</CODE> if stub mode is set
     */
    protected final boolean isStubMode() {
        return getArrayService().isStubMode();
    }

    /**
     * Access the RMI Registry service.
     * @return the service
     */
    protected final RMIRegistryFacility getServiceRegistry() {
        // These accessors read through to the array service on every call and keep no copy.
        return getArrayService().getServiceRegistry();
    }
    /**
     * Access the entity relationship model.
     * @return the domain model
     */
    protected final DomainModelFacility getDomainModel() {
        return getArrayService().getDomainModel();
    }
    /**
     * Access the group resolver service.
     * @return the service
     */
    protected final GroupResolverFacility getGroupResolver() {
        return getArrayService().getGroupResolver();
    }
    /**
     * Access the identity service.
     * @return the service
     */
    protected final IdentityResolver getIdentityResolver() {
        return getArrayService().getIdentityResolver();
    }

    /**
     * Access the logic job service.
     * @return the service
     */
    protected final SSMJobFacility getSSMJobFacility() {
        return getArrayService().getSSMJobFacility();
    }
//--------------------------------------------------------------------------
// Protected operations
//--------------------------------------------------------------------------
    /**
     * Submits a job with the default job preferences. <BR>
     * @param theTask a runnable task
     * @return the job id
     */
    protected final Identity submit(final Runnable theTask) {
        Identity jobId = null;
        // The job facility's returned id is wrapped as an Identity for the caller.
        jobId = new Identity(getJobFacility().submitJob(theTask));
        return jobId;
    }

//--------------------------------------------------------------------------
// Protected test methods
//--------------------------------------------------------------------------

    /**
     * Common throw behavior
     * @param theWhoAmI the tracer id
     * @param theThrowable the throwable
     * @throws ArrayException an expected throwable
     */
    protected final void toss(final String theWhoAmI,
                              final ArrayException theThrowable)
        throws ArrayException {
        // The throwable is traced before it is thrown, so every toss leaves a trace record under
        // theWhoAmI.
        traceThrow(theWhoAmI, theThrowable);
        throw theThrowable;
    }

    /**
     * Common throw behavior
     * @param theThrowable the throwable
     * @throws ArrayException an expected throwable
     */
    protected final void toss(final ArrayException theThrowable)
        throws ArrayException {
        // This overload uses "ArrayServiceImpl" as the tracer id.
        toss("ArrayServiceImpl", theThrowable);
    }

    /**
     * Throw the operation failed error
     * @param theWhoAmI the tracer id
     * @param theError the altimate cause of distress
     * @throws ArrayException OperationFailedException, yuck
     */
    protected final void failOperation(final String theWhoAmI,
                                       final Throwable theError)
        throws ArrayException {

        // The cause is wrapped in OperationFailedException. This method always throws, even though
        // it is declared void.
        toss(theWhoAmI, new OperationFailedException(theError));
    }

    /**
     * Throw the invalid group error, while finessing the specific
     * subtype as much as possible.
     * @param theWhoAmI the tracer id
     * @param theGroupSpec the offending group spec
     * @param theError the altimate cause of distress
     * @throws ArrayException InvalidGroupException, finely tuned we are.
     */
    protected final void failInvalidGroup(final String theWhoAmI,
                                          final GroupSpecificationIF
                                            theGroupSpec,
                                          final Throwable theError)
        throws ArrayException {

        String msg = theError.getMessage();
        InvalidGroupException err =
            new InvalidGroupException(theGroupSpec, theError);


        // A null message, or one that matches none of the four pairs, keeps the generic
        // InvalidGroupException built above, which wraps the cause.
        if (msg != null) {
            // The four flags are read from the whole message before it is cut down, and the
            // matches are case-sensitive, so "Fabric" or "ID:" picks no specific subtype. The
            // value kept is the text after the first colon, trimmed: "zone name:  z1 " gives "z1".
            // With no colon, indexOf returns -1, so the whole message is kept.
            boolean hasFabricMsg = (msg.indexOf("fabric") >= 0),
                hasZoneMsg = (msg.indexOf("zone") >= 0),
                hasNameMsg = (msg.indexOf("name:") >= 0),
                hasIdMsg = (msg.indexOf("id:") >= 0);

            // Extract value
            msg = msg.substring(msg.indexOf(":") + 1).trim();

            // Build the values
            if (hasFabricMsg && hasIdMsg) {

                // Fabric is tested before zone, and id before name. A message that mentions both
                // fabric and zone is therefore reported as a fabric error.
                err =
                    InvalidGroupException.createInvalidFabricId(theGroupSpec,
                                                                msg);
            } else if (hasFabricMsg && hasNameMsg) {

                err = InvalidGroupException.createInvalidFabricName(
                    theGroupSpec,
                    msg);
            } else if (hasZoneMsg && hasIdMsg) {

                err = InvalidGroupException.createInvalidZoneId(theGroupSpec,
                                                                msg);
            } else if (hasZoneMsg && hasNameMsg) {

                err =
                    InvalidGroupException.createInvalidZoneName(theGroupSpec,
                                                                msg);
            }
        }

        // toss always throws, so failInvalidGroup never returns normally.
        toss(theWhoAmI, err);
    }
//--------------------------------------------------------------------------
// Protected lookup methods
//--------------------------------------------------------------------------
    /**
     * Resolve an array specification to a set of array ids.
     * @param theGroupSpec the array specification
     * @return the array id(s) described by the the specification
     * @throws ArrayException yuck
     */
    protected final Identity[] getArrayIds(final GroupSpecificationIF
                                             theGroupSpec)
        throws ArrayException {
        Contract.requires(theGroupSpec != null, "theGroupSpec != null");
        // traceEntry returns the identity string, which is then used as the tracer id for every
        // later trace and toss in this call.
        final String whoAmI = traceEntry("getArrayIds()", theGroupSpec);

        Identity[] result = null;

        try {
            // Find those array groups matching the group spec
            result = getGroupResolver().resolveMembers(theGroupSpec);

        } catch (final GroupResolveException e) {
            failInvalidGroup(whoAmI, theGroupSpec, e);
        } catch (final RuntimeException e) {
            failOperation(whoAmI, e);
        }
        // A null from the resolver is turned into an empty array, so callers never get null.
        if (result == null) {
            result = new Identity[0];
        }

        // The detail text is built only when fine tracing is on, so the loop costs nothing
        // otherwise.
        if (isTraceFine()) {
            final StringBuffer detail = new StringBuffer();

            detail.append("The GroupSpec (");
            detail.append(theGroupSpec);
            detail.append(") contains the following array identities:\n");

            for (int i = 0; i < result.length; i++) {
                detail.append("\t");
                detail.append(result[i].getValue());
                detail.append("\n");
            }

            traceFine(whoAmI, detail.toString());
        }

        traceReturn(whoAmI, result);

        return result;
    }

    /**
     * Access the array representation based on the supplied identity.
     * @param theArrayId the verified array id
     * @return the array
     * @throws ArrayException yuck
     * @throws IdentityException incompatible identity type
     */
    protected final StorageArray getStorageArray(final Identity theArrayId)
        throws ArrayException, IdentityException {

        final String whoAmI = traceEntry("getStorageArray()", theArrayId);
        StorageArray result = null;

        try {
            // Every failure, checked or runtime, is wrapped in ArrayAccessException carrying the
            // array id. A null array from the domain model is returned as is.
            result = getDomainModel().getStorageArray(theArrayId);
        } catch (DomainModelAccessException e) {
            toss(whoAmI, new ArrayAccessException(theArrayId, e));
        } catch (RuntimeException e) {
            toss(whoAmI, new ArrayAccessException(theArrayId, e));
        }

        traceReturn(whoAmI, result);
        return result;
    }

    /**
     * Identify whether the supplied array id represents a partitioned array.
     * @param theArrayId the verified array id
     * @return <CODE>true</CODE> if partitions are specified
     * @throws ArrayException on error
     * @throws IdentityException on error
     */
    protected final boolean hasArrayPartitions(final Identity theArrayId)
        throws ArrayException, IdentityException {

        return getArrayPartitions(theArrayId).length > 0;
    }

    /**
     * Access the list of partitions for the supplied identity.
     * @param theArrayId the verified array id
     * @return the array list of <CODE>ArrayPartition</CODE> - empty
     * if no partitions are present.
     * @throws ArrayException on error
     * @throws IdentityException on error
     */
    protected final ArrayPartition[] getArrayPartitions
        (final Identity theArrayId)
        throws ArrayException, IdentityException {

        final String whoAmI = traceEntry("getArrayPartitions()", theArrayId);
        ArrayPartition[] result = null;

        try {
            final DomainModelFacility facility = getDomainModel();
            // If getStorageArray returns null, the resulting NullPointerException is a
            // RuntimeException and is also reported as ArrayAccessException.
            result = facility.getStorageArray(theArrayId).getPartitions();
        } catch (DomainModelAccessException e) {
            toss(whoAmI, new ArrayAccessException(theArrayId, e));
        } catch (StorageOperationException e) {
            toss(whoAmI, new ArrayAccessException(theArrayId, e));
        } catch (RuntimeException e) {
            toss(whoAmI, new ArrayAccessException(theArrayId, e));
        }

        // A null partition list becomes an empty array, which hasArrayPartitions relies on when it
        // tests the length.
        if (result == null) {
            result = new ArrayPartition[0];
        }
        traceReturn(whoAmI, result);

        return result;
    }

    /**
     * Access the partition specified by the supplied identity.
     * @param thePartitionId the verified partition id
     * @return the array partition - may be <CODE>null</CODE>
     * @throws ArrayException on error
     * @throws IdentityException on error
     */
    protected final ArrayPartition getArrayPartition
        (final Identity thePartitionId)
        throws ArrayException, IdentityException {
        Contract.requires(thePartitionId != null, "thePartitionId != null");

        final String whoAmI = traceEntry("getArrayPartition()",
                                         thePartitionId);
        ArrayPartition result = null;

        // Only an id with a parent is treated as a partition id, and the parent is taken to be the
        // array. A parentless id returns null without any lookup.
        if (thePartitionId.hasParent()) {
            ArrayPartition[] partitions =
                getArrayPartitions(thePartitionId.getParent());
            String targetId = thePartitionId.toCondensedString();

            for (int i = 0; i < partitions.length; i++) {
                // Ids are compared as condensed strings, ignoring case.
                if (partitions[i].getIdentity().toCondensedString().
                    equalsIgnoreCase(targetId)) {

                    result = partitions[i];
                    break;
                }
            }
            // When the parent array has no matching partition, this throws rather than falling
            // back to the array.
            if (result == null) {
                toss(whoAmI, new PartitionNotFoundException(thePartitionId));
            }
        }

        traceReturn(whoAmI, result);

        return result;
    }

    /**
     * Access the storage array operations - if there are
     * partitions present, search them out. Otherwise just
     * access the array.
     * @param theArrayId the verified id
     * @return the storage array opertaion set
     * @throws ArrayException on error
     * @throws IdentityException on error
     */
    protected final StorageArrayOps getStorageArrayOps
        (final Identity theArrayId)
        throws ArrayException, IdentityException {

        final String whoAmI = traceEntry("getStorageArrayOps()", theArrayId);
        // A parentless id yields null here and falls through to the whole array. A parented id
        // that matches no partition has already thrown PartitionNotFoundException.
        StorageArrayOps result = getArrayPartition(theArrayId);

        if (result == null) {
            result = getStorageArray(theArrayId);

            // The domain model may return null without throwing; that case is reported as
            // ArrayNotFoundException.
            if (result == null) {
                toss(whoAmI, new ArrayNotFoundException(theArrayId));
            }
        }

        return result;
    }

    /**
     * Access the storage array operations - if there are
     * partitions present, search them out. Otherwise just
     * access the array.
     * @param theVolumeId the verified id
     * @return the storage array opertaion set
     * @throws ArrayException on error
     * @throws IdentityException on error
     */
    protected StorageArrayOps getStorageArrayOpsFromVolume(final
                                                           Identity theVolumeId)
        throws ArrayException, IdentityException {

        Contract.requires(theVolumeId != null, "theVolumeId != null");
        final String whoAmI =
            traceEntry("getStorageArrayOpsFromVolume()", theVolumeId);
        StorageArrayOps result = null;

        // Resolve through the parent, or search the partitions' volumes
        if (theVolumeId.hasParent()) {
            // A parented volume is resolved through its parent, which may be a partition id or an
            // array id; see getStorageArrayOps.
            result = getStorageArrayOps(theVolumeId.getParent());
        } else {
            // A parentless volume id is mapped to its array through its SYS_DBID alternate id.
            result = getStorageArrayFromArrayComponent(theVolumeId);

            // The cast holds because, on this branch, result came from
            // getStorageArrayFromArrayComponent. If no partition holds the volume, result stays
            // the whole array.
            if (result != null && ((StorageArray) result).hasPartitions()) {

                try {
                    String volumeId = theVolumeId.toCondensedString();
                    ArrayPartition[] currPartitions =
                        (((StorageArray)result).getPartitions());

                    // The labelled break stops at the first partition whose pools hold a volume
                    // with the same condensed id. Unlike getArrayPartition, this match is
                    // case-sensitive.
                    search:
                    for (int i = 0; i < currPartitions.length; i++) {
                        StoragePool[] currPools =
                            currPartitions[i].getStoragePools();

                        for (int j = 0; j < currPools.length; j++) {
                            StorageVolume[] volumes =
                                currPools[j].getStorageVolumes();

                            for (int k = 0; k < volumes.length; k++) {
                                if (volumeId.equals(
                                    volumes[k].getIdentity().
                                        toCondensedString())) {

                                    result = currPartitions[i];
                                    break search;
                                }
                            }
                        }
                    }
                } catch (StorageOperationException soe) {
                    toss(whoAmI, new OperationFailedException(soe));
                } catch (StorageDataSourceException sde) {
                    toss(whoAmI, new OperationFailedException(sde));
                }
            }
        }

        if (result == null) {
            traceFine(whoAmI, "can't find array from volume id: " +
                      theVolumeId.getValue());
            // We failed - couldn't find the volume - throw ArrayNotFound
            throw new ArrayNotFoundException(theVolumeId);
        }

        traceReturn(whoAmI, result);
        return result;
    }

    /**
     * Access the storage array operations - if there are
     * partitions present, search them out. Otherwise just
     * access the array.
     * @param theTargetId the verified id
     * @return the storage array opertaion set
     * @throws ArrayException on error
     * @throws IdentityException on error
     */
    protected StorageArrayOps getStorageArrayOpsFromTarget(final
                                                           Identity theTargetId)
        throws ArrayException, IdentityException {

        Contract.requires(theTargetId != null, "theTargetId != null");
        final String whoAmI =
            traceEntry("getStorageArrayOpsFromTarget()", theTargetId);

        // The array is the default result. It is replaced only when one of its partitions owns a
        // port with the same condensed id, and the first such partition wins.
        StorageArray currArray = getStorageArrayFromArrayComponent(theTargetId);
        // Defaults to the array unless a partition owns the target
        StorageArrayOps result = currArray;

        if (currArray != null && currArray.hasPartitions()) {

            try {
                String targetId = theTargetId.toCondensedString();
                ArrayPartition[] currPartitions = currArray.getPartitions();

                search:
                for (int i = 0; i < currPartitions.length; i++) {
                    Port[] targets = currPartitions[i].getPorts();

                    for (int j = 0; j < targets.length; j++) {
                        if (targetId.equals(targets[j].getIdentity().
                                            toCondensedString())) {
                            result = currPartitions[i];
                            break search;
                        }
                    }
                }
            } catch (StorageOperationException soe) {
                // Only StorageOperationException is caught here. The volume variant also catches
                // StorageDataSourceException.
                toss(whoAmI, new OperationFailedException(soe));
            }
        }

        if (result == null) {
            traceFine(whoAmI, "can't find array from target id: " +
                      theTargetId.getValue());
            // We failed - couldn't find the target - throw ArrayNotFound
            throw new ArrayNotFoundException(theTargetId);
        }

        traceReturn(whoAmI, result);
        return result;
    }

    /**
     * Access the storage array to which the child (or, itself,
     * if no parent) id references. The storage array may not be a
     * partition
     * @param theId the verified id
     * @return the storage array
     * @throws ArrayException on error
     * @throws IdentityException on error
     */
    protected StorageArray getStorageArrayFromVolume(final Identity theId)
        throws IdentityException, ArrayException {

        Contract.requires(theId != null, "id != null");
        StorageArray result = null;
        // With a parent, the parent id goes straight to getStorageArray and is not searched as a
        // partition. The result may be null when the domain model finds nothing.
        Identity parentId = theId.getParent();

        // Ensure that we have a parent identifier
        if (parentId == null) {
            result = getStorageArrayFromArrayComponent(theId);
        } else {
            result = getStorageArray(parentId);
        }

        return result;
    }

    /**
     * Access the storage array to which the child (or, itself,
     * if no parent) id references. The storage array id is not
     * necessarily a partition
     * @param theId the verified id
     * @return the storage array
     * @throws ArrayException on error
     * @throws IdentityException on error
     */
    protected StorageArray getStorageArrayFromArrayComponent
        (final Identity theId)
        throws IdentityException, ArrayException {
        Contract.requires(theId != null, "id != null");

        Identity parentId;

        // Ensure that we have a parent identifier
        if ((parentId = theId.getParent()) == null) {
            // Get the SYS-DBID
            parentId = getAlternateID(theId, IdentityType.SYS_DBID);
        }

        return getStorageArray(parentId);
    }

    /**
     * Access the alternate identity of an identifier.
     * @param theCurrId the verified id
     * @param theNewType the desired identity type
     * @return the replacement id
     * @throws IdentityException on error
     */
    protected Identity getAlternateID(final Identity theCurrId,
                                      final IdentityType theNewType)
        throws IdentityException {
        Contract.requires(theCurrId != null, "curId != null");
        Contract.requires(theNewType != null, "newType != null");

        Identity result = null;

        // When the type already matches, the same instance is returned and the resolver is not
        // called.
        if (theCurrId.getType().equals(theNewType)) {
            result = theCurrId;
        } else {

            try {
                result =
                    getIdentityResolver().getAlternateIdentifier(theCurrId,
                                                                 theNewType);
            } catch (IdentityException ie) {
                // IdentityException reaches the caller unchanged. Any other failure is only traced
                // as a warning and leaves the result null, so callers must allow for null.
                throw ie;
            } catch (Exception e) {
                traceWarning("getAlternateID", "failed to get alternate id for "
                             + theCurrId.getValue());
            }
        }

        return result;
    }

    /**
     * Access the alternate identity of an identifier.
     * @param theCurrIdStr the verified id string
     * @param theCurrType the original id type
     * @param theNewType the desired identity type
     * @return the replacement id
     * @throws IdentityException on error
     */
    protected Identity getAlternateID(final String theCurrIdStr,
                                      final IdentityType theCurrType,
                                      final IdentityType theNewType)
        throws IdentityException {

        Contract.requires(theCurrIdStr != null, "curIdStr != null");
        Contract.requires(theCurrType != null, "curType != null");
        Contract.requires(theNewType != null, "newType != null");

        // A fresh Identity is built from the string and type, then passed to the Identity
        // overload.
        return
            getAlternateID(new Identity(theCurrIdStr, theCurrType), theNewType);
    }

    /**
     * Access the friendly name for the identity.
     * @param theId the verified id
     * @return if found a true friendly name, a translation or
     * the value of the id
     */
    protected final String getDisplayName(final Identity theId) {
        // theId must not be null, because its value is read before the try. The raw value is the
        // fallback whenever the resolver throws or returns no display name, so this method never
        // passes a resolver failure on.
        String result = theId.getValue();

        try {
            final IdentityResolver ir = getIdentityResolver();
            final Identity di =
                ir.getAlternateIdentifier(theId, IdentityType.DISPLAY_NAME);

            if (di != null) {
                result = di.getValue();
            }
        } catch (Exception e) {
            traceWarning("getDisplayName",
                         "failed to get display name for: " + theId);
        }

        return result;
    }


//--------------------------------------------------------------------------
// Protected logging and tracing methods
//--------------------------------------------------------------------------

    /**
     * Gets and logs the new operation id and let everyone know the
     * operation has started.
     * @param theOperation the operation name, such as <I>StartJob</I>
     * @param theDetail some arbitrary details, such as a comma
     * separate arg list
     * @return the new operation id
     */
    protected final long logOperationStarted(final String theOperation,
                                             final String[] theDetail) {
        long result = -1;
        String detail = null;

        // Convert string array into a simple buffer
        if ((theDetail != null) && (theDetail.length > 0)) {
            final StringBuffer buffer = new StringBuffer();
            for (int i = 0; i < theDetail.length; i++) {
                if (i > 0) {
                    buffer.append('\n');
                }
                buffer.append('\t');
                buffer.append(theDetail[i]);
            }
            detail = buffer.toString();
        }

        result = logOperationStarted(theOperation, detail);

        return result;
    }

    /**
     * Gets and logs the new operation id and let everyone know the
     * operation has started.
     * @param theOperation the operation name, such as <I>StartJob</I>
     * @param theDetail some arbitrary details, such as a comma
     * separate arg list
     * @return the new operation id
     */
    protected final long logOperationStarted(final String theOperation,
                                             final String theDetail) {

        // Unique ids
        long result = -1;
        Message message = null;

        // The counter is static, so the sequence is shared by every instance. Pre-increment from 0
        // means the first id is 1, and -1 is never returned.
        result = ++ourOperationId;
        // The user argument is always the literal "ESMUser". theDetail may be null.
        message =
            new Message(Localization.RES_ARRAY_OPERATION_STARTED,
                        new Serializable[] {theOperation,
                        new Long(result),
                        "ESMUser",
                        theDetail});
        logInfo(message);

        return result;
    }

    /**
     * Have everyone know that the operation succeeded.
     * @param theOpId the operation id returned by logOperationStarted
     * @param theOperation the operation name, such as <I>StartJob</I>
     * @param theResult the result
     */
    protected final void logOperationSucceeded(final long theOpId,
                                               final String theOperation,
                                               final Serializable theResult) {
        // A null result is logged as the RES_ARRAY_OPERATION_NO_RESULT resource instead.
        final Message message =
            new Message(Localization.RES_ARRAY_OPERATION_SUCCEEDED,
                        new Serializable[] {
                        theOperation,
                        new Long(theOpId),
                        theResult != null
                        ? theResult
                        : Localization.RES_ARRAY_OPERATION_NO_RESULT});

        logInfo(message);
    }

    /**
     * Have everyone know the operation failed.
     * @param theOpId the operation id returned by logOperationStarted
     * @param theOperation the operation name, such as <I>StartJob</I>
     * @param theFailure the failure causing the failure
     */
    protected final void logOperationFailed(final long theOpId,
                                            final String theOperation,
                                            final String theFailure) {
        // A null reason is logged as the RES_ARRAY_OPERATION_NO_REASON resource instead. The
        // message is logged at error level.
        final Message message =
            new Message(Localization.RES_ARRAY_OPERATION_FAILED,
                        new Serializable[] {
                        theOperation, new Long(theOpId),
                        theFailure != null
                        ? theFailure
                        : Localization.RES_ARRAY_OPERATION_NO_REASON});

        logError(message);
    }

    /**
     * Have everyone know the operation failed.
     * @param theOpId the operation id returned by logOperationStarted
     * @param theOperation the operation name, such as <I>StartJob</I>
     * @param theFailure the failure causing the failure
     */
    protected final void logOperationFailed(final long theOpId,
                                            final String theOperation,
                                            final Throwable theFailure) {

        String msg = null;

        // A null throwable, or one with a null message, ends up logged with the no-reason
        // resource.
        if (theFailure != null) {
            msg = theFailure.getMessage();
        }

        logOperationFailed(theOpId, theOperation, msg);
    }

//--------------------------------------------------------------------------
// Implementation of ComponentLogger
//--------------------------------------------------------------------------

    /**
     * Log error and above
     * @param theMessageRecord the message to log
     */
    public final void logError(final Message theMessageRecord) {
        // All ComponentLogger methods forward unchanged to the logger set in the constructor.
        myLogger.logError(theMessageRecord);
    }

    /**
     * Log error and above
     * @param theMessageKey the message to log
     */
    public final void logError(final Resource theMessageKey) {
        myLogger.logError(theMessageKey);
    }

    /**
     * Log warning and above
     * @param theMessageRecord the message to log
     */
    public final void logWarning(final Message theMessageRecord) {
        myLogger.logWarning(theMessageRecord);
    }

    /**
     * Log warning and above
     * @param theMessageKey the message to log
     */
    public final void logWarning(final Resource theMessageKey) {
        myLogger.logWarning(theMessageKey);
    }

    /**
     * Log Info and above
     * @param theMessageRecord the message to log
     */
    public final void logInfo(final Message theMessageRecord) {
        myLogger.logInfo(theMessageRecord);
    }

    /**
     * Log Info and above
     * @param theMessageKey the message to log
     */
    public final void logInfo(final Resource theMessageKey) {
        myLogger.logInfo(theMessageKey);
    }

    /**
     * Log Config and above
     * @param theMessageRecord the message to log
     */
    public final void logConfig(final Message theMessageRecord) {
        myLogger.logConfig(theMessageRecord);
    }

    /**
     * Log Config and above
     * @param theMessageKey the message to log
     */
    public final void logConfig(final Resource theMessageKey) {
        myLogger.logConfig(theMessageKey);
    }

//--------------------------------------------------------------------------
// Implementation of ComponentTracer
//--------------------------------------------------------------------------

    /**
     * Log method entry
     * @param theIdentity the short method name
     * @return the identity value
     */
    public final String traceEntry(final String theIdentity) {
        // All ComponentTracer methods forward unchanged to the tracer set in the constructor.
        return myTracer.traceEntry(theIdentity);
    }

    /**
     * Log method entry
     * @param theIdentity the short method name
     * @param theParameter a value to log
     * @return the identity value
     */
    public final String traceEntry(final String theIdentity,
                                   final Object theParameter) {
        return myTracer.traceEntry(theIdentity, theParameter);
    }

    /**
     * Log method entry
     * @param theIdentity the short method name
     * @param theParameters the values to log
     * @return the identity value
     */
    public final String traceEntry(final String theIdentity,
                                   final Object[] theParameters) {
        return myTracer.traceEntry(theIdentity, theParameters);
    }

    /**
     * Log method exit
     * @param theIdentity the short method name
     */
    public final void traceReturn(final String theIdentity) {
        myTracer.traceReturn(theIdentity);
    }

    /**
     * Log method exit
     * @param theIdentity the short method name
     * @param theResult the result to log
     */
    public final void traceReturn(final String theIdentity,
                                  final Object theResult) {
        myTracer.traceReturn(theIdentity, theResult);
    }

    /**
     * Log throwing an expected/unexpected/bad error
     * @param theIdentity the short method name
     * @param theError the error to log
     */
    public final void traceThrow(final String theIdentity,
                                 final Throwable theError) {
        myTracer.traceThrow(theIdentity, theError);
    }

    /**
     * Log error and above
     * @param theIdentity the short method name
     * @param theError the error to log
     */
    public final void traceError(final String theIdentity,
                                 final String theError) {
        myTracer.traceError(theIdentity, theError);
    }

    /**
     * Log warning and above
     * @param theIdentity the short method name
     * @param theWarning the warning to log
     */
    public final void traceWarning(final String theIdentity,
                                   final String theWarning) {
        myTracer.traceWarning(theIdentity, theWarning);
    }

    /**
     * Log Info and above
     * @param theIdentity the short method name
     * @param theInfo the Info to log
     */
    public final void traceInfo(final String theIdentity,
                                final String theInfo) {
        myTracer.traceInfo(theIdentity, theInfo);
    }

    /**
     * Log Config and above
     * @param theIdentity the short method name
     * @param theConfig the Config to log
     */
    public final void traceConfig(final String theIdentity,
                                  final String theConfig) {
        myTracer.traceConfig(theIdentity, theConfig);
    }

    /**
     * Log fine and above
     * @param theIdentity the short method name
     * @param theFine the fine to log
     */
    public final void traceFine(final String theIdentity,
                                final String theFine) {
        myTracer.traceFine(theIdentity, theFine);
    }

    /**
     * Log finer and above
     * @param theIdentity the short method name
     * @param theFiner the finer to log
     */
    public final void traceFiner(final String theIdentity,
                                 final String theFiner) {
        myTracer.traceFiner(theIdentity, theFiner);
    }

    /**
     * Log finest
     * @param theIdentity the short method name
     * @param theFinest the finest to log
     */
    public final void traceFinest(final String theIdentity,
                                  final String theFinest) {
        myTracer.traceFinest(theIdentity, theFinest);
    }

    /**
     * Identify whether error level detail should be logged.
     * @return <CODE>true</CODE> if error level detail should be generated
     */
    public final boolean isTraceError() {
        return myTracer.isTraceError();
    }
    /**
     * Identify whether warning level detail should be logged.
     * @return <CODE>true</CODE> if warning level detail should be generated
     */
    public final boolean isTraceWarning() {
        return myTracer.isTraceWarning();
    }
    /**
     * Identify whether info level detail should be logged.
     * @return <CODE>true</CODE> if info level detail should be generated
     */
    public final boolean isTraceInfo() {
        return myTracer.isTraceInfo();
    }
    /**
     * Identify whether config level detail should be logged.
     * @return <CODE>true</CODE> if config level detail should be generated
     */
    public final boolean isTraceConfig() {
        return myTracer.isTraceConfig();
    }
    /**
     * Identify whether fine level detail should be logged.
     * @return <CODE>true</CODE> if fine level detail should be generated
     */
    public final boolean isTraceFine() {
        return myTracer.isTraceFine();
    }
    /**
     * Identify whether finer level detail should be logged.
     * @return <CODE>true</CODE> if finer level detail should be generated
     */
    public final boolean isTraceFiner() {
        return myTracer.isTraceFiner();
    }

    /**
     * Identify whether finest level detail should be logged.
     * @return <CODE>true</CODE> if finest level detail should be generated
     */
    public final boolean isTraceFinest() {
        return myTracer.isTraceFinest();
    }
}
