package com.sun.netstorage.mgmt.esm.logic.domainmodel.impl.domainobjects;

import com.sun.jade.cim.util.ReferenceForMSE;
import com.sun.jade.logic.mf.MF;
import com.sun.netstorage.mgmt.esm.logic.domainmodel.api.FRU;
import com.sun.netstorage.mgmt.esm.logic.domainmodel.api.HBA;
import com.sun.netstorage.mgmt.esm.logic.domainmodel.api.Host;
import com.sun.netstorage.mgmt.esm.logic.domainmodel.api.OSDeviceName;
import com.sun.netstorage.mgmt.esm.logic.identity.api.DeviceFlavor;
import com.sun.netstorage.mgmt.esm.logic.identity.api.DeviceType;
import com.sun.netstorage.mgmt.esm.logic.identity.api.ElementType;
import com.sun.netstorage.mgmt.esm.logic.identity.api.Identity;
import com.sun.netstorage.mgmt.esm.logic.identity.api.IdentityType;

import java.net.InetAddress;
import java.util.Properties;

/**
 * Host backed by one MF. Its identity is taken from the MF's GUID property once, at construction,
 * so equals, hashCode and toString all follow that GUID and not the MF reference.
 */
public class HostImpl implements Host {
	private final Identity id;
	private final MF hostMF;

	private static final String PROP_GUID = "GUID";
	private static final String PROP_LOGICALNAME = "logicalName";
	private static final String PROP_OSNAME = "rhba.osName";
	private static final String PROP_MACHINETYPE = "rhba.machineType";
	private static final String PROP_HOSTNAME = "rhba.hostName";
	private static final String PROP_IPADDR = "ipno";
	private static final String PROP_VENDOR = "VENDOR";
	private static final String PROP_MODEL = "MODEL";

	/**
	 * Constructor.
	 *
	 * @param hostMF The MF associated with the host.  It must be non-null.
	 */
	public HostImpl(MF hostMF) {
		if (hostMF == null) {
			throw new IllegalArgumentException("hostMF == null");
		}

		this.hostMF = hostMF;
		// The GUID is read only here. A later change to the MF's GUID property does not change
		// this host's identity. If the property is absent, getProperty yields null and that null
		// goes into the Identity.
		id = new Identity(MFUtil.getProperty(hostMF, PROP_GUID),
		                  IdentityType.GUID);
	}

	/**
	 * Gets the Identity for this host.
	 *
	 * @return The Identity for this host.  The returned value
	 *      cannot be null.
	 */
	public Identity getIdentity() {
		return id;
	}

	/**
	 * Gets the properties for this host that relate to health.
	 *
	 * @return A list of the health properties for this host.
	 *      The returned value will not be null.
	 */
	public Properties getHealthProperties() {
		return MFUtil.getPropertiesFromMF(hostMF, null, "Health", null);
	}

	/**
	 * Gets the name of the host.
	 *
	 * @return The name of the host.  The returned value will not be null.
	 */
	public String getName() {
		String ret = MFUtil.getProperty(hostMF, PROP_LOGICALNAME);
		// An absent property maps to "" so callers never see null. getVendor and getModel follow
		// the same rule.
		return (ret != null) ? ret : "";
	}

	/**
	 * Gets the vendor of the host.
	 *
	 * @return The vendor of the host.  The returned value will not be null.
	 */
	public String getVendor() {
		String ret = MFUtil.getProperty(hostMF, PROP_VENDOR);
		return (ret != null) ? ret : "";
	}

	/**
	 * Gets the model of the host.
	 *
	 * @return The model of the host.  The returned value will not be null.
	 */
	public String getModel() {
		String ret = MFUtil.getProperty(hostMF, PROP_MODEL);
		return (ret != null) ? ret : "";
	}

	/**
	 * Gets the version of the host.
	 * 
	 * @return This always returns an empty String.
	 */
	public String getVersion() {
		return "";
	}

	/**
	 * Gets the type of the host.
	 *
	 * @return The type of the host.  The returned value will not be null.
	 */
	public ElementType getType() {

		// Vendor and model come through the getters, so both are non-null, though possibly empty,
		// when DeviceType receives them.
		return DeviceType.getInstance(
		           DeviceFlavor.HOST, getVendor(), getModel());
	}

