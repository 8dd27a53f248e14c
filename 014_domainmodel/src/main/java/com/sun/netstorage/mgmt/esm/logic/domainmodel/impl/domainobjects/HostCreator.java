package com.sun.netstorage.mgmt.esm.logic.domainmodel.impl.domainobjects;

import com.sun.jade.logic.mf.MF;
import com.sun.netstorage.mgmt.esm.logic.domainmodel.api.ToplevelObject;
import com.sun.netstorage.mgmt.esm.logic.domainmodel.impl.repository.DomainObjectRepository;
import com.sun.netstorage.mgmt.esm.logic.domainmodel.impl.repository.RepositoryLockException;

/**
 * HostCreator - creates a host object and adds it to the repository.
 */
public class HostCreator implements DomainObjectFactoryImpl.DomainObjectCreator {

    /** The repository of objects. */
    private DomainObjectRepository repository;

    /** 
     * Constructor.
     * 
     * @param repository the repository to which created hosts are added
     */
    public HostCreator(DomainObjectRepository repository) {
        this.repository = repository;
    }

    /**
     * Create a host object.
     * 
     * @param mf MF of the device to instantiate a host object
     * @return ToplevelObject
     * @throws DomainObjectConstructionException when exception occurs
     */
    public ToplevelObject create(MF mf) throws DomainObjectConstructionException {
        // The host is built before the lock is taken, so its construction does not hold the
        // repository lock.
        HostImpl host = new HostImpl(mf);
        // Any failure while locking or adding is wrapped in DomainObjectConstructionException, and
        // the host is not returned.
        try {
            repository.lockRepository();
            repository.add(host);
        } catch (Exception e) {
            throw new DomainObjectConstructionException(e);
        } finally {
            try {
                // The unlock always runs, even after a failure. Its own failure is ignored so that
                // it cannot replace the original exception.
                repository.unlockRepository();
            } catch (RepositoryLockException ex) {
                // unlock failure is ignored
            }
        }
        return host;
    }
}
