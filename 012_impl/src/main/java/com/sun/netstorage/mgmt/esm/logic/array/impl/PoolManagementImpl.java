package com.sun.netstorage.mgmt.esm.logic.array.impl;

import com.sun.netstorage.mgmt.esm.common.array.StorageSetting;
import com.sun.netstorage.mgmt.esm.common.group.GroupSpecificationIF;
import com.sun.netstorage.mgmt.esm.logic.array.api.ArrayException;
import com.sun.netstorage.mgmt.esm.logic.array.api.ArrayInfo;
import com.sun.netstorage.mgmt.esm.logic.array.api.InvalidGroupException;
import com.sun.netstorage.mgmt.esm.logic.array.api.PoolManagement;
import com.sun.netstorage.mgmt.esm.logic.identity.api.Identity;
import com.sun.netstorage.mgmt.esm.logic.identity.api.IdentityException;

import java.rmi.RemoteException;
import java.util.ArrayList;

/**
 * Implementation of PoolManagement
 *
 */
public class PoolManagementImpl extends AbstractManagementImpl
    implements PoolManagement {

    //--------------------------------------------------------------------------
    // Overriding abstract methods
    //--------------------------------------------------------------------------

    /**
     * Constructor
     * @param theArrayService for which this component
     */
    public PoolManagementImpl(ArrayServiceImpl theArrayService) {
        super (theArrayService);
    }

    /**
     * Returns an array of StorageSetting that may be associated with a pool.
     * @param theGroupSpec a valid group specification describing the arrays to
     * be search (may not be null).
     * @return an array of StorageSetting for valid pool storage settings.
     * @throws InvalidGroupException if the group was invalid.
     * @throws RemoteException if the <code>theArrayId</code> does not represent
     * an array or an RMI transport mechanism cannot be found.
     * @throws ArrayException if an array was not able to fulfill the request.
     */
    public StorageSetting[] getStorageSettingsForPool(
        GroupSpecificationIF theGroupSpec)
        throws RemoteException, ArrayException {
        // The preconditions run before traceEntry, so a rejected call leaves no entry trace and no
        // unmatched return trace.
        Contract.requires(theGroupSpec != null, "theGroupSpec != null");

        // The returned signature piece must be passed to the matching traceReturn so entry and
        // exit traces pair up.
        String sigPiece = traceEntry("getStorageSettingsForPool()",
                            new Object[] {theGroupSpec});
        StorageSetting[] storageSettings = null;
        // The lookup runs outside the try block, so exceptions thrown while resolving the group
        // spec reach the caller as they are. Only failures from the delegated call are wrapped.
        Identity[] arrayIds = getArrayIds(theGroupSpec);

        try {
            storageSettings = getStorageSettingsForPool(arrayIds);
        } catch (IdentityException identityException) {

            // Failures from the identity-array overload are reported against the group spec, with
            // the original exception kept as the cause. Callers of this overload therefore see
            // InvalidGroupException, never IdentityException.
            throw new InvalidGroupException(theGroupSpec, identityException);
        } catch (IllegalArgumentException illegalArgumentException) {
            // IllegalArgumentException from the delegated call is also reported as an invalid
            // group, so it never escapes to the caller unwrapped.
            throw new InvalidGroupException(theGroupSpec,
                illegalArgumentException);
        }
        // The postcondition is checked before traceReturn, so a null result is never traced as a
        // normal return.
        Contract.ensures(storageSettings != null, "result != null");

        traceReturn(sigPiece, storageSettings);

        return storageSettings;
    }

    /**
     * Returns an array of StorageSetting that may be associated with a pool.
     * @param theArrayIds an array of identities for which the pool settings
     * will be returned (may not be null or of length 0).
     * @return an array of StorageSetting for valid pool storage settings.
     * @throws IdentityException if the <code>theArrayIds</code> does not
     * represent any arrays.
     * @throws RemoteException if a RMI transport mechanism cannot be found.
     * @throws ArrayException if an array was not able to fulfill the request.
     */
    public StorageSetting[] getStorageSettingsForPool(Identity[] theArrayIds)
        throws RemoteException, IdentityException, ArrayException {
        Contract.requires(theArrayIds != null, "theArrayIds != null");
        // A non-empty id array is required. The group-spec overload relies on the exceptions from
        // this call to report an empty or unknown group.
        Contract.requires(theArrayIds.length > 0, "theArrayIds.length > 0");

        String sigPiece = traceEntry(
            "getStorageSettingsForPool()",
            new Object[] {theArrayIds});

        new ArrayList();

        throw new UnsupportedOperationException("Available in FUTURE");
    }

    /**
     * Returns an array of ArrayInfo that can meet the pool specification.
     * @param theArrayIds a valid group of array identities describing the
     * arrays to be search (may not be null or of length 0).
     * @param thePoolSize a valid pool size (must be greater then 0 bytes).
     * @param thePoolSetting a valid pool storage setting (may not be null).
     * @return an array of ArrayInfo for valid pools which can meet the
     * specified size/setting.
     * @throws RemoteException if a RMI transport mechanism cannot be found.
     * @throws IdentityException if <code>theArrayIds</code> does not represent
     * any arrays
     * @throws ArrayException if an array was not able to fulfill the request.
     */
    public ArrayInfo[] getArraysCapableOfPool(Identity[] theArrayIds,
        long thePoolSize, StorageSetting thePoolSetting)
        throws RemoteException, IdentityException, ArrayException {
        Contract.requires(theArrayIds != null, "theArrayIds != null");
        Contract.requires(theArrayIds.length > 0, "theArrayIds.length > 0");
        // The size must be at least 1 byte. Zero and negative sizes are rejected before anything
        // is traced.
        Contract.requires(thePoolSize > 0, "thePoolSize > 0");
        Contract.requires(thePoolSetting != null, "thePoolSetting != null");

        String sigPiece = traceEntry(
            "getArraysCapableOfPool()",
            new Object[] {theArrayIds, String.valueOf(thePoolSize),
                thePoolSetting});

       throw new UnsupportedOperationException("Available in FUTURE");
    }

    /**
     * Returns an array of ArrayInfo that can meet the pool specification.
     * @param theGroupSpec a valid group specification describing the arrays to
     * be search (may not be null).
     * @param thePoolSize a valid pool size (must be greater then 0 bytes).
     * @param thePoolSetting a valid pool storage setting (may not be null).
     * @return an array of ArrayInfo for valid pools which can meet the
     * specified size/setting.
     * @throws RemoteException if a RMI transport mechanism cannot be found.
     * @throws InvalidGroupException if the group was invalid
     * @throws ArrayException if an array was not able to fulfill the request.
     */
    public ArrayInfo[] getArraysCapableOfPool(GroupSpecificationIF theGroupSpec,
        long thePoolSize, StorageSetting thePoolSetting)
        throws RemoteException, ArrayException {
        // Only the group spec is checked for null here. Whether the resolved id array is empty is
        // left to the identity-array overload.
        Contract.requires(theGroupSpec != null, "theGroupSpec != null");
        Contract.requires(thePoolSize > 0, "thePoolSize > 0");
        // Size and setting are checked here as well as in the delegated overload, so bad values
        // fail before the group is resolved.
        Contract.requires(thePoolSetting != null, "thePoolSetting != null");

        String sigPiece = traceEntry("getArraysCapableOfPool()",
            new Object[] {theGroupSpec, String.valueOf(thePoolSize),
             thePoolSetting});

        ArrayInfo[] arrayInfos = null;
        // The lookup runs outside the try block, so only failures from the delegated call are
        // converted to InvalidGroupException.
        Identity[] arrayIds = getArrayIds(theGroupSpec);

        try {
            arrayInfos =
                getArraysCapableOfPool(arrayIds, thePoolSize, thePoolSetting);
        } catch (IdentityException identityException) {
            // The identity failure is reported against the group spec, with the original exception
            // kept as the cause.
            throw new InvalidGroupException(theGroupSpec, identityException);
        } catch (IllegalArgumentException illegalArgumentException) {
            // IllegalArgumentException from the delegated call is also turned into an
            // invalid-group failure.
            throw new InvalidGroupException(theGroupSpec,
                illegalArgumentException);
        }
        Contract.ensures(arrayInfos != null, "result != null");

        traceReturn(sigPiece, arrayInfos);

        return arrayInfos;
    }

    /**
     * Creates a pool based on the arguments provided.
     * @param theArrayId a valid array identity describing the array in which
     * to create the pool (may not be null).
     * @param thePoolSize a valid pool size (must be greater then 0 bytes).
     * @param thePoolSetting a valid pool storage setting (may not be null).
     * @return an identity describing the pool.
     * @throws RemoteException if the <code>theArrayId</code> does not represent
     * an array or an RMI transport mechanism cannot be found.
     * @throws IdentityException if the array was not unique or not found.
     * @throws ArrayException if an array was not able to fulfill the request.
     */
    public Identity createPool(Identity theArrayId, long thePoolSize,
        StorageSetting thePoolSetting)
        throws RemoteException, IdentityException, ArrayException {

        // No preconditions run in this method, so null ids or settings and non-positive sizes
        // reach traceEntry unchecked.
        String sigPiece = traceEntry("createPool()",
            new Object[] {theArrayId, String.valueOf(thePoolSize),
            thePoolSetting});
        Identity poolId = null;

        throw new UnsupportedOperationException("Available in FUTURE");
    }

    /**
     * Creates one or more pools based on the arguments provided.  If a large
     * number of pools need to be created <code>createPools</code> methods that
     * create multiple pools should be used instead to improve performance.
     * @param theArrayIds an array of valid array identities describing the
     * arrays in which the pools should be created (may not be null).
     * @param thePoolQuota the number of pools that should be attempted to be
     * created.  If the quota reached is reached or if the number of pools that
     * satisfy the request are exhausted, no new pools will be created.  Note:
     * this is the desired number of pools based on the group specification and
     * not the number of arrays in the group specification.
     * @param thePoolSize a valid pool size (must be greater then 0 bytes).
     * @param thePoolSetting a valid pool setting identifing the desired
     * settings of the pool (may not be null).
     * @return an identity describing the task performing the pool creation.
     * The results of the creation can be queried through TaskManagement.
     * @throws RemoteException if an RMI error occurs.
     * @see TaskManagement
     */
    public Identity createPools(Identity[] theArrayIds, int thePoolQuota,
        long thePoolSize, StorageSetting thePoolSetting) throws RemoteException {
        Contract.requires(theArrayIds != null, "theArrayIds != null");
        // The quota may not exceed the number of arrays given. For example, 3 array ids allow a
        // quota of 1 to 3, and a quota of 4 is rejected here. This check runs before the
        // positive-quota check, so a zero or negative quota passes this line and is caught on the
        // next.
        Contract.requires(theArrayIds.length >= thePoolQuota,
            "theArrayIds.length >= thePoolQuota");
        // Together with the length check above, a positive quota means at least one array id is
        // present.
        Contract.requires(thePoolQuota > 0, "thePoolQuota > 0");
        Contract.requires(thePoolSize > 0, "thePoolSize > 0");
        Contract.requires(thePoolSetting != null, "thePoolSetting != null");

        String sigPiece = traceEntry(
            "createPools()",
            new Object[] {theArrayIds, String.valueOf(thePoolQuota),
            String.valueOf(thePoolSize), thePoolSetting});
        Identity theTaskId = null;

        Contract.ensures(theTaskId != null, "result != null");

        traceReturn(sigPiece, theTaskId);

        return theTaskId;
    }


    /**
     * Creates one or more pools based on the arguments provided.  If a large
     * number of pools need to be created <code>createPools</code> methods that
     * create multiple pools should be used instead to improve performance.
     * @param theArrayIds an array of valid array identities describing the
     * arrays in which the pool should be created (may not be null).
     * @param thePoolSize a valid pool size (must be greater then 0 bytes).
     * @param thePoolSetting a valid pool setting identifing the desired
     * settings of the pool (may not be null).
     * @return an identity describing the task performing the pool creation.
     * The results of the creation can be queried through TaskManagement.
     * @throws RemoteException if an RMI error occurs
     * @see TaskManagement
     */
    public Identity createPools(Identity[] theArrayIds, long thePoolSize,
        StorageSetting thePoolSetting) throws RemoteException {
        Contract.requires(theArrayIds != null, "theArrayIds != null");
        // An array length is never negative, so this check always passes. An empty id array is
        // accepted here, unlike the quota overload, where a positive quota forces at least one id.
        Contract.requires(theArrayIds.length >= 0, "theArrayIds.length >= 0");
        Contract.requires(thePoolSize > 0, "thePoolSize > 0");
        Contract.requires(thePoolSetting != null, "thePoolSetting != null");

        String sigPiece = traceEntry(
            "createPools()",
            new Object[] {theArrayIds, String.valueOf(thePoolSize),
            thePoolSetting});
        Identity theTaskId = null;

        Contract.ensures(theTaskId != null, "result != null");

        traceReturn(sigPiece, theTaskId);

        return theTaskId;
    }

    /**
     * Deletes a pool.  If the pool contains LUNs a confirmation exception will
     * be throw and the LUNs are contained in the exception.
     * If an invalid identity is passed in the <code>RemoteException</code>
     * will be returned.
     * @param thePoolId a valid pool identity of the pool to be deleted (may not
     * be null).
     * @param theForce whether or not to force the deletion of the pool, if true
     * the confirmation exception should not be thrown.
     * @param theRetainFlag whether or not to delete the underlying LUNs
     * (translated to N-copies by the array)
     * (true, retain, false, delete).
     * @throws RemoteException if <code>thePoolId</code> is not a pool
     *identity or an RMI transport mechanism cannot be found.
     * @throws ArrayConfirmationException if the pool contains LUNs and the
     * delete was not forced.
     * @throws IdentityException if the identity of <code>thePoolId</code>
     * is invalid.
     * @throws ArrayException if an array was not able to fulfill the request.
     */
    public void deletePool(Identity thePoolId, boolean theForce,
        boolean theRetainFlag) throws RemoteException, IdentityException,
        ArrayException {
        // Only the pool id is constrained. Both flags accept either value.
        Contract.requires(thePoolId != null, "thePoolId != null");

        // Boolean flags are traced as strings, to match how the other methods trace primitive
        // arguments.
        String sigPiece = traceEntry("deletePool()", new Object[] {thePoolId,
            String.valueOf(theForce), String.valueOf(theRetainFlag)});

        traceReturn(sigPiece);
    }

    /**
     * Deletes one or more pools based in the group of
     * pools represented by the identities provided.
     * @param thePoolIds the valid pool identities representing the pools to be
     * deleteted (may not be null or of length 0).
     * @param theForce whether or not to force the deletion of the pool, if true
     * the confirmation exception gets thrown per failed pool.
     * @param theRetainFlag whether or not to delete the underlying LUN (true,
     * retain, false, delete); throws a confirmation exception if user chooses
     * not to delete the pool.
     * @return an identity describing the task performing the pools deletion.
     * The results of the deletion can be queried through TaskManagement.
     * @throws RemoteException if an array was not able to
     * fulfill the request.
     */
    public Identity deletePools(Identity[] thePoolIds, boolean theForce,
        boolean theRetainFlag) throws RemoteException {
        Contract.requires(thePoolIds != null, "thePoolIds != null");
        // At least one pool id is required. Neither flag is constrained.
        Contract.requires(thePoolIds.length > 0, "thePoolIds.length > 0");

        String sigPiece = traceEntry(
            "deletePools()",
            new Object[] {thePoolIds, String.valueOf(theForce),
            String.valueOf(theRetainFlag)});
        Identity theTaskId = null;
        Contract.ensures(theTaskId != null, "result != null");
        traceReturn(sigPiece, theTaskId);
        return theTaskId;
    }

    /**
     * <p>Declare SCCS version string for post-mortem identification.</p>
     */
    private static final String SCCS_ID =
        "@(#)PoolManagementImpl.java 1.9   04/04/01 SMI";
}
