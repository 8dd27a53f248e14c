/*
 * Thrown by the repository when a lock is not held, not owned, or interrupted.
 */
package com.sun.netstorage.mgmt.esm.logic.domainmodel.impl.repository;

public class RepositoryLockException extends Exception
{
    public RepositoryLockException()
    {
    }
}
