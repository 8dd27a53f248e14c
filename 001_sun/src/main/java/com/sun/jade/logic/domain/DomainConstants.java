/*
 * Defines string keys for volume, host bus adapter, port and FRU attributes, plus a resource name,
 * as constants in a class that cannot be instantiated.
 */
package com.sun.jade.logic.domain;

public final class DomainConstants
{
    public static final String RESOURCE =
        "com.sun.jade.logic.domain.Domain";

	/**
	 * Each key is named by a dotted prefix for the element it describes (volume., hba., port. or
	 * fru.), followed by the attribute name.
	 */
	public static final String VOLUME_ID = "volume.uniqueID";
	public static final String VOLUME_BLOCK_SIZE = "volume.blockSize";
	public static final String VOLUME_NUMBER_OF_BLOCKS = "volume.nbrBlocks";
	public static final String VOLUME_OS_DEVICE_NAME = "volume.osDeviceName";
	public static final String HBA_NODE_WWN = "hba.nwwn";
	public static final String HBA_ID = "hba.id";
	public static final String PORT_WWN = "port.wwn";
	public static final String PORT_TYPE = "port.type";

	public static final String FRU_MODEL = "fru.model";
	public static final String FRU_VENDOR = "fru.vendor";
	public static final String FRU_DESCRIPTION = "fru.description";
	public static final String FRU_SERIAL_NUMBER = "fru.serialNumber";
	public static final String FRU_STATUS = "fru.status";
	public static final String FRU_TYPE = "fru.type";

    // Do not allow this class to be constructed.
    private DomainConstants() {}

    public static final String sccs_id =
        "@(#)DomainConstants.java\t1.3 12/22/03 SMI";
}
