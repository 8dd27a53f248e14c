/*
 * Keeps ToplevelObjects in a HashMap keyed by their identity, guarded by a writer-preference
 * read-write lock. A writer calls lockRepository, which takes the write lock and records the
 * calling thread as lockHolder. After that, add and remove check only that the caller is that
 * holder and otherwise throw RepositoryLockException. unlockRepository releases the write lock and
 * clears the holder. Each reader takes the read lock just around its map access, and an interrupt
 * while waiting for either lock becomes RepositoryLockException.
 */
package com.sun.netstorage.mgmt.esm.logic.domainmodel.impl.repository;

import EDU.oswego.cs.dl.util.concurrent.WriterPreferenceReadWriteLock;

import com.sun.netstorage.mgmt.esm.logic.domainmodel.api.ToplevelObject;
import com.sun.netstorage.mgmt.esm.logic.identity.api.Identity;
import com.sun.netstorage.mgmt.esm.logic.identity.api.IdentityException;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class SimpleDomainObjectRepository implements DomainObjectRepository 
{
    public SimpleDomainObjectRepository() 
    {
	store = new HashMap();
	accessLock = new WriterPreferenceReadWriteLock();
	ownerLock = new Object();
    }

    public String toString() 
    {
	return store.toString();
    }

    public void add(ToplevelObject object) throws RepositoryLockException
    {
	addObject(object);
    }

    private void addObject(ToplevelObject object) 
	throws RepositoryLockException 
    {
	if (lockHolder != Thread.currentThread()) {
	    throw new RepositoryLockException();
	}
	try {
	    // put replaces any entry with an equal identity, so adding again overwrites.
	    store.put(object.getIdentity(), object);
        } catch(IdentityException e) {
            // objects without a readable identity are not stored
        }
    }
    
    public void add(ToplevelObject[] objects) throws RepositoryLockException
    {
	// A non-holder fails here before any element is stored; each element is checked again in
	// addObject.
	if (lockHolder != Thread.currentThread()) {
	    throw new RepositoryLockException();
	}
	for(int i=0; i < objects.length; i++) {
	    addObject(objects[i]);
	}
    }
    
    public void remove(ToplevelObject object) throws RepositoryLockException
    {
	if (lockHolder != Thread.currentThread()) {
	    throw new RepositoryLockException();
	}
	try {
	    store.remove(object.getIdentity());
        } catch(IdentityException e) {
            // objects without a readable identity cannot be removed
        }
    }
    
    public ToplevelObject getObject(Identity identity)
        throws RepositoryLockException 
    {
	try {
	    accessLock.readLock().acquire();
	    Object rObj = store.get(identity);
	    accessLock.readLock().release();
	    // HashMap.get gives null when no identity matches, so the result is null.
	    return (ToplevelObject)rObj;
	} catch(InterruptedException e) {
	    throw new RepositoryLockException();
	}
    }

    
    public ToplevelObject[] getAllObjects() throws RepositoryLockException 
    {
	try {
	    accessLock.readLock().acquire();
	    // The zero-length array only sets the type; an empty store yields an empty array.
	    ToplevelObject[] all =
		(ToplevelObject[])store.values().toArray(new ToplevelObject[0]);
	    accessLock.readLock().release();
	    return all;
	} catch(InterruptedException e) {
	    throw new RepositoryLockException();
	}
    }
    
    public ToplevelObject[] getObjectsByType(Class type)
        throws RepositoryLockException
    {
	Set rValue = new HashSet();
	try {
	    accessLock.readLock().acquire();
	} catch(InterruptedException e) {
	    throw new RepositoryLockException();
	}
	// The finally releases the read lock even if iteration or isInstance throws.
	try {
	    Iterator iter = store.values().iterator();
	    ToplevelObject obj;
	    while(iter.hasNext()) {
		obj = (ToplevelObject)iter.next();
		// isInstance also matches subclasses and implementers of type.
		if (type.isInstance(obj)) {
		    rValue.add(obj);
		}
	    }
	} finally {
	    accessLock.readLock().release();
	}
	return (ToplevelObject[])rValue.toArray(new ToplevelObject[0]);
    }
    
    
    public void unlockRepository() throws RepositoryLockException
    {
	// With no holder, unlocking does nothing.
	if (lockHolder == null) {
	    return;
	}
	if (lockHolder != Thread.currentThread()) {
	    throw new RepositoryLockException();
	}
	accessLock.writeLock().release();
	setAsOwner(null);
    }

    public void lockRepository() throws RepositoryLockException
    {
	// A holder locking again returns at once, and one unlock then releases the lock.
	if (lockHolder == Thread.currentThread()) {
	    return;
	}
	try {
	    accessLock.writeLock().acquire();
	    // The owner is recorded only after the write lock is acquired.
	    setAsOwner(Thread.currentThread());
	} catch(InterruptedException e) {
	    throw new RepositoryLockException();
	}
    }

    private void setAsOwner(Thread owner) 
    {
	synchronized(ownerLock)
	{
	    lockHolder = owner;
	}
    }

    private WriterPreferenceReadWriteLock accessLock = null;
    private Map store = null;
    /**
     * Null whenever no thread holds the write lock.
     */
    private Thread lockHolder;
    private Object ownerLock;
}
