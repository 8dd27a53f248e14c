/*
 * Creator used by the domain object factory: it builds a SwitchImpl from an MF and adds it to the
 * shared repository while holding the repository lock.
 */
package com.sun.netstorage.mgmt.esm.logic.domainmodel.impl.domainobjects;

import com.sun.jade.logic.mf.MF;
import com.sun.netstorage.mgmt.esm.logic.domainmodel.api.ToplevelObject;
import com.sun.netstorage.mgmt.esm.logic.domainmodel.impl.repository.DomainObjectRepository;
import com.sun.netstorage.mgmt.esm.logic.domainmodel.impl.repository.RepositoryLockException;

public class SwitchCreator implements DomainObjectFactoryImpl.DomainObjectCreator {
    DomainObjectRepository rep = null;

    public SwitchCreator(DomainObjectRepository rep) {
        this.rep = rep;
    }

    public ToplevelObject create(MF mf) throws DomainObjectConstructionException {
        // This runs before the lock is taken, so a null MF fails with an unwrapped
        // IllegalArgumentException and the repository is never touched.
        SwitchImpl s = new SwitchImpl(mf);
        try {
            // Any failure in locking or adding becomes DomainObjectConstructionException. The
            // finally block still unlocks, and an unlock failure is ignored so it cannot replace
            // the result or the exception.
            rep.lockRepository();
            rep.add(s);
            return s;
        } catch (Exception e) {
            throw new DomainObjectConstructionException(e);
        } finally {
            try {
                rep.unlockRepository();
            } catch (RepositoryLockException e) {}
        }
    }
}
