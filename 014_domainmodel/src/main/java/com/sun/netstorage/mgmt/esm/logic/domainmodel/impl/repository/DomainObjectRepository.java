package com.sun.netstorage.mgmt.esm.logic.domainmodel.impl.repository;

import com.sun.netstorage.mgmt.esm.logic.domainmodel.api.ToplevelObject;
import com.sun.netstorage.mgmt.esm.logic.identity.api.Identity;

/**
 * Provides service to store domain objects. May be implemented for
 * alternate storage implimentations.
 */
public interface DomainObjectRepository {
    /**
     * Adds an entry to the respository. <i>Note:</i> All adds
     * are implicitly a set.  So if the IDENTITY already exists
     * the original entry will be overwritten.
     *
     * @param object the domain object to be added to the store
     *
     * @throws RepositoryLockException thrown if you fail to lock the
     * repository before calling this method.
     */
    public void add(ToplevelObject object) throws RepositoryLockException;

    /**
     * Adds an array of entries to the respository. <i>Note:</i> All adds
     * are implicitly a set.  So if the identity already exists
     * the original entry will be overwritten.
     *
     * @param objects array of domain objects to be added to the store
     *
     * @throws RepositoryLockException thrown if you fail to lock the
     * repository before calling this method.
     */
    public void add(ToplevelObject objects[]) throws RepositoryLockException;

    /**
     * Removes an entry if it exists from the respository.
     *
     * @param object object to to be removed from the store
     *
     * @throws RepositoryLockException thrown if you fail to lock the
     * repository before calling this method.
     */
    public void remove(ToplevelObject object) throws RepositoryLockException;

    /**
     * Returns an array representing all entries in the repository
     * if any exist. If no entries exist, an zero length array is
     * returned.
     *
     * @return an array representing all objects in the repository
     *
     * @throws RepositoryLockException thrown if the read lock
     * could not be obtained.
     */
    public ToplevelObject[] getAllObjects() throws RepositoryLockException;

    /**
     * Get the Object with the passed identity from the repository.
     *
     * @return an <code>Object</code> value
     *
     * @throws RepositoryLockException if the read lock could not
     * be obtained
     */
    public ToplevelObject getObject(Identity identity) throws
        RepositoryLockException;

    /**
     * Returns an array of all <code>ToplevelObject</code>s of
     * <code>type</code>, as calculated by <code>Class.isInstance</code>.
     *
     * @param type class representing the object type to get
     * @return array of ToplevelObjects that are instances of this type.
     *
     * @see java.lang.Class#isInstance
     *
     * @throws RepositoryLockException if there happens to be
     * something funky going on with the lock
     */
    public ToplevelObject[] getObjectsByType(Class type) throws
    RepositoryLockException;

    /**
     * Obtains a lock on the repository. You MUST do this
     * before any modifying operation.
     *
     * @throws RepositoryLockException if interrupted while waiting
     * for the lock.
     */
    public void lockRepository() throws RepositoryLockException;

    /**
     * Releases the lock. <code>lockRepository()</code> MUST be
     * called by the same thread that calls this method.
     *
     * @throws RepositoryLockException thrown if you do not
     * own the lock
     */
    public void unlockRepository() throws RepositoryLockException;
}
