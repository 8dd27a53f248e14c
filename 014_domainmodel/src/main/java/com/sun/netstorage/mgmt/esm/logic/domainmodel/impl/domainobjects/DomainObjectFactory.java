package com.sun.netstorage.mgmt.esm.logic.domainmodel.impl.domainobjects;

import com.sun.jade.logic.mf.MF;
import com.sun.netstorage.mgmt.esm.logic.domainmodel.api.ToplevelObject;
import com.sun.netstorage.mgmt.esm.logic.domainmodel.impl.repository.DuplicateObjectException;

/**
 * The <code>DomainObjectFactory</code> interface
 * represents the factory that generates the domain
 * objects from their MF counterparts.
 */
public interface DomainObjectFactory {
    
    /**
     *  Creates a domain object corresponding to the given mf.
     *  @return ToplevelObject instance corresponding to the given mf.
     *  @param mf The <code>MF</code> to generate the appropriate
     *            <code>ToplevelObject</code> from.
     *  @throws DuplicateObjectException if the object already exists.
     *  @throws DomainObjectConstructionException if the object cannot be created.
     */
    public ToplevelObject createDomainObject(MF mf)
        throws DuplicateObjectException, DomainObjectConstructionException;
    
}