	/**
	 * Gets the Field Replaceable Units contained to the host.
	 *
	 * @return An array of the FRUs for the host.  This value
	 *      will not be null, but it may be an array that has length equal to
	 *      zero, if there are no FRUs for the host.
	 */
	public FRU[] getFRUs() {
		// Every root subcomponent becomes a FRU whatever its MSE type, so the HBAs returned by
		// getHBAs are included here as well.
		ReferenceForMSE[] mses = MFUtil.getSubcomponents(hostMF,
		                         new int[] { MFUtil.ALL_SUBCOMPONENTS });
		// Keeps the non-null contract. An empty lookup already yields a zero-length array below.
		if (mses == null) {
			return new FRU[0];
		}

		FRU[] ret = new FRU[mses.length];
		for (int i = 0; i < ret.length; i++) {
			// Each FRU shares this host's MF and wraps exactly one MSE reference.
			ret[i] = new FRUImpl(hostMF, mses[i]);
		}

		return ret;
	}

	/**
	 * Gets the properties affiliated with the host.
	 *
	 * @return The properties for the host.  The return value will not be null.
	 */
	public Properties getProperties() {
		return MFUtil.getPropertiesFromMF(hostMF, null, "Asset", null);
	}

	/**
	 * Gets the MF associated with this device.
	 *
	 * @return The MF associated with this device.  This value will not
	 *      be null.
	 */
	public MF getAssociatedMF() {
		return hostMF;
	}

	/**
	 * Gets the HBAs installed in the host.
	 *
	 * @return The HBAs installed in the host.  This value will not be
	 *      null, but it may be an array that has length equal to zero, if
	 *      there are no HBAs installed in the host.
	 */
	public HBA[] getHBAs() {
		// 12 is the MSE type of an HBA
		ReferenceForMSE[] mses = MFUtil.getSubcomponents(hostMF,
		                         new int[] { 12 });
		if (mses == null) {
			return new HBA[0];
		}

		HBA[] ret = new HBA[mses.length];
		for (int i = 0; i < ret.length; i++) {
			ret[i] = new HBAImpl(hostMF, mses[i]);
		}

		return ret;
	}

	/**
	 * Unlike getName, this getter and the platform and hostname getters pass a missing property
	 * through as null.
	 */
	public String getOS() {
		String os = MFUtil.getProperty(hostMF, PROP_OSNAME);

		return os;
	}

        /**
         * Gets the machine type of the host.
	 *
         * @return The machine type. The return value may be null.
         */
	public String getPlatform() {
		String platform = MFUtil.getProperty(hostMF, PROP_MACHINETYPE);

		return platform;
	}

	/**
	 * Gets the Hostname.
	 *
	 * @return Hostname. The return value may be null.
	 */
	public String getHostname() {
		String hostname = MFUtil.getProperty(hostMF, PROP_HOSTNAME);

		return hostname;
	}

	/**
	 * Gets the IP address.
	 *
	 * @return InetAddress The IP address of the host. The return value may be
	 *	null.
	 */
	public InetAddress getIPAddr() {
		String value = MFUtil.getProperty(hostMF, PROP_IPADDR);
		InetAddress ipno = null;

		try {
			// Name resolution may block on a lookup. Any failure, such as an unknown host, is
			// swallowed and the method returns null.
			ipno = (value != null) ? InetAddress.getByName(value) : null;
		} catch (Exception e) {
			// shouldn't happen, but just in case...
		}

		return ipno;
	}

	public String[] getPatchIDs() {
		return new String[0];
	}

	public OSDeviceName[] getVolumeDevicePaths() {
		return new OSDeviceName[0];
	}

	/**
	 * Two HostImpl objects wrapping different MF instances are equal when their GUID identities
	 * match. hashCode uses the same identity so the two stay consistent. An argument that is not a
	 * HostImpl causes a ClassCastException, which gives false.
	 */
	public boolean equals(Object o) {
		try {
			HostImpl h = (HostImpl)o;
			return h != null && getIdentity().equals(h.getIdentity());

		} catch (ClassCastException ce) {
			return false;
		}
	}

	public int hashCode() {
		return getIdentity().hashCode();
	}

	public String toString() {
		return getIdentity().toString();
	}

}
