package com.sun.netstorage.mgmt.esm.logic.array.impl;

import com.sun.netstorage.mgmt.esm.common.array.LunNumberInfo;
import com.sun.netstorage.mgmt.esm.common.array.StoragePermission;
import com.sun.netstorage.mgmt.esm.common.array.StorageSetting;
import com.sun.netstorage.mgmt.esm.common.array.StorageSettingRef;
import com.sun.netstorage.mgmt.esm.common.group.GroupSpecificationIF;
import com.sun.netstorage.mgmt.esm.logic.array.api.AccessManagement;
import com.sun.netstorage.mgmt.esm.logic.array.api.ArrayException;
import com.sun.netstorage.mgmt.esm.logic.array.api.ArrayInfo;
import com.sun.netstorage.mgmt.esm.logic.array.api.ArrayService;
import com.sun.netstorage.mgmt.esm.logic.array.api.InitiatorManagement;
import com.sun.netstorage.mgmt.esm.logic.array.api.LunMapping;
import com.sun.netstorage.mgmt.esm.logic.array.api.LunMasking;
import com.sun.netstorage.mgmt.esm.logic.array.api.PoolManagement;
import com.sun.netstorage.mgmt.esm.logic.array.api.StorageSettingNotFoundException;
import com.sun.netstorage.mgmt.esm.logic.array.api.VolumeManagement;
import com.sun.netstorage.mgmt.esm.logic.identity.api.Identity;
import com.sun.netstorage.mgmt.esm.logic.identity.api.IdentityException;
import com.sun.netstorage.mgmt.esm.logic.service.impl.AbstractServiceImpl;
import com.sun.netstorage.mgmt.util.result.ESMResult;

import java.rmi.RemoteException;
import java.util.Properties;

/**
 * The implementation for ArrayService.  This class is the main class
 * of the array layer.
 *
 *
 * @see com.sun.netstorage.mgmt.esm.logic.array.api.ArrayService
 */
