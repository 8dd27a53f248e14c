/*
 * Wraps storage-pool data in a StoragePool domain object that the constructor validates once and
 * that never changes afterwards. The static converters turn AllocatedPoolBean records into pools.
 * The array converter calls the single-bean converter for each bean, and that converter calls the
 * constructor. Health properties are the only data read live from the MF, and volume and capacity
 * operations are not implemented.
 */
package com.sun.netstorage.mgmt.esm.logic.domainmodel.impl.domainobjects;

import com.sun.jade.logic.mf.MF;
import com.sun.netstorage.mgmt.esm.common.array.StorageSetting;
import com.sun.netstorage.mgmt.esm.logic.device.component.array.api.AllocatedPoolBean;
import com.sun.netstorage.mgmt.esm.logic.domainmodel.api.PoolOpResult;
import com.sun.netstorage.mgmt.esm.logic.domainmodel.api.StorageDataSourceException;
import com.sun.netstorage.mgmt.esm.logic.domainmodel.api.StorageOperationException;
import com.sun.netstorage.mgmt.esm.logic.domainmodel.api.StoragePool;
import com.sun.netstorage.mgmt.esm.logic.domainmodel.api.StorageVolume;
import com.sun.netstorage.mgmt.esm.logic.domainmodel.api.VolumeOpResult;
import com.sun.netstorage.mgmt.esm.logic.identity.api.Identity;
import com.sun.netstorage.mgmt.esm.logic.identity.api.IdentityException;

import java.util.Properties;
import java.util.Vector;

public class StoragePoolImpl implements StoragePool {

	private static final String sccs_id = "@(#)StoragePoolImpl.java 1.7   03/11/03 SMI";
	
	private MF mf;
	private String name;
	private Properties props;
	private StorageSetting setting;
	/**
	 * Only the constructor uses maxVolume and minVolume. It checks them, and no getter in this
	 * class returns them.
	 */
	private long maxVolume, minVolume, remainingCapacity, totalCapacity;
	private boolean isVolumeCreationSupported, isVolumeDeletionSupported;
	
	public StoragePoolImpl(MF mf, 
			String name, 
			Properties props, 
			StorageSetting setting, 
			long maxVolume, 
			long minVolume, 
			long remainingCapacity, 
			long totalCapacity, 
			boolean isVolumeCreationSupported, 
			boolean isVolumeDeletionSupported) {

		// Check for error conditions
		if (mf == null) {
			throw new IllegalArgumentException("mf == null");
		}
		
		if (name == null) {
			throw new IllegalArgumentException("name == null");
		}
		
		if (props == null) {
			throw new IllegalArgumentException("props == null");
		}
		
		if (setting == null) {
			throw new IllegalArgumentException("setting == null");
		}
		
		// Volume limits matter only when creation is supported. For example, a pool with creation
		// off and maxVolume 0 is accepted.
		if (isVolumeCreationSupported) {
			if (maxVolume <= 0) {
				throw new IllegalArgumentException("maxVolume <= 0 while isVolumeCreationSuported == true");
			}
			
			if (minVolume <= 0) {
				throw new IllegalArgumentException("minVolume <= 0 while isVolumeCreationSuported == true");
			}			
		}
		
		// remainingCapacity is not checked, so a full pool with remaining 0 is valid as long as
		// totalCapacity is positive.
		if (totalCapacity <= 0) {
			throw new IllegalArgumentException("totalCapacity <= 0");
		}
			
		// Set fields
		this.mf = mf;
		this.name = name;
		this.props = props;
		this.setting = setting;
		this.maxVolume = maxVolume;
		this.minVolume = minVolume;
		this.remainingCapacity = remainingCapacity;
		this.totalCapacity = totalCapacity;
		this.isVolumeCreationSupported = isVolumeCreationSupported;
		this.isVolumeDeletionSupported = isVolumeDeletionSupported;
	}
	
	/**
	 * Queried from the MF on each call instead of being cached, unlike the other getters.
	 */
	public Properties getHealthProperties() {
		return MFUtil.getPropertiesFromMF(mf, null, "Health", null);
	}
	
	/**
	 * Returns the same Properties instance that was given to the constructor, so a caller's
	 * changes show up in this pool.
	 */
	public Properties getProperties() { 
		return props; 
	}

	public String getName() { 
		return name; 
	}

	public StorageSetting getStorageSetting() { 
		return setting; 
	}

	public long getRemainingCapacity() {
		return remainingCapacity;
	}

	public long getTotalCapacity() { 
		return totalCapacity; 
	}

	public boolean isVolumeCreationSupported() { 
		return isVolumeCreationSupported; 
	}

	public boolean isVolumeDeletionSupported() { 
		return isVolumeDeletionSupported; 
	}

	public StorageVolume[] getStorageVolumes() throws StorageDataSourceException {
		// TODO: Implement this
		throw new UnsupportedOperationException();
	}

	public VolumeOpResult createStorageVolume(String name, long capacity) throws StorageOperationException {
		// TODO: Implement this
		throw new UnsupportedOperationException();
	}

	public VolumeOpResult deleteStorageVolume(Identity vol) throws IdentityException, StorageOperationException {
		// TODO: Implement this
		throw new UnsupportedOperationException();
	}

	public PoolOpResult changeCapacity(long capacity) throws StorageOperationException {
		// TODO: Implement this
		throw new UnsupportedOperationException();
	}

	// Static helper
	protected static StoragePool[] poolBeanConverter(MF mf, AllocatedPoolBean[] poolBeans) {
		// Returns an empty array, not null, for both null and empty input.
		if (poolBeans == null || poolBeans.length == 0)
			return new StoragePoolImpl[0];
			
		Vector<StoragePool> result = new Vector<StoragePool>();
		
		for (int i = 0; i < poolBeans.length; i++) {
			// A null entry ends the scan. For input [a, null, b], only a is converted.
			if (poolBeans[i] != null) {
				try {
					StoragePool pool = poolBeanConverter(mf, poolBeans[i]);
					result.add(pool);
				} catch (Exception e) {
					// A bean whose conversion throws, for example because the constructor rejects
					// it, is printed and left out, so the result can be shorter than the input.
					e.printStackTrace();
				}
			} else  {
				break;
			}
		}
		
		// The runtime array type is StoragePoolImpl[], which is why the cast to StoragePool[]
		// succeeds.
		return (StoragePool[]) result.toArray(new StoragePoolImpl[result.size()]);
	}
	
	/**
	 * minVolume is a fixed positive constant, so it always passes the constructor's positive
	 * check. IllegalArgumentException from the constructor is not caught here.
	 */
	protected static StoragePool poolBeanConverter(MF mf, AllocatedPoolBean poolBean) {
		// totalCapacity is passed as maxVolume, so a full creation-capable pool is still
		// accepted by the constructor.
		return new StoragePoolImpl(
				mf, 
				poolBean.getName(), 
				poolBean.toProperties(), 
				poolBean.getSetting(), 
				poolBean.getTotalCapacity(),
				1000000L, 
				poolBean.getRemainingCapacity(), 
				poolBean.getTotalCapacity(), 
				poolBean.isVolumeCreationSupported(), 
				poolBean.isVolumeDeletionSupported()
				);
	}
}
