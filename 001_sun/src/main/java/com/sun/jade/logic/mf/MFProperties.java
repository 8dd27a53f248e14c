/*
 * Names the keys used in a device's Properties; AbstractMF reads IP_NAME, IP_NUMBER, LOGICAL_NAME,
 * DISCOVERED and TYPE.
 */
package com.sun.jade.logic.mf;

public interface MFProperties {
	static final String TYPE = "type";
    static final String GUID = "GUID";
    static final String OID = "OID";
    static final String SEARCH_OOB = "search.oob";
	static final String SEARCH_IB = "search.ib";
	/**
	 * Holds ACTIVE_TRUE or ACTIVE_FALSE; absent or empty counts as monitored.
	 */
	static final String ACTIVE = "active";
	static final String ACTIVE_TRUE  = "Y";
	static final String ACTIVE_FALSE = "N";
    /**
     * Stays empty until an OK report arrives, then AbstractMF sets it to the current date text.
     */
    static final String DISCOVERED = "discovered";
    static final String LOGICAL_NAME = "logicalName";
    static final String NAME = "name";
    static final String NAME_IB = "name.ib";
    static final String NAME_OOB = "name.oob";
    static final String WWN_LIST = "wwnList";
    static final String WWN = "wwn";
    static final String IP_NUMBER = "ipno";
    static final String IP_NAME = "ip";
    static final String MODEL = "MODEL";
    static final String VENDOR = "VENDOR";
    static final String FIRMWARE_VERSION = "FirmwareVersion";
}
