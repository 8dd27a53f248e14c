/*
 * Switch port whose number is the DeviceID property, not the number PortImpl would give.
 */
package com.sun.netstorage.mgmt.esm.logic.domainmodel.impl.domainobjects;

import com.sun.jade.cim.util.ReferenceForMSE;
import com.sun.jade.logic.mf.MF;

public class SwitchPortImpl extends PortImpl {
	
	// Additional key(s)
	private static final String PROP_PORTNUMBER = "StorAdeSwitch_FibrePort.DeviceID";
	
    public SwitchPortImpl(Object parent, MF irrelevantMF, ReferenceForMSE ref) {
        super(parent, irrelevantMF, ref);
    }
    
    public int getNumber() {
    	// Number is fixed to DeviceID
    	try {
			// A missing property makes parseInt receive null, which throws NumberFormatException,
			// so both missing and non-numeric values return -1.
			return Integer.parseInt(getProperties().getProperty(PROP_PORTNUMBER));
		} catch (NumberFormatException e) {
			return -1;
		}
    }
}
