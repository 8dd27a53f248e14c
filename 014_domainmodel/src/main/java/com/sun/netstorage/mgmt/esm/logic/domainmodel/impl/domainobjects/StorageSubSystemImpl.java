package com.sun.netstorage.mgmt.esm.logic.domainmodel.impl.domainobjects;

import com.sun.jade.cim.util.ReferenceForMSE;
import com.sun.jade.logic.mf.MF;
import com.sun.netstorage.mgmt.esm.logic.domainmodel.api.FRU;
import com.sun.netstorage.mgmt.esm.logic.domainmodel.api.Port;
import com.sun.netstorage.mgmt.esm.logic.domainmodel.api.StorageDataSourceException;
import com.sun.netstorage.mgmt.esm.logic.domainmodel.api.StorageOperationException;
import com.sun.netstorage.mgmt.esm.logic.domainmodel.api.StorageSubSystem;
import com.sun.netstorage.mgmt.esm.logic.domainmodel.api.StorageVolume;
import com.sun.netstorage.mgmt.esm.logic.identity.api.DeviceFlavor;
import com.sun.netstorage.mgmt.esm.logic.identity.api.DeviceType;
import com.sun.netstorage.mgmt.esm.logic.identity.api.ElementType;
import com.sun.netstorage.mgmt.esm.logic.identity.api.Identity;
import com.sun.netstorage.mgmt.esm.logic.identity.api.IdentityType;

import java.util.Properties;

/**
 * Subsystem view over one MF; identity comes from the GUID property and is fixed when the object
 * is constructed.
 */
public class StorageSubSystemImpl implements StorageSubSystem {

	private final Identity id;
	protected final MF storageMF;
	
	// Property Keys
	private static final String PROP_GUID = "GUID";
	private static final String PROP_LOGICALNAME = "logicalName";
	private static final String PROP_VENDOR = "VENDOR";
	private static final String PROP_MODEL = "MODEL";
	
	/**
	 * Obtains a StorageSubsystem object based on a given StorageDevice MF
	 * 
	 * @param storageMF MF to a subordinate of StorageDevice
	 * @throws IllegalArgumentException when storageMF is null
	 */
	public StorageSubSystemImpl(MF storageMF) {
		if (storageMF == null) {
			throw new IllegalArgumentException("storageMF == null");
		}

		this.storageMF = storageMF;
		// GUID is read once here, so equals and hashCode stay stable even if the MF property
		// changes later.
		this.id = new Identity(MFUtil.getProperty(storageMF, PROP_GUID), IdentityType.GUID);
	}
	
	public Identity getIdentity() { 
		return id; 
	}
	
	public Properties getHealthProperties() {
		return MFUtil.getPropertiesFromMF(storageMF, null, "Health", null);
	}
	
	/**
	 * This should be the user-friendly name
	 */
	public String getName() {
		// todo: enhance this with logicalid MF call
		
		String name = MFUtil.getProperty(storageMF, PROP_LOGICALNAME);
		// Missing properties become empty strings so callers and getType never see null.
		return name != null ? name : ""; 
	}
	
	public String getVendor() {
		String vendor = MFUtil.getProperty(storageMF, PROP_VENDOR);
		return vendor != null ? vendor : "";
	}

	public String getModel() {
		String model = MFUtil.getProperty(storageMF, PROP_MODEL);
		return model != null ? model : "";
	}

	public String getVersion() { 
		String version = "";
		return version; 
	}
	
	public ElementType getType() { 
		// Vendor and model are never null here, so a device with missing properties gets a type
		// keyed on empty strings.
		return DeviceType.getInstance(DeviceFlavor.ARRAY, getVendor(), getModel());
	}
	
	/**
	 * Obtain all FRU instances of the storage subsystem. 
	 * NOTE: This implementation does NOT use HelperArray.getStorageSubsystemFRUS - it uses
	 * generic MF API's instead.
	 * 
	 * @return array of FRU's or empty array (never null)
	 */
	public FRU[] getFRUs() {
		// A null reference list means no subcomponents and gives an empty array.
		ReferenceForMSE[] fruRefs = MFUtil.getSubcomponents(this.storageMF, new int[] {MFUtil.ALL_SUBCOMPONENTS});
		if (fruRefs == null) {
			return new FRU[0];
		}
		
		FRU[] result = new FRU[fruRefs.length];
		
		for (int i = 0; i < result.length; i++) {
			result[i] = new FRUImpl(this.storageMF, fruRefs[i]);
		}
		
		return result;
	}
	
	public Properties getProperties() { 
		return MFUtil.getPropertiesFromMF(this.storageMF, null, "Asset", null);
	}

	public MF getAssociatedMF() {
		return this.storageMF;
	}

	/**
	 * Obtain all ports attached to this subsystem
	 * @return array of ports or new Port[0] (never null)
	 */
	public Port[] getPorts() {
		// The filter codes are passed to MFUtil as they stand; a null result gives an empty array.
		ReferenceForMSE[] portRefs = MFUtil.getSubcomponents(this.storageMF, new int[] {11, 5});
		if (portRefs == null) {
			return new Port[0];
		} 
		
		Port[] result = new Port[portRefs.length];
		for (int i = 0; i < result.length; i++) {
			result[i] = new PortImpl(this, this.storageMF, portRefs[i]);
		}
		return result;
	}
    
    public StorageVolume[] getStorageVolumes() throws StorageDataSourceException {
		// TODO: Check this
        StorageVolume[] res = new StorageVolume[0];
        // Any failure, including building a VolumeImpl, reaches the caller as
        // StorageDataSourceException.
        try {
        	ReferenceForMSE[] arr = MFUtil.getSubcomponents(this.storageMF, new int[] {8});
        	if (arr == null)
        		return res;
        	
            StorageVolume[] resultTemp = new StorageVolume[arr.length];
            
            for (int i = 0; i < resultTemp.length; i++) {
                resultTemp[i] = new VolumeImpl(this.storageMF, arr[i]);
            }
            
            return resultTemp;
        } catch (Exception e) {
            throw new StorageDataSourceException(e);
        }
    }

	public void reset() throws StorageOperationException {
		// TODO: Create this method
		throw new UnsupportedOperationException();
	}
        
	public void shutdown() throws StorageOperationException {
		// TODO: Create this method
		throw new UnsupportedOperationException();
	}
	
	/**
	 * Equality is by GUID identity, so two instances over different MF objects with the same GUID
	 * are equal.
	 */
	public boolean equals(Object other) {
		try {
			StorageSubSystemImpl o = (StorageSubSystemImpl) other;
			return o != null && getIdentity().equals(o.getIdentity());
		} catch (ClassCastException e) {
			return false;
		}
	}
	
	/**
	 * Matches equals: both use only the identity.
	 */
	public int hashCode() {
		return getIdentity().hashCode();
	}
	
	public String toString() {
		return getIdentity().toString();
	}
}
