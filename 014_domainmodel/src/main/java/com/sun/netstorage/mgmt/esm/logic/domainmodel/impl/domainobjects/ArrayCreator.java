/*
 * Builds an ArrayImpl from an MF and adds it to the shared repository while holding the repository
 * lock, so the factory that dispatches by device class gets back an object already registered. A
 * failure while locking or adding surfaces only as DomainObjectConstructionException. Unlocking
 * runs in every case, and a RepositoryLockException from it is dropped.
 */
package com.sun.netstorage.mgmt.esm.logic.domainmodel.impl.domainobjects;

import com.sun.jade.logic.mf.MF;
import com.sun.netstorage.mgmt.esm.logic.domainmodel.api.ToplevelObject;
import com.sun.netstorage.mgmt.esm.logic.domainmodel.impl.repository.DomainObjectRepository;
import com.sun.netstorage.mgmt.esm.logic.domainmodel.impl.repository.RepositoryLockException;

/**
 * Creates array domain objects and adds them to the repository.
 */
public class ArrayCreator implements DomainObjectFactoryImpl.DomainObjectCreator {

    private DomainObjectRepository repository;

    public ArrayCreator(DomainObjectRepository r) {
        repository = r;
    }

    /*
     * @see com.sun.netstorage.mgmt.esm.logic.domainmodel.impl.domainobjects.DomainObjectFactoryImpl.DomainObjectCreator#create(com.sun.jade.logic.mf.MF)
     */
    public ToplevelObject create(MF mf) throws DomainObjectConstructionException {
        // The object is built before locking, so the lock is held only for the add.
        ArrayImpl result = new ArrayImpl(mf);

        try {
            repository.lockRepository();
            repository.add(result);
        } catch (Exception e) {
            // Catching Exception covers both lock and add failures; the new object is then
            // discarded.
            throw new DomainObjectConstructionException(e);
        } finally {
            try {
                // Runs from finally, so unlock is attempted even when lockRepository itself threw.
                repository.unlockRepository();
            } catch (RepositoryLockException e) {
                // ignore
            }
        }
        return result;
    }
}
