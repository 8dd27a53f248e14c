/*
 * Looks up the array service helper of an MF. A null MF is rejected with IllegalArgumentException,
 * and a RemoteException from the lookup is wrapped in StorageDataSourceException.
 */
package com.sun.netstorage.mgmt.esm.logic.domainmodel.impl.domainobjects;

import com.sun.jade.logic.mf.MF;
import com.sun.netstorage.mgmt.esm.logic.device.component.array.api.ArrayHelper;
import com.sun.netstorage.mgmt.esm.logic.domainmodel.api.StorageDataSourceException;

import java.rmi.RemoteException;

public final class StorageUtil {

	private static final String sccs_id = "@(#)StorageUtil.java 1.3   03/11/05 SMI";
	
	public static ArrayHelper getArrayHelper(MF mf) throws StorageDataSourceException {
		if (mf == null) {
			throw new IllegalArgumentException("mf == null");
		}
		
		ArrayHelper arrHelper;
		try {
			// If the helper registered under this name is not an ArrayHelper, the cast throws
			// ClassCastException, which is not wrapped.
			arrHelper = (ArrayHelper) mf.getServiceHelper(ArrayHelper.HELPER_NAME);
			return arrHelper;
		} catch (RemoteException e) {
			throw new StorageDataSourceException(e);
		}
	}
}
