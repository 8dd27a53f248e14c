package com.sun.jade.device.fcswitch.fibrealliance.service;

/**
 * Keys for the Properties built by the switch probes. Keys are case-sensitive: NAME here is
 * "Name", while SwitchProbeDeepHelper stores the WWN under its own "name" key, so the two never
 * address the same entry. SWITCH is the value the deep probe stores under TYPE.
 * REMOTE_INSTRUMENTATION is set to "Yes" for switches reached through another switch. IP and IP_NO
 * are separate from the "snmp.ip" and "snmp.ipno" keys handed to the OOB probe.
 */
public class SwitchPropertyConstants {

	/** 
	 * Name of the property holding the number of ports in a switch
	 */
    public static final String NUMBER_OF_PORTS         = "NumberOfPorts";

	/** 
	 * Name of the property holding the number of sensors in a switch
	 */
    public static final String NUMBER_OF_SENSORS       = "NumberOfSensors";

	/** 
	 * Name of the property holding the firmware version of a switch
	 */
	public static final String FIRMWARE_VERSION        = "FirmwareVersion";

	/** 
	 * Name of the property holding the displayed device model name
	 */
    public static final String DEVICE_DISPLAY_MODEL    = "DeviceDisplayModel";

	/** 
	 * Name of the property holding the IP address of a switch
	 */
    public static final String IP                      = "ip";

	/** 
	 * Name of the property holding the IP number of a switch
	 */
    public static final String IP_NO                      = "ipno";

	/** 
	 * Name of the property holding the real FC WWN of a switch
	 */
    public static final String WWN                     = "wwn";

	/** 
	 *  Name of the property holding the properly formatted SNMP WWN of a switch
	 */
    public static final String SNMP_WWN                = "wwnSnmp";

	/** 
	 * Name of the property holding the vendor of a switch
	 */
    public static final String VENDOR                  = "VENDOR";

	/** 
	 * Name of the property holding the model of a switch
	 */
    public static final String MODEL                   = "MODEL";

	/** 
	 * Name of the property holding the SNMP enterprise ID of a switch
	 */
    public static final String ENTERPRISE_ID           = "snmpEnterpriseID";

	/** 
	 * Name of the property holding the remote IP of a switch
	 */
    public static final String REMOTE_IP               = "remoteIP";

	/** 
	 * Name of the property flagging a remotely discovered switch
	 */
    public static final String REMOTE_INSTRUMENTATION  = "remoteDiscovery";

	/** 
	 * Name of the property holding the fabric name of a switch
	 */
    public static final String FABRIC_NAME             = "FabricName";

	/** 
	 * Name of the property holding the type of a discovered device (ie DISK, HBA, SWITCH)
	 */
    public static final String TYPE                    = "type";

	/** 
	 * Name of the property holding the logical name of a device
	 */
    public static final String LOGICAL_NAME            = "logicalName";

	/** 
	 * Name of the property holding the SNMP system description of a device
	 */
    public static final String SNMP_SYS_DESCR          = "snmpsysDescr";

	/** 
	 * Name of the property holding the password of a device
	 */
    public static final String PASSWORD                = "password";

	/** 
	 * Name of the property holding the username of a device
	 */
    public static final String USER                    = "username";

    /**
     * Name of the property to choose whether the inband discovery is allowed
     */
    public static final String ENABLE_INBAND_DISCOVERY 	= 
				"INBAND_DISCOVERY_ENABLED";

    /**
     * Name of the property which will say whether the device has been discovered
     * by any inband agent.
     */
   public static final String IS_DISCOVERED_INBAND = "isDiscoveredInband";

    /******************* Common property *****************************/
    public static final String SWITCH                  = "switch";

    /** Central Name for the device. This should be used to get the name*/
    public static final String NAME    	= "Name";
    public static final String sccs_id = "@(#)SwitchPropertyConstants.java	1.9 09/04/03 SMI";
}
