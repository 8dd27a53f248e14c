/*
 * Presents a fabric switch as a Switch domain object backed by its MF. Identity comes from the
 * GUID property once at construction, and equals and hashCode depend only on that identity. Every
 * other value is re-read from the MF on each call, with failures turned into defaults ("", null,
 * false, -1 or a fallback WWN). Ports are wrapped as SwitchPortImpl, and getPort finds a port by
 * scanning them. getFabric searches all fabrics of the domain model for a switch equal to this
 * one.
 */
package com.sun.netstorage.mgmt.esm.logic.domainmodel.impl.domainobjects;

import com.sun.jade.apps.topology.lib.TopologyHelper;
import com.sun.jade.cim.util.ReferenceForMSE;
import com.sun.jade.logic.mf.MF;
import com.sun.netstorage.mgmt.esm.logic.domainmodel.api.DomainModelFacility;
import com.sun.netstorage.mgmt.esm.logic.domainmodel.api.FRU;
import com.sun.netstorage.mgmt.esm.logic.domainmodel.api.Fabric;
import com.sun.netstorage.mgmt.esm.logic.domainmodel.api.FabricRetrievalException;
import com.sun.netstorage.mgmt.esm.logic.domainmodel.api.Port;
import com.sun.netstorage.mgmt.esm.logic.domainmodel.api.Switch;
import com.sun.netstorage.mgmt.esm.logic.domainmodel.api.WWN;
import com.sun.netstorage.mgmt.esm.logic.identity.api.DeviceFlavor;
import com.sun.netstorage.mgmt.esm.logic.identity.api.DeviceType;
import com.sun.netstorage.mgmt.esm.logic.identity.api.ElementType;
import com.sun.netstorage.mgmt.esm.logic.identity.api.Identity;
import com.sun.netstorage.mgmt.esm.logic.identity.api.IdentityType;

import java.net.InetAddress;
import java.util.Properties;

public class SwitchImpl implements Switch {
	private final Identity id;
	private final MF switchMF;
	
	// Key values
	private static final String PROP_GUID = "GUID"; 
	private static final String PROP_LOGICALNAME = "logicalName";
	private static final String PROP_VENDOR = "VENDOR";
	private static final String PROP_MODEL = "MODEL";
	private static final String PROP_IPADDR = "ipno"; 
	private static final String PROP_DOMAINID = "DomainId";
	/**
	 * Unlike the other keys, this one is read from the Asset properties returned by getProperties,
	 * not with MFUtil.getProperty.
	 */
	private static final String PROP_WWN = "StorAdeSwitch_UnitaryComputerSystem.WWN";
	
	private static final String TOPOHELPER_KEY = "com.sun.jade.apps.topology.lib.TopologyHelper";
	
	/**
	 * Obtains a Switch object based on a given switch MF
	 * 
	 * @param switchMF MF of switch
	 * @throws IllegalArgumentException when switchMF is null
	 */
	public SwitchImpl(MF switchMF) {
		if (switchMF == null) {
			throw new IllegalArgumentException("switchMF == null");
		}

		this.switchMF = switchMF;
		// Two SwitchImpl objects built from MFs with the same GUID are equal.
		this.id = new Identity(MFUtil.getProperty(switchMF, PROP_GUID), IdentityType.GUID);
	}
	
	public Identity getIdentity() { return id; }
	
	public Properties getHealthProperties() {
		return MFUtil.getPropertiesFromMF(this.switchMF, null, "Health", null);
	}
	
	/**
	 * This should be the user-friendly name
	 */
	public String getName() {
		// todo: enhance this with logicalid MF call
		
		String name = MFUtil.getProperty(this.switchMF, PROP_LOGICALNAME);
		// Missing name, vendor and model become "", so getType always gets non-null strings.
		return name != null ? name : ""; 
	}
	
	public String getVendor() {
		String vendor = MFUtil.getProperty(this.switchMF, PROP_VENDOR);
		return vendor != null ? vendor : "";
	}

	public String getModel() {
		String model = MFUtil.getProperty(this.switchMF, PROP_MODEL);
		return model != null ? model : "";
	}

	public String getVersion() { 
		return "";
	}
	
	public ElementType getType() { 
		return DeviceType.getInstance(DeviceFlavor.SWITCH, getVendor(), getModel());
	}
	
