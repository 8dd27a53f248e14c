/*
 * Creator that wraps an MF in a TesterDomainObject and returns it. The repository is only stored,
 * and the new object is never added to it.
 */
package com.sun.netstorage.mgmt.esm.logic.domainmodel.impl.domainobjects;

import com.sun.jade.logic.mf.MF;
import com.sun.netstorage.mgmt.esm.logic.domainmodel.api.ToplevelObject;
import com.sun.netstorage.mgmt.esm.logic.domainmodel.impl.repository.DomainObjectRepository;
import com.sun.netstorage.mgmt.esm.logic.identity.api.Identity;

public class TestCreator implements DomainObjectFactoryImpl.DomainObjectCreator {
    private DomainObjectRepository repository;
    public TestCreator(DomainObjectRepository repository) {
        this.repository = repository;
    }

    public ToplevelObject create(MF inst) {
        TesterDomainObject o = new TesterDomainObject(inst);
        return o;
    }

    public static class TesterDomainObject implements ToplevelObject {
        private MF myMF;
        TesterDomainObject(MF myMF) {
            this.myMF = myMF;
        }
        
        public Identity getIdentity() {
            // TesterDomainObject does not override toString, so the identity comes from the
            // default Object string (class name and hash code). Each instance gets its own
            // identity, rebuilt on every call.
            return new Identity(toString());
        }
    }
}
