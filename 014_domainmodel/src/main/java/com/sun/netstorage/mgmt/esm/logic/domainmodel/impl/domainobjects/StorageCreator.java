package com.sun.netstorage.mgmt.esm.logic.domainmodel.impl.domainobjects;

import com.sun.jade.logic.mf.MF;
import com.sun.netstorage.mgmt.esm.logic.domainmodel.api.ToplevelObject;
import com.sun.netstorage.mgmt.esm.logic.domainmodel.impl.repository.DomainObjectRepository;
import com.sun.netstorage.mgmt.esm.logic.domainmodel.impl.repository.RepositoryLockException;

/**
 * Creator to generate StorageSubSystemImpls out of MFs.
 */
public class StorageCreator
		implements
		DomainObjectFactoryImpl.DomainObjectCreator {

	private DomainObjectRepository r;

	/**
	 * Constructor.
	 *
	 * @param r The repository.
	 */
	public StorageCreator(DomainObjectRepository r) {
		this.r = r;
	}

	/**
	 * Creates a storage subsystem from an MF and adds it to the
	 * repository.
	 *
	 * @param mf The MF from which a domain object will be constructed.
	 * @exception DomainObjectConstructionException Thrown when the
	 *	object could not be added to the repository.
	 */
	public ToplevelObject create(MF mf)
			throws DomainObjectConstructionException {

		// Built outside the try, so a failure in the StorageSubSystemImpl constructor propagates
		// as is and is not wrapped in DomainObjectConstructionException.
		StorageSubSystemImpl impl = new StorageSubSystemImpl(mf);

		try {
			r.lockRepository();
			r.add(impl);

		} catch (Exception re) {
			// Any failure while locking or adding is wrapped, so callers see a single exception
			// type.
			throw new DomainObjectConstructionException(re);

		} finally {
			try {
				// Runs even when lockRepository failed. Unlock failures are ignored so they cannot
				// replace the result or the wrapped exception.
				r.unlockRepository();

			} catch (RepositoryLockException rle) {}
		}

		return impl;
	}
}
