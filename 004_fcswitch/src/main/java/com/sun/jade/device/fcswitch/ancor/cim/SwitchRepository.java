package com.sun.jade.device.fcswitch.ancor.cim;

import com.sun.jade.cim.provider.DynamicRepository;
import com.sun.jade.cim.provider.PointObject;

import java.util.HashMap;

import javax.wbem.cim.CIMException;

// TODO: Write the doDiscovery() method
public class SwitchRepository implements DynamicRepository {

    /**
     * Keys are CIMObjectPath and values are PointObject. Lookups rely on the path's equals and
     * hashCode.
     */
    private HashMap list = new HashMap();

    private static final String sccs_id = 
        "@(#)SwitchRepository.java\t1.2 05/08/03 SMI";

    public SwitchRepository() {
    	// Runs during construction, so the map holds whatever discovery adds before the first
    	// caller sees it.
    	doDiscovery();
    }
    
    /**
     * Iterates over the stored PointObjects only, not their paths.
     */
    public java.util.Iterator getIterator() {
    	return list.values().iterator();
	}
	
    public void createInstance(javax.wbem.cim.CIMInstance ci)
		throws javax.wbem.cim.CIMException {
    	// Instances cannot be created through CIM here. Every call fails with
    	// CIM_ERR_NOT_SUPPORTED.
    	throw new javax.wbem.cim.CIMException(CIMException.CIM_ERR_NOT_SUPPORTED);
	}
	
    public void deleteInstance(javax.wbem.cim.CIMObjectPath path)
		throws javax.wbem.cim.CIMException {
    	// Deletion is refused the same way, so only discovery changes the map's contents.
    	throw new javax.wbem.cim.CIMException(CIMException.CIM_ERR_NOT_SUPPORTED);
	}
	/**
	 * Takes in a CIMObjectPath and returns the reference <code>PointObject</code> 
	 * for that path.
	 */
	public PointObject getPointObject(javax.wbem.cim.CIMObjectPath path) {

	    // Returns null when no entry has an equal path.
	    return (PointObject)list.get(path);
	
	}

	/**
	 * Placeholder for soft state discovery of new devices; currently does nothing.
	 */
	private void doDiscovery(){
	}

}