public class ArrayServiceImpl extends AbstractServiceImpl
        implements ArrayService {

    private static final String SCCS_ID =
        "@(#)ArrayServiceImpl.java 1.14   04/02/20 SMI";

    /**
     * Poolmanagement
     */
    private final PoolManagement myPoolDelegate;

    /**
     * VolumeManagement
     */
    private final VolumeManagement myVolumeDelegate;

    /**
     * InitiatorManagement
     */
    private final InitiatorManagement myInitiatorDelegate;

    /**
     * AccessManagement
     */
    private final AccessManagement myAccessDelegate;

    /**
     * Cached class of the service interface.
     */
    static Class arrayServiceClass;

    /**
     * The service interface declaration to be used with RMI/JMX.
     */
    public static final Class SERVICE_INTERFACE =
        (arrayServiceClass == null) ?
        (arrayServiceClass = classForName(
            "com.sun.netstorage.mgmt.esm.logic.array.api.ArrayService")) :
        (arrayServiceClass);

    /**
     * The name this service will use with RMI/JMX.
     */
    public static final String SERVICE_NAME = SERVICE_INTERFACE.getName();


    ////////////////////////////////////////////////////////////////////////
    // Constructors
    ////////////////////////////////////////////////////////////////////////

    /**
     * Constructor.
     *
     * @param theProperties  properties
     * @exception RemoteException problem with RMI
     */
    public ArrayServiceImpl(Properties theProperties)
        throws RemoteException {
        // SERVICE_INTERFACE is resolved during class initialization. The arrayServiceClass field
        // declared above it is still null then, so the name lookup always runs once, and a missing
        // interface class fails class loading.
        super(SERVICE_INTERFACE, theProperties);

        // Each delegate receives this before the constructor has finished, so a delegate
        // constructor must not reach the other delegates through it: fields assigned on later
        // lines are still null at that point.
        myPoolDelegate = new PoolManagementImpl(this);
        myVolumeDelegate = new VolumeManagementImpl(this);
        myInitiatorDelegate = new InitiatorManagementImpl(this);
        myAccessDelegate = new AccessManagementImpl(this);
    }

    /**
     * No-argument form for callers that supply no explicit configuration.
     */
    public ArrayServiceImpl()
        throws RemoteException {
        // The JVM system properties become this service's configuration.
        this(System.getProperties());
    }

    /////////////////////////////////////////////////////////////////////
    // ArrayService Implementation
    /////////////////////////////////////////////////////////////////////

    /**
     * This function returns an object that has details of a StorageSetting.
     *
     * @param theReference  StorageSettingRef you want details on.
     * @return StorageSetting or null if the reference does not point to
     * anything.
     *
     * @exception ArrayException  if the reference points to an invalid or
     *     non-supported object.
     * @exception RemoteException if an exception occurs making a remote call.
     */
    public StorageSetting getStorageSettingDetails(StorageSettingRef
            theReference)
            throws RemoteException, ArrayException {
        // A reference that resolves to nothing raises StorageSettingNotFoundException, so a
        // non-null reference never yields a null result.
        Contract.requires(theReference != null, "theReference != null");

        String traceID = traceEntry("getStorageSettingDetails()", theReference);
        StorageSetting returnSet = null;

        // getInstance is reached only for a non-null reference.
        if (theReference != null) {
            returnSet = theReference.getInstance();
            if (returnSet == null) {
                throw new StorageSettingNotFoundException(theReference);
            }
        }

        traceReturn(traceID, returnSet);
        return returnSet;
    }

    /////////////////////////////////////////////////////////////////////
    // PoolManagement Implementation
    /////////////////////////////////////////////////////////////////////


    /**
     * This function returns an array of StorageSetting objects that
     * a pool can support.  These structures describe the storage setting
     * information that can be used in createPool().
     *
     * @return an array of StorageSetting objects, can be an empty array,
     *     but not null.
     *
     * @param theGroup the group of pools to select from to get the array of
     * applicable StorageSetting objects that can be used to create that
     * a pool for. Cannot be null.
     *
     * @exception RemoteException if an exception occurs making a remote call.
     * @exception ArrayException if the group identity points to an invalid or
     *     non-supported object.
     * @see com.sun.netstorage.mgmt.esm.logic.array.api.PoolManagement#createPool
     */
    public StorageSetting[] getStorageSettingsForPool(GroupSpecificationIF theGroup)
            throws RemoteException, ArrayException {

        // Forwarded unchanged; validation and the empty-array result come from the pool delegate.
        return myPoolDelegate.getStorageSettingsForPool(theGroup);

    }

    /**
     * This method returns an array of StorageSetting objects that
     * a pool can support.  These structures describe the storage setting
     * information that can be used in createPool().
     *
     * @param theArray the array to select from to get the array of applicable
     *     StorageSetting objects that can be used to create that a pool for.
     *     Cannot be null.
     *
     * @return an array of StorageSetting objects.  Can be an empty array,
     *     but not null.
     *
     * @exception RemoteException if an exception occurs making a remote call.
     * @exception IdentityException if the identity points to an invalid or
     *     non-supported object.
     * @exception ArrayException for errors if any.
     * @see com.sun.netstorage.mgmt.esm.logic.array.api.PoolManagement#createPool
     */
    public StorageSetting[] getStorageSettingsForPool(Identity[] theArray)
            throws RemoteException, IdentityException, ArrayException {
        // Identity-based counterpart of the group form above, forwarded unchanged to the pool
        // delegate.
        return myPoolDelegate.getStorageSettingsForPool(theArray);

    }

    /**
     * This method returns an array of ArrayInfo objects that can support a
     * pool of the provided size using the provided StorageSetting.
     *
     * @param theGroup the group to find the arrays with the most capacity
     *     that can support a pool with the provided StorageSetting
     * @param theSize  the pool size using the provided StorageSetting
     * @param theSetting  the StorageSetting to be used for the pool
     *
     * @return an array of ArrayInfo. Can be an empty array, but not null.
     *
     * @exception RemoteException if an exception occurs making a remote call.
     * @exception ArrayException  if the Array object points to an invalid
     *     or non-supported object.
     * @see com.sun.netstorage.mgmt.esm.logic.array.api.PoolManagement#createPool
     * @see com.sun.netstorage.mgmt.esm.common.array.StorageSetting
     * @see com.sun.netstorage.mgmt.esm.logic.identity.api.Identity
     */
    public ArrayInfo[] getArraysCapableOfPool(GroupSpecificationIF theGroup,
                                              long theSize,
                                              StorageSetting theSetting)
            throws RemoteException, ArrayException {
        // Forwarded unchanged; the size is passed through without any conversion here.
        return myPoolDelegate.getArraysCapableOfPool(theGroup,
                                                     theSize,
                                                     theSetting);

    }

    /**
     * This method returns an array of ArrayInfo objects that can support a
     * pool of the provided size using the provided StorageSetting.
     *
     * @param theArray the array to find the max capacity for.
     *            Cannot be null.
     * @param theSize  the pool size using the provided StorageSetting
     * @param theSetting  the StorageSetting to be used for the pool
     *
     * @return an array of ArrayInfo. Can be an empty array, but not null.
     *
     * @exception RemoteException if an exception occurs making a remote call.
     * @exception IdentityException if the identity points to an invalid or
     *     non-supported object.
     * @exception ArrayException for errors if any.
     * @see com.sun.netstorage.mgmt.esm.logic.array.api.PoolManagement#createPool
     * @see com.sun.netstorage.mgmt.esm.common.array.StorageSetting
     * @see com.sun.netstorage.mgmt.esm.logic.identity.api.Identity
     */
    public ArrayInfo[] getArraysCapableOfPool(Identity[] theArray,
                                              long theSize,
                                              StorageSetting theSetting)
            throws RemoteException, IdentityException, ArrayException {
        // Identity array form of the capability query, forwarded unchanged.
        return myPoolDelegate.getArraysCapableOfPool(theArray,
                                                     theSize,
                                                     theSetting);
    }


    /**
     * This method creates a pool on the provided Array of the provided size
     * with the provided StorageSetting.
     *
     * @param theArray the Storage Array that the pool should be created
     *     on
     * @param theSize  the pool size
     * @param theSetting the StorageSetting.
     *
     * @return Identity of the new pool.
     *
     * @exception RemoteException if an exception occurs making a remote call.
     * @exception IdentityException  if the array Identity points to an invalid
     *     or non-supported object.
     * @exception ArrayException  if the StorageSetting passed in is not
     *     supported.
     *
     * @see com.sun.netstorage.mgmt.esm.logic.identity.api.Identity
     * @see com.sun.netstorage.mgmt.esm.common.array.StorageSetting
     */
    public Identity createPool(Identity theArray,
                               long theSize,
                               StorageSetting theSetting)
            throws RemoteException,
            IdentityException, ArrayException {
        // The returned pool identity comes straight from the pool delegate.
        return myPoolDelegate.createPool(theArray,
                                         theSize,
                                         theSetting);

    }

    /**
     * This method creates a pool on the provided Arrays.
     *
     * @param theGroupSpec the specification for the group of arrays on which
     *     the pool will be created.
     * @param theSize  the pool size
     * @param theSetting the StorageSetting.
     *
     * @return Identity of the pool.
     *
     * @exception RemoteException if an exception occurs making a remote call.
     * @exception IdentityException  if the Array Identity points to an invalid
     *     or non-supported object.
     *
     * @see com.sun.netstorage.mgmt.esm.logic.identity.api.Identity
     * @see com.sun.netstorage.mgmt.esm.common.array.StorageSetting
     * @see com.sun.netstorage.mgmt.esm.logic.array.api.PoolManagement#getArraysCapableOfPool
     */
    public Identity createPools(Identity[] theGroupSpec,
                                int theSize,
                                long theDesiredSize,
                                StorageSetting theSetting)
            throws RemoteException, IdentityException {
        // Here theSize is an int and theDesiredSize a long. Both go, in the same order, to the
        // four-argument pool delegate overload, which differs from the three-argument one below
        // only by that extra argument.
        return myPoolDelegate.createPools(theGroupSpec, theSize, theDesiredSize, theSetting);
    }

    /**
     * This method creates a pool on the provided Arrays.
     *
     * @param theIdentities the Arrays to create the pools on
     * @param theSize  the pool size
     * @param theSetting the StorageSetting.
     *
     * @return Identity of the new pool.
     *
     * @exception RemoteException if an exception occurs making a remote call.
     * @exception IdentityException  if the Array Identity points to an invalid
     *     or non-supported object.
     *
     * @see com.sun.netstorage.mgmt.esm.logic.identity.api.Identity
     * @see com.sun.netstorage.mgmt.esm.common.array.StorageSetting
     * @see com.sun.netstorage.mgmt.esm.logic.array.api.PoolManagement#getArraysCapableOfPool
     */
    public Identity createPools(Identity[] theIdentities,
                                long theSize,
                                StorageSetting theSetting)
            throws RemoteException, IdentityException {
        // Three-argument form with a single long size, forwarded unchanged.
        return myPoolDelegate.createPools(theIdentities, theSize, theSetting);
    }

    /**
     * This will delete the pool provided.  If the pool is currently
     * in use then it is up to the force flag to determine if the delete
     * will proceed or not.
     *
     * @param theArrayIdentity  identifies the pool to be deleted.
     * @param theForce  flag determines if volume is un-mapped and
     *     un-masked and unassigned prior to deletion or not.
     * @param theDeleteContainedVolumes whether the array will delete
     * the volumes contained within the pool, so if this call returns
     * normally, all volumes will be deleted as well
     *
     * @exception RemoteException if an exception occurs making a remote call.
     * @exception IdentityException  if the array identity passed in points
     *     to an invalid or non-supported object in the ArrayID.
     * @exception ArrayException  if the array returns an error.
     * @see com.sun.netstorage.mgmt.esm.logic.identity.api.Identity
     */
    public void deletePool(Identity theArrayIdentity,
                           boolean theForce,
                           boolean theDeleteContainedVolumes)
            throws RemoteException,
            IdentityException, ArrayException {
        // Both flags are passed through exactly as given.
        myPoolDelegate.deletePool(theArrayIdentity, theForce, theDeleteContainedVolumes);
    }

    /**
     * This will delete the pools provided.  If the pool is currently
     * in use or on the wrong array, then the pool will be returned as in
     * failure.
     *
     * @param theArrayIdentities  identifies the array top represent that
     *     contains the pool
     * @param theForce  flag determines if volume is un-mapped and
     *     un-masked and unassigned prior to deletion or not.
     * @param theDeleteContainedVolumes whether the array will delete
     * the volumes contained within the pool, so if this call returns
     * normally, all volumes will be deleted as well
     *
     * @return Identity of the ones that failed
     * to be deleted or null if all the pools were deleted as requested
     *
     */
    public Identity deletePools(Identity[] theArrayIdentities,
                                boolean theForce,
                                boolean theDeleteContainedVolumes)
            throws RemoteException {
        // Declares only RemoteException; per-pool failures are reported through the returned
        // identity, not thrown.
        return myPoolDelegate.deletePools(theArrayIdentities, theForce, theDeleteContainedVolumes);
    }

    /////////////////////////////////////////////////////////////////////
    // VolumeManagement Implementation
    /////////////////////////////////////////////////////////////////////
    /**
     * This will get the details on the StorageSetting objects for this
     * object or array.  The StorageSetting objects hold information
     * detailing what this object provides with regards to volume
     * creation.
     *
     * @return StorageSetting objects  can be an empty array,
     *     but not null.
     *
     * @param theSpec  specifies the group desired for return data
     * @exception ArrayException  if the Array object points to an invalid or
     *     non-supported object.
     * @exception RemoteException if an exception occurs making a remote call.
     * @see com.sun.netstorage.mgmt.esm.logic.array.api.VolumeManagement#createVolume
     */
    public StorageSetting[] getStorageSettingsForVolume(GroupSpecificationIF
            theSpec)
            throws RemoteException, ArrayException {
        // Group form, forwarded unchanged to the volume delegate.
        return myVolumeDelegate.getStorageSettingsForVolume(theSpec);

    }

    /**
     * This will get the details on the StorageSetting objects
     * for this pool/volume.  The StorageSetting objects hold information
     * detailing what this pool provides with regards to volume
     * creation.  The pool identification is stored in
     * each StorageSettings' classified identity list.
     *
     * @return StorageSetting objects  can be an empty array,
     *     but not null.
     *
     * @param thePools pools we want settings
     * @exception ArrayException  if the Array object points to an invalid or
     *     non-supported object.
     * @exception RemoteException if an exception occurs making a remote call.
     * @exception IdentityException The pool identity is bad
     * @see com.sun.netstorage.mgmt.esm.logic.array.api.VolumeManagement#createVolume
     */
    public StorageSetting[] getStorageSettingsForVolume(Identity[] thePools)
            throws RemoteException, IdentityException, ArrayException {
        // Identity-based form taking pools, forwarded unchanged.
        return myVolumeDelegate.getStorageSettingsForVolume(thePools);

    }

    /**
     * This method returns an array of Arrays that can support a volume of the
     * provided size using the provided StorageSetting.
     *
     * @param theGroup the arrays to check with.
     * @param theSize  the volume size desired
     * @param theSetting  the StorageSetting to be used for the volume
     *
     * @return an array of Arrays. Can be an empty array, but not null.
     *
     * @exception RemoteException if an exception occurs making a remote call.
     * @exception ArrayException for errors if any.
     * @see com.sun.netstorage.mgmt.esm.logic.array.api.VolumeManagement#createVolume
     * @see com.sun.netstorage.mgmt.esm.common.array.StorageSetting
     * @see com.sun.netstorage.mgmt.esm.logic.identity.api.Identity
     */
    public ArrayInfo[] getArraysCapableOfVolume(GroupSpecificationIF theGroup,
                                                long theSize,
                                                StorageSetting theSetting)
            throws RemoteException,
            ArrayException {
        // Forwarded unchanged; the size is not converted here.
        return myVolumeDelegate.getArraysCapableOfVolume(theGroup, theSize, theSetting);

    }

    /**
     * This method returns an array of Arrays that can support a volume of the
     * provided size using the provided StorageSetting.
     *
     * @param theIdentities the arrays (or pools) to check with.
     * @param theSize  the volume size desired
     * @param theSetting  the StorageSetting to be used for the volume
     *
     * @return an array of Arrays. Can be an empty array, but not null.
     *
     * @exception RemoteException if an exception occurs making a remote call.
     * @exception IdentityException if the identity points to an invalid or
     *                              non-supported object.
     * @exception ArrayException for errors if any.
     * @see com.sun.netstorage.mgmt.esm.logic.array.api.VolumeManagement#createVolume
     * @see com.sun.netstorage.mgmt.esm.common.array.StorageSetting
     * @see com.sun.netstorage.mgmt.esm.logic.identity.api.Identity
     */
    public ArrayInfo[] getArraysCapableOfVolume(Identity[] theIdentities,
                                                long theSize,
                                                StorageSetting theSetting)
            throws RemoteException, IdentityException,
            ArrayException {
        // Identity array form, which may name arrays or pools; forwarded unchanged.
        return myVolumeDelegate.getArraysCapableOfVolume(
                theIdentities, theSize, theSetting);

    }

    /**
     * This method creates a volume in the pool provided, using the specified
     * volume size, and assigning it the appropriate settings.  Called
     * to get a new volume from an existing pool.
     *
     * @param thePoolIdentity  the identity of the pool that the volume
     *     should be created in.
     * @param theVolumeSize  the volume size
     * @param theSetting  the StorageSetting
     *
     * @return Identity of new Volume.
     *
     * @exception RemoteException if an exception occurs making a remote call.
     * @exception IdentityException  if the Pool Identity points to an invalid
     *     or non-supported object.
     * @exception ArrayException  if the StorageSetting passed in is not
     *     supported.
     *
     * @see com.sun.netstorage.mgmt.esm.logic.identity.api.Identity
     * @see com.sun.netstorage.mgmt.esm.common.array.StorageSetting
     */
    public Identity createVolume(Identity thePoolIdentity,
                                 long theVolumeSize,
                                 StorageSetting theSetting)
            throws RemoteException,
            IdentityException, ArrayException {

        // The new volume's identity comes straight from the volume delegate.
        return myVolumeDelegate.createVolume(thePoolIdentity,
                                             theVolumeSize,
                                             theSetting);
    }

    /**
     * This method creates volumes in the appropriate arrays.
     *
     * @param theArrayIdentities  the identifies of the arrays that the
     *     volumes should be created in.
     * @param theNumVolumes  the number of volumes
     * @param theVolumeSize  the volume size
     * @param theSetting  the StorageSetting
     *
     * @return ESMResult The results of the creation.  Include the array and
     * volume-name that was used
     *
     * @exception RemoteException if an exception occurs making a remote call.
     * @exception IdentityException  if the array identity points to an invalid
     *     or non-supported object.
     * @exception ArrayException  if the StorageSetting passed in is not
     *     supported.
     *
     * @see com.sun.netstorage.mgmt.esm.logic.identity.api.Identity
     * @see com.sun.netstorage.mgmt.esm.common.array.StorageSetting
     */
    public ESMResult createVolumes(Identity[] theArrayIdentities,
                                   int theNumVolumes,
                                   long theVolumeSize,
                                   StorageSetting theSetting)
            throws RemoteException,
            IdentityException, ArrayException {

        // The form with a volume count; the count and size are passed through unchanged.
        return myVolumeDelegate.createVolumes(theArrayIdentities,
                                              theNumVolumes,
                                              theVolumeSize,
                                              theSetting);
    }

    /**
     * This method creates volumes in the appropriate arrays.
     *
     * @param theArrayIdentities  the identifies of the arrays that the
     *     volume should be created in.
     * @param theVolumeSize  the volume size
     * @param theSetting  the StorageSetting
     *
     * @return ESMResult The results of the creation.  Include the array and
     * volume-name that was used
     *
     * @exception RemoteException if an exception occurs making a remote call.
     * @exception IdentityException  if the array identity points to an invalid
     *     or non-supported object.
     * @exception ArrayException  if the StorageSetting passed in is not
     *     supported.
     *
     * @see com.sun.netstorage.mgmt.esm.logic.identity.api.Identity
     * @see com.sun.netstorage.mgmt.esm.common.array.StorageSetting
     */
    public ESMResult createVolumes(Identity[] theArrayIdentities,
                                   long theVolumeSize,
                                   StorageSetting theSetting)
            throws RemoteException,
            IdentityException, ArrayException {

        // The form without a count, forwarded unchanged.
        return myVolumeDelegate.createVolumes(theArrayIdentities,
                                              theVolumeSize,
                                              theSetting);
    }

    /**
     * This will delete the volume provided.  If the volume is mapped or
     * masked, then the delete will fail unless the force flag is true.  If
     * the force flag is true, then the volume will be unmapped and unmasked
     * first.  If the volume is in a pool that will be deleted then you may
     * wish to set the delete pool flag to true to save extra trips with the
     * array and deleting one volume at a time.
     *
     * @param theArrayIdentity  identifies the volume to be deleted.
     * @param theForce  flag determines if volume is un-mapped and
     *     un-masked prior to delete.
     * @param theDeletePool  flag determines if the pool delete is manual
     *     or if it will be done automatically on the call to delete
     *     the volume.
     *
     * @exception RemoteException if an exception occurs making a remote call.
     * @exception IdentityException  if the identity passed in points
     *     to an invalid or non-supported object.
     * @exception ArrayException  if the array returns an error.
     * @see com.sun.netstorage.mgmt.esm.logic.array.api.PoolManagement#deletePool
     * @see com.sun.netstorage.mgmt.esm.logic.identity.api.Identity
     */
    public void deleteVolume(Identity theArrayIdentity,
                             boolean theForce,
                             boolean theDeletePool)
            throws RemoteException,
            IdentityException, ArrayException {

        // The force and delete-pool flags are passed through exactly as given.
        myVolumeDelegate.deleteVolume(theArrayIdentity, theForce, theDeletePool);
    }

    /**
     * This method will call deleteVolume() on each of the volumes in
     * the array specified
     *
     * @param theVolumeIdentities  the volumes to be deleted.
     * @param theForce  flag determines if volume is un-mapped and
     *     un-masked prior to deletion or not.
     * @param theDeletePool  flag determines if the pool delete is manual
     *     or if it will be done automatically on the call to delete
     *     the volume.
     *
     * @return Identity of the ones that failed
     * to be deleted or null if all the volumes were deleted as requested
     *
     * @throws RemoteException if an exception occurs making a remote call.
     */
    public Identity deleteVolumes(Identity[] theVolumeIdentities,
                                  boolean theForce,
                                  boolean theDeletePool)
            throws RemoteException {
        // Declares only RemoteException; per-volume failures are reported through the returned
        // identity, not thrown.
        return myVolumeDelegate.deleteVolumes(theVolumeIdentities,
                                              theForce,
                                              theDeletePool);
    }

    /////////////////////////////////////////////////////////////////////
    // AccessManagement Implementation
    /////////////////////////////////////////////////////////////////////
    /**
     * Get LUN Mapping information for a specified volume(s).  This
     * mapping information is the aggregation of one or more LUN
     * masking calls.  Data in this structure is ordered by volume
     * ids.
     *
     * @param theArrayId The identifying information (Array) for
     *                   all of the volumes in interest.
     * @return An array of mapped LUNs.
     * @exception RemoteException if an exception occurs making a remote call.
     * @exception IdentityException if the Array Identity is incorrect.
     * @exception ArrayException if an error occurs getting the LUN mapping.
     */
    public LunMapping[] getLunMappings(Identity theArrayId)
            throws RemoteException, IdentityException, ArrayException {

        // The access delegate never returns null here; an empty array covers both no mappings and
        // a failed conversion.
        return myAccessDelegate.getLunMappings(theArrayId);
    }

    /**
     * Get LUN Masking information for a specified volume.  This
     * masking information is the aggregation of one or more LUN
     * masking calls.
     *
     * @param theVolumeId The identifying information for the volume
     *                    in interest.
     * @return An object containing the masked information for a specified
     *     volume
     * @throws RemoteException if an exception occurs making a remote call.
     * @throws IdentityException if the LUN Identity is incorrect.
     * @throws ArrayException if an error occurs getting the LUN mapping.
     *
     * @see LunMasking
     */
    public LunMasking getLunMasking(com.sun.netstorage.mgmt.esm.logic.identity.api.Identity
                                    theVolumeId)
            throws RemoteException, IdentityException, ArrayException {

        // Unlike getLunMappings, this may return null.
        return myAccessDelegate.getLunMasking(theVolumeId);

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
     * @throws RemoteException if an exception occurs making a remote call.
     * @throws IdentityException if the Target Identity is incorrect.
     * @throws ArrayException if a general exception happens
     */
    public LunNumberInfo getLunNumberInfo(Identity[]
                                           theTargetIds)
            throws RemoteException, IdentityException, ArrayException {

        // In stub mode the access delegate returns fixed values regardless of the targets.
        return myAccessDelegate.getLunNumberInfo(theTargetIds);

    }

    /**
     * Map a Volume to the LUN of a given Target Identity.
     *
     * @param theVolumeId The identifying information for the Volume
     *                    in interest.
     * @param theTargetIds An array containing the identifying information
     *     for the targets in question representing this LUN.
     * @param theLunNumber The logical unit number.
     * @throws RemoteException if an exception occurs making a remote call.
     * @throws IdentityException if the LUN Identity is incorrect.
     * @throws ArrayException if an error occurs mapping the LUN.
     */
    public void mapVolume(Identity theVolumeId,
                          Identity[] theTargetIds,
                          int theLunNumber)
            throws RemoteException, IdentityException, ArrayException {
        // The access delegate rejects a negative LUN number and an empty target list through its
        // preconditions.
        myAccessDelegate.mapVolume(theVolumeId, theTargetIds, theLunNumber);

    }


    /**
     * UnMap a Volume to the LUN of a given Target Identity.
     *
     * @param theVolumeId The identifying information for the Volume
     *                    in interest.
     * @param theTargetIds An array containing the identifying information
     *     for the targets in question representing this LUN.
     * @throws RemoteException if an exception occurs making a remote call.
     * @throws IdentityException if the LUN Identity is incorrect.
     * @throws ArrayException if an error occurs unmapping the LUN.
     */
    public void unmapVolume(Identity theVolumeId,
                            Identity[] theTargetIds)
            throws RemoteException, IdentityException, ArrayException {

        myAccessDelegate.unmapVolume(theVolumeId, theTargetIds);
    }

    /**
     * UnMap a collection of Volumes as defined by an array of
     * LunMapping objects.
     *
     * @param theMappedLuns maps OUT
     * @throws RemoteException if an exception occurs making a remote call.
     * @throws IdentityException if the LUN Identity is incorrect.
     * @throws ArrayException if an error occurs unmapping the LUN.
     */
    public void unmapVolumes(com.sun.netstorage.mgmt.esm.logic.array.api.LunMapping[]
                             theMappedLuns)
            throws RemoteException, IdentityException,
            ArrayException {

        myAccessDelegate.unmapVolumes(theMappedLuns);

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
     * @param theLunNumber The number the host will see the lun as
     * @throws RemoteException if an exception occurs making a remote call.
     * @throws IdentityException if the LUN Identity is incorrect.
     * @throws ArrayException if an error occurs mapping the LUN.
     */
    public void maskVolume(Identity theVolumeId,
                           Identity[] theTargetIds,
                           Identity[] theInitiatorIds,
                           StoragePermission theAccess,
                           int theLunNumber)
            throws RemoteException, IdentityException,
            ArrayException {

        // The delegate masks before it maps; masking that fails means no mapping is attempted.
        myAccessDelegate.maskVolume(theVolumeId, theTargetIds,
                theInitiatorIds, theAccess, theLunNumber);

    }

    /**
     * Mask Volume.
     *
     * @param theVolumeId The identifying information for the Volume
     *                    in interest.
     * @param theTargetIds An array containing the identifying information
     *     for the targets in question.
     * @param theInitiatorIds An array containing the identifying information
     *     for the targets in question.
     * @param theAccess The StoragePermission for which initiator the hosts
     *     have to the volume.
     * @throws RemoteException if an exception occurs making a remote call.
     * @throws IdentityException if the LUN Identity is incorrect.
     * @throws ArrayException if an error occurs masking the LUN.
     */
    public void maskVolume(Identity theVolumeId,
                           Identity[] theTargetIds,
                           Identity[] theInitiatorIds,
                           StoragePermission theAccess)
            throws RemoteException, IdentityException,
            ArrayException {

        // The delegate makes one array call per initiator, each with all the target ports.
        myAccessDelegate.maskVolume(theVolumeId, theTargetIds,
                theInitiatorIds, theAccess);
    }

    /**
     * unMask Volume.  Same as VolumeMasking.
     *
     * @param theVolumeId The identifying information for the Volume
     *                    in interest.
     * @param theTargetIds An array containing the identifying information
     *     for the targets in question.
     * @param theInitiatorIds An array containing the identifying information
     *     for the targets initiators in question.
     * @throws RemoteException if an exception occurs making a remote call.
     * @throws IdentityException if the LUN Identity is incorrect.
     * @throws ArrayException if an error occurs unmasking the LUN.
     */
    public void unmaskVolume(Identity theVolumeId,
                             Identity[] theTargetIds,
                             Identity[] theInitiatorIds)
        throws RemoteException, IdentityException, ArrayException {
        myAccessDelegate.unmaskVolume(theVolumeId, theTargetIds, theInitiatorIds);
    }


    /**
     * Turns ClassNotFoundException into NoClassDefFoundError because the static initializer that
     * calls this cannot throw a checked exception. Only the message is kept, not the original
     * exception.
     */
    static Class classForName(String theClass) {
        try {
            return Class.forName(theClass);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }


}
