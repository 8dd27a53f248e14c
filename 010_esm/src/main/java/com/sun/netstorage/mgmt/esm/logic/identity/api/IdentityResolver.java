package com.sun.netstorage.mgmt.esm.logic.identity.api;

import java.rmi.Remote;
import java.rmi.RemoteException;

/**
 * The identity service: it answers from the identity store which element an
 * identity names and what other identities that element has. An element is
 * the set of rows that share one owner (<code>fkoid</code>, the element's
 * DBID); {@link IdentityPersistenceHelper} writes them. The service is bound
 * in the RMI registry under the name of this interface's package.
 */
public interface IdentityResolver extends Remote {

    /**
     * @param theIdentity an identity (its type and value; the parent is not
     *        looked at)
     * @return how many elements have this identity; 0 when it is unknown
     */
    int getNumMatchingEntities(Identity theIdentity)
        throws RemoteException, IdentityResolutionException;

    /**
     * @param theIdentity an identity of one element
     * @param theType the type of identity wanted
     * @return the element's identity of that type, or null when the element
     *         has none
     * @throws IdentityException.UnknownIdentity if no element has the given
     *         identity
     * @throws IdentityResolutionException if more than one element has it,
     *         or the store can't be read
     */
    Identity getAlternateIdentifier(Identity theIdentity, IdentityType theType)
        throws RemoteException, IdentityException, IdentityResolutionException;

    /**
     * @param theIdentity an identity
     * @return one map of all stored identities for each element that has
     *         the given identity; empty when none has it
     */
    IdentityMap[] getAlternateIdentifiers(Identity theIdentity)
        throws RemoteException, IdentityResolutionException;
}
