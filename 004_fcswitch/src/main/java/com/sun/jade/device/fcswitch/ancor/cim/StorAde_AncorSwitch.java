/*
 * Presents a switch as a CIM unitary computer system usable as a point object; the constructor
 * ignores its key name and keeps no state.
 */
package com.sun.jade.device.fcswitch.ancor.cim;

import com.sun.jade.cim.bean.CIM_UnitaryComputerSystem;
import com.sun.jade.cim.provider.PointObject;
import com.sun.jade.cim.util.CIMBean;
import com.sun.jade.cim.util.CIMMethodBean;

import javax.wbem.cim.CIMObjectPath;

public class StorAde_AncorSwitch extends CIM_UnitaryComputerSystem
    implements PointObject
{

    private static final String sccs_id = 
        "@(#)StorAde_AncorSwitch.java\t1.2 05/08/03 SMI";

    public StorAde_AncorSwitch(String keyname)
    {
    }
    /**
     * Each lookup here returns null for any argument, so callers must check for null.
     */
    public CIMBean[]        getRelatedObjects(String connector_name) {
	return null;
    }
	
    public CIMBean   	    getObject(CIMObjectPath path) {
	return null;
    }
	
    public CIMMethodBean    getMethod(CIMObjectPath path,
				      String methodName) {
	return null;
    }
}
