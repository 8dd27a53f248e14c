package com.sun.jade.device.fcswitch.util.inband;

import java.util.Hashtable;

/**
 * A Utility class which will return the
 *		1) port type for an inband port type
 *		2) port state for an inband port state
 * specified by FC-GS-3
 *
 */
public class FCGS3DataHelper {

	/**
	 * HashTable to hold Inband Port Type to port 
	 * type description mapping
	 */
    private static Hashtable portType = new Hashtable();

    /**
     * HashTable to hold Inband Port State to port 
     * state description mapping
     */
    private static Hashtable portState = new Hashtable();

    private static final String DEFAULT_PORT_TYPE = "Unknown";	
    private static final String DEFAULT_PORT_STATE = "Unknown";	

    public static final String sccs_id = "@(#)FCGS3DataHelper.java 1.2     03/09/04 SMI";

    /**
     * The tables are static but filled only here, so lookups need an instance, and each new
     * instance puts the same entries again.
     */
    public FCGS3DataHelper () 
    {
	// Keys are decimal strings; codes not listed, such as "4", give null.
	portType.put("0","Unidentified");	/** Unidentified */
	portType.put("1","N_Port");	/** N_Port */
	portType.put("2","NL_Port");	/** NL_Port */
	portType.put("3","F/NL_Port");	/** F/NL_Port */
	portType.put("127","Nx_Port");	/** Nx_Port */
	portType.put("129","F_Port");	/** F_Port */
	portType.put("130","FL_Port");	/** FL_Port */
	portType.put("132","E_Port");	/** E_Port */
	portType.put("133","B_Port");	/** B_Port */

	portState.put("0","Unknown");	/** Unknown */
	portState.put("1","Online");	/** Online */
	portState.put("2","Off Line");	/** Off Line */
	portState.put("3","Testing");	/** Testing */
	portState.put("4","Warning");	/** Warning */
    }

    /**
     * This method returns the corresponding port type in a more
     * human redable format for the port if type from inband.
     *
     * @param ind port type index from inband
     * @return port type corresponding to the port type index,
     *		null if the index is not mapped, or
     *		"Unknown" if the lookup fails
     */
    public String getPortType(String ind) 
    {
	String retType = null;
	try 
	{
	    // Hashtable rejects a null key with NullPointerException, so only a null index reaches the
	    // "Unknown" default.
	    retType = (String)portType.get(ind);
	} 
	catch(Exception e) 
	{
	    retType = DEFAULT_PORT_TYPE;
	}
	return retType;
    }

    /**
     * This method returns the corresponding port operational state in a more
     * human redable format for the port state from inband.
     *
     * @param ind port state index from inband
     * @return port state corresponding to the port index
     */
    public String getPortOperationalState(String ind) 
    {
	String retState = null;
	try 
	{
	    // Same rule as for port type: a null index gives "Unknown", an unmapped index gives null.
	    retState =  (String)portState.get(ind);
	} 
	catch(Exception e) 
	{
	    retState = DEFAULT_PORT_STATE;
	}
	return retState;
    }

}