	/**
	 * Obtain all FRU instances of the switch. 
	 * NOTE: This implementation does NOT use HelperArray.getFRUs - it uses
	 * generic MF API's instead.
	 * 
	 * @return array of FRU's or empty array (never null)
	 */
	public FRU[] getFRUs() {
		// Every subcomponent of the switch is wrapped as a FRU, and a null lookup gives an empty
		// array.
		ReferenceForMSE[] fruRefs = MFUtil.getSubcomponents(this.switchMF, new int[] {MFUtil.ALL_SUBCOMPONENTS});
		
		if (fruRefs == null) {
			return new FRU[0];
		}
		
		FRU[] result = new FRU[fruRefs.length];
		
		for (int i = 0; i < result.length; i++) {
			result[i] = new FRUImpl(this.switchMF, fruRefs[i]);
		}
		
		return result;
	}
	
	public Properties getProperties() { 
		return MFUtil.getPropertiesFromMF(this.switchMF, null, "Asset", null);
	}

	public MF getAssociatedMF() {
		return this.switchMF;
	}

	public Port[] getPorts() {
		// Uses the same subcomponent selector as the storage subsystem's port lookup. Wrapping the
		// results in SwitchPortImpl makes getNumber read the DeviceID property.
		ReferenceForMSE[] portRefs = MFUtil.getSubcomponents(this.switchMF, new int[] {11, 5});
		
		if (portRefs == null) {
			return new Port[0];
		} 
		
		Port[] result = new Port[portRefs.length];
		for (int i = 0; i < result.length; i++) {
			result[i] = new SwitchPortImpl(this, this.switchMF, portRefs[i]);
		}
		return result;
	}

	public boolean isPrincipal() {
		try {
			// Any failure, including a missing helper or a failed cast, is reported as not
			// principal.
			TopologyHelper topoHelp = (TopologyHelper) this.switchMF.getServiceHelper(TOPOHELPER_KEY);
			return topoHelp.isPrincipal();
		} catch (Exception e) {
			return false;
		}
	}

	public String getDomainId() {
		// May return null, because a missing domain id is not turned into a default.
		return MFUtil.getProperty(this.switchMF, PROP_DOMAINID);
	}

	public InetAddress getIPAddr() {
		try {
			String ip = MFUtil.getProperty(this.switchMF, PROP_IPADDR);
			// getByName can resolve a host name as well as a literal address. Any failure, and a
			// missing property, gives null.
			return ip != null ? InetAddress.getByName(ip) : null;
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * The ports are rebuilt on each call and searched in order, and the first match wins. Ports
	 * whose number does not parse report -1, which never matches because negative numbers are
	 * rejected here.
	 */
	public Port getPort(int portnum) {
		if (portnum < 0) {
			throw new IllegalArgumentException("portnum < 0");
		}
		
		Port[] ports = getPorts();
		for (int i = 0; i < ports.length; i++) {
			if (ports[i].getNumber() == portnum) {
				return ports[i];
			}
		}
		return null;
	}

	public Fabric getFabric() throws FabricRetrievalException {
		Fabric f = null;
		
		try {
			Fabric[] fabrics = DomainModelFacility.Singleton.get().getAllFabrics();

			// The labeled break leaves both loops at the first fabric that contains a switch equal
			// to this one, compared by GUID identity.
			OUTSIDE: for (int i = 0; i < fabrics.length; i++) {
				Switch[] switches = fabrics[i].getSwitches();
				for (int j = 0; j < switches.length; j++) {
					if (switches[j].equals(this)) {
						// switch belongs to fabric
						f = fabrics[i];
						break OUTSIDE;
					}
				}
			}
		} catch (Exception e) {
			// Any failure during the search, including in the domain model lookup, is wrapped.
			throw new FabricRetrievalException(e);
		}
		
		// No exception but no match means this switch belongs to no known fabric.
		if (f == null) {
			throw new FabricRetrievalException("fabric not found for switch");
		} else {
			return f;
		}
	}
	
	public WWN getWWN() {
		try {
			// A missing or unusable WWN property, or any exception while reading it, gives this
			// fixed fallback WWN instead of an exception.
			return new WWN(getProperties().getProperty(PROP_WWN));
		} catch (Exception e) {
			return new WWN("FFFFFFFFFFFFFFFF");		
		}
	}

	public boolean equals(Object other) {
		try {
			// A null argument casts to null and returns false. Any other class ends in the
			// ClassCastException branch.
			SwitchImpl o = (SwitchImpl) other;
			return o != null && getIdentity().equals(o.getIdentity());
		} catch (ClassCastException e) {
			return false;
		}
	}
	
	/**
	 * Consistent with equals, since both use only the identity.
	 */
	public int hashCode() {
		return getIdentity().hashCode();
	}
	
	public String toString() {
		return getIdentity().toString();
	}
}
