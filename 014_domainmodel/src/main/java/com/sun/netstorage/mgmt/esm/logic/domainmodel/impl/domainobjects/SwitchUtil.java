package com.sun.netstorage.mgmt.esm.logic.domainmodel.impl.domainobjects;

import com.sun.jade.logic.mf.MF;
import com.sun.netstorage.mgmt.esm.logic.device.component.zoning.api.ZoningHelper;
import com.sun.netstorage.mgmt.esm.logic.domainmodel.api.Fabric;
import com.sun.netstorage.mgmt.esm.logic.domainmodel.api.Switch;

import java.rmi.RemoteException;

public final class SwitchUtil {
	private static final String ZONINGHELPER = "com.sun.netstorage.mgmt.esm.logic.device.component.zoning.api.ZoningHelper";
	private static final String sccs_id = "@(#)SwitchUtil.java 1.5    04/02/23 SMI";

	/**
	 * Obtains an operable switch of a given fabric. This is either the principal
	 * switch of the fabric or any arbitrary switch if no principal could be found.
	 * Only switches with an IP address are considered.
	 * 
	 * @param fabric obtaining the operable switch from
	 * @return Switch or null if no switch with an IP address exists
	 */
	public static Switch getOperableSwitch(Fabric fabric) {
		// The principal search takes precedence, so a principal with an IP address wins over any
		// earlier switch with one.
		Switch[] switches = fabric.getSwitches();

		// No switches gives null, like the case where no switch has an IP address.
		if (switches == null || switches.length <= 0) {
			return null;
		}

		// Try to obtain the principal
		for (int i = 0; i < switches.length; i++ ) {
			if (switches[i].isPrincipal() && switches[i].getIPAddr() != null) {
				// Principal
				return switches[i];
			}
		}

		// Fallback: the first switch in array order with an IP address.
		for (int i = 0; i < switches.length; i++) {
			if (switches[i].getIPAddr() != null) {
				// Arbitrary
				return switches[i];
			}
		}
		
		return null;
	}
	
	/**
	 * Obtains a zoning helper from a given switch object
	 * 
	 * @param s switch to receive zoninghelper from
	 * @return ZoningHelper or null if no helper could be found
	 */
	public static ZoningHelper getZoningHelper(Switch s) {
		// Null comes back both when the switch has no MF and when the remote lookup fails.
		MF mf = s.getAssociatedMF();
		if (mf == null) {
			return null;
		}
		
		ZoningHelper zh = null;
		try {
			// Only RemoteException is caught; a helper of another type throws ClassCastException.
			zh = (ZoningHelper) mf.getServiceHelper(ZONINGHELPER);
		} catch (RemoteException e) {
			// zh stays null
		}
		
		return zh;
	}
}
