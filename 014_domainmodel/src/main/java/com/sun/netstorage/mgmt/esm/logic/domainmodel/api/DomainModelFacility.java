package com.sun.netstorage.mgmt.esm.logic.domainmodel.api;

import com.sun.netstorage.mgmt.esm.logic.identity.api.Identity;
import com.sun.netstorage.mgmt.esm.logic.identity.api.IdentityException;

import java.util.List;

/**
 * Interface for the domain model (facade) layer.  It is important to note
 * that the <CODE>Identity</CODE> component is being used in these calls.
 * This is the only component that has knowledge of the data source.
 */
public interface DomainModelFacility {

    /**
     * Retrieve an object by its identity.  The object may be a leaf element,
     * so the caller must test the <CODE>instanceof</CODE> to determine the
     * specific type.
     * @param identity The identity of the object.
     * @return a domain model object represent by the specified identity.
     * @exception DomainModelAccessException if the specified identity is
     * invalid.
     */
    public ToplevelObject getObject(Identity identity) throws
        DomainModelAccessException, IdentityException;
    /**
     * Retrieve an object list based on the object's specific type.
     * @param obj The class of the object referenced.
     * @return The corresponding list that matched the type of object referred.
     * @exception DomainModelAccessException
     */
    public List getObjectsByType(Class obj) throws DomainModelAccessException;

    /**
     * Remove an object based on its identity.  An object remove allows the
     * caller to explicitly remove an object from the domain model (rather
     * than allowing a change listener to perform the operation).
     * @param identity The identity of the object to be removed.
     * @exception DomainModelUpdateException if the identity is invalid or unable
     * to be removed from the model for any reason.
     * @exception DomainModelAccessException if specified identity is invalid
     */
    public void removeObject(Identity identity)
                    throws DomainModelUpdateException, DomainModelAccessException,
                        IdentityException;

    /**
     * Retrieve all assets in the model.  Assets include any model entity that
     * extends beyond those modeled by the SAN manager (such as hosts
     * and interface cards).
     * @return an array of assets in the model.
     * @exception DomainModelAccessException
     */
    public Asset[] getAllAssets() throws DomainModelAccessException;

    /**
     * Retrieve an asset by identity.
     * @param identity The identity of the asset to retrieve.
     * @return an <CODE>Asset</CODE> instance that matches the specified
     * identity.
     * @exception DomainModelAccessException if specified identity is invalid
     */
    public Asset getAsset(Identity identity) throws DomainModelAccessException,
                    IdentityException;

    /**
     * Retrieve an array of storage subsystems in the model.  A storage
     * subsystem is any device that can contain volumes (including arrays).
     * @return an array of storage subsystems.
     * @exception DomainModelAccessException
     */
    public StorageSubSystem[] getAllSubsystems()
                    throws DomainModelAccessException;

    /**
     * Retrieve a subsystem by identity.  A subsystem may either be an
     * array or a storage-capable device (e.g., a tape library).
     * @param identity The identity for the subsystem.
     * @return a <CODE>StorageSubSystem</CODE> that matches the specified
     * identity.
     * @exception DomainModelAccessException if specified identity is invalid
     */
    public StorageSubSystem getSubsystem(Identity identity)
                    throws DomainModelAccessException, IdentityException;

    /**
     * Retrieve a storage array by identity.
     * @param identity The identity for the array.
     * @return a <CODE>StorageArray</CODE> that matches the specified identity
     * @exception DomainModelAccessException if the specified identity is
     * invalid; also if unable to create the object
     */
    public StorageArray getStorageArray(Identity identity)
                    throws DomainModelAccessException, IdentityException;

    /**
     * Get all switches in the model.
     * @return an array of switches in the model
     * @exception DomainModelAccessException
     */
    public Switch[] getAllSwitches() throws DomainModelAccessException;

    /**
     * Retrieve a switch by identity.
     * @param identity The identity for the switch.
     * @return a <CODE>Switch</CODE> for the specified identity.
     * @exception DomainModelAccessException if the specified identity is
     * invalid; also if unable to create the switch
     */
    public Switch getSwitch(Identity identity)
                    throws DomainModelAccessException, IdentityException;

    /**
     * Get all hosts in the model.
     * @return an array of hosts in the model.
     * @exception DomainModelAccessException
     */
    public Host[] getAllHosts() throws DomainModelAccessException;

    /**
     * Retrieve a host by identity.
     * @return a <CODE>Host</CODE> instance based on the specified identity
     * @exception DomainModelAccessException if the specified identity is
     * invalid; also if unable to create the host
     */
    public Host getHost(Identity identity)
                    throws DomainModelAccessException, IdentityException;

    /**
     * Get all fabrics in the model.
     * @return an array of fabrics in the model.
     * @exception DomainModelAccessException
     */
    public Fabric [] getAllFabrics() throws DomainModelAccessException;

    /**
     * Retrieve a fabric by identity.
     * @param identity The identity for the fabric.
     * @return a <CODE>Fabric</CODE> for the specified identity.
     * @exception DomainModelAccessException if the specified identity is invalid
     */
    public Fabric getFabric(Identity identity)
                    throws DomainModelAccessException, IdentityException;

    /**
     * Holds one process-wide facility. The first non-null instance passed to set is kept from then
     * on, and nothing here clears or replaces it.
     */
    static public class Singleton {
        /** Singleton instance **/
        static private DomainModelFacility domainFacility = null;

        /**
         * Set this object's instance.
         * @param modelFacility the new singleton instance.
         */
        static synchronized public void set(
            DomainModelFacility modelFacility) {
            // Rejecting null keeps the unset state distinct, so a null argument can never use up
            // the single permitted assignment.
            if (modelFacility == null)
                throw new IllegalArgumentException("modelFacility == null");
            // Later calls with a different instance return without error and without effect, so a
            // caller cannot tell its instance was ignored. If that matters, compare get() with the
            // instance that was passed.
            if (domainFacility == null) domainFacility = modelFacility;
        }

        /**
         * Retrieve this object's singleton instance.
         * @return the singleton instance of this object.
         */
        static public DomainModelFacility get() {
            // Returns null until set has succeeded once, so callers must be ready to get null.
            return domainFacility;
        }
    }

}
