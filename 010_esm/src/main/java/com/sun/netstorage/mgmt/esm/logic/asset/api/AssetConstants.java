package com.sun.netstorage.mgmt.esm.logic.asset.api;

/**
 * Contains useful constants related to the ESM Asset service.
 * Generally, the constants define the query string values as used with
 * ElementSummary (query expressions and results) or Filterable Lists.
 * Thus, though the constants names are obvious these values provide the 
 * "name" part alias of a query string "expression" and
 * may be used programmatically by literal string with specific ESM logical 
 * object implementations.  
 */
public final class AssetConstants {

    /**
     * SCCS id constant.
     */
    @SuppressWarnings("unused")
    String SCCS_ID =
        "@(#)AssetConstants.java 1.12   04/02/23 SMI";


    /**
     * prevent instantiation.
     */
    private AssetConstants() {
        // The private constructor means no caller can create an instance, so only the static
        // constants are reachable. The super() call only invokes Object's constructor.
        super();
    }
    
    //----------------------------------------------------------------------    
    //
    // Query string names supported by the asset ESMSystem
    // 
    //-----------------------------------------------------------------------
    
    /**
     * The query expression to use for specifying search criteria 
     * based on logical name for any asset element type.
     * Use as subject value within ElementSummary
     * query expressions.
     * For example: to search for assets w/ names starting _with_ 'foo',
     * use expression: <pre> [assetLogicalName] && =foo* </pre>
     * @see com.sun.netstorage.mgmt.esm.logic.service.api.ElementSummary
     */
    public static final String LOGICAL_NAME = "header.logicalName";

    /**
     * The query expression to use for specifying search criteria 
     * based on ip address for any asset element type.
     * Use as subject value within ElementSummary
     * query expressions.  For example: to search for assets
     * and its components exactly matching IP address 127.0.0.1,
     * use expression: <pre> [host.ipAddress] && =127.0.0.1 </pre>
     * @see com.sun.netstorage.mgmt.esm.logic.service.api.ElementSummary
     */
    public static final String IP_ADDRESS = "header.ip";

    /**
     * The query expression to use for specifying search criteria 
     * based on vendor name for any asset element type.
     * Use as subject value within ElementSummary
     * query expressions.   For example: to search for assets
     * and/or its components from vendor Example_Vendor, use expression
     * <pre> [assetVendor] && =Example_Vendor </pre>
     * @see com.sun.netstorage.mgmt.esm.logic.service.api.ElementSummary
     */
    public static final String VENDOR = "header.vendor";

    /**
     * The query expression to use for specifying search criteria 
     * based on model name for any asset element type.
     * Use as subject value within ElementSummary
     * query expressions.   For example: to search for assets
     * and/or its components with model starting _with "ModelT", 
     * use expression
     * <pre> [assetModel] && =ModelT* </pre>
     * @see com.sun.netstorage.mgmt.esm.logic.service.api.ElementSummary
     */
    public static final String MODEL ="header.model";

    /**
     * The query expression to use for specifying search criteria 
     * based on device ID name for any asset element type.
     * Use as subject value within ElementSummary
     * query expressions.   For example: to search for assets
     * and/or its components with deviceID greater than "000020abf504" or,
     * is a switch belonging to fabric zero (0), use expression
     * <pre> [assetDeviceID] && &gt;000020abf504 </pre>
     * -- or --
     * <pre> [assetDeviceID] && (0 </pre>
     * @see com.sun.netstorage.mgmt.esm.logic.service.api.ElementSummary
     */
    public static final String DEVICE_ID = "header.deviceID";
    
    /**
     * The query expression to use for specifying search criteria based device's
     * domain ID.  Used only with switches since they necessarily have
     * a domain ID, e.g. Brocade, McData, etc.
     * Use as subject value within ElementSummary
     * query expressions.   For example: to search for assets
     * and/or its components with domainID greater than (414), use expression:
     * <pre> [switchDomainID] && &gt;414 </pre>
     * @see com.sun.netstorage.mgmt.esm.logic.service.api.ElementSummary
     */
    public static final String DOMAIN_ID = "header.domainID";
    
    /** 
     * Used to correspond to an asset's status: operational, non-operational,
     * or unknown.  This status applies to any asset type (host, hba, switch, or
     * array). 
     * When searching on status, the query value *must* correspond to
     * a localized equivalent of one of the states defined by
     * DeviceStatus.  Alternatively, you could search
     * on UNKNOWN to return all _non-operational_ assets, 
     * e.g. where status == NOT_OPERATIONAL or UNKNOWN.
     * The following example query string value is used to 
     * search for assets with status equal to NOT_OPERATIONAL:<pre>
     * <code>[assetStatus] && =</code>localized equivalent of useful DeviceStatus</pre> 
     * <BR>
     * For example, if
     *   locale French is used, the subject would correspond
     *   to the localized value for "Non Oprationnel".  If English is
     *   used, it is "Not Operational".
     * @see com.sun.netstorage.mgmt.esm.logic.service.api.ElementSummary
     * @see com.sun.netstorage.mgmt.esm.logic.device.api.DeviceStatus
     */
    public static final String STATUS = "header.status";

    /**
     * The query expression to use for specifying search criteria 
     * based on logical name for host assets.
     * Use as subject value within ElementSummary
     * query expressions.
     * For example: to search for host assets w/ names starting _with_ 'foo',
     * use expression: <pre> [hostLogicalName] && =foo* </pre>
     * <BR>
     * @see com.sun.netstorage.mgmt.esm.logic.service.api.ElementSummary
     */
    public static final String HOST_LOGICAL_NAME = "header.logicalName";

    /**
     * The query expression to use for specifying search criteria 
     * based on ip address for host assets.
     * Use as subject value within ElementSummary
     * query expressions.  For example: to search for host assets and/or its components 
     * with IP in range 192.168.0.0 - 255.255.255.255 use expression:
     * <pre> [host.ipAddress] && &gt;192.168.0.0 && &lt;255.255.255.255 </pre>
     * @see com.sun.netstorage.mgmt.esm.logic.service.api.ElementSummary
     */
    public static final String HOST_IP_ADDRESS = "header.ip";

    /**
     * The query expression to use for specifying search criteria 
     * based on vendor for host assets.
     * Use as subject value within ElementSummary
     * query expressions.   For example: to search for protocol endpoints 
     * from vendor Acme Networks, use expression
     * <pre> [hostVendor] && =Acme Networks </pre>
     * @see com.sun.netstorage.mgmt.esm.logic.service.api.ElementSummary
     */
    public static final String HOST_VENDOR = "header.vendor";

    /**
     * The query expression to use for specifying search criteria 
     * based on model for host assets.
     * Use as subject value within ElementSummary
     * query expressions.   For example: to search for protocol endpoints 
     * from a vendor that starts with product prefix "Mod1", use expression:
     * <pre> [hostModel] && =Mod1* </pre>
     * @see com.sun.netstorage.mgmt.esm.logic.service.api.ElementSummary
     */
    public static final String HOST_MODEL = "header.model";

    /**
     * The query expression to use for specifying search criteria 
     * based on deviceID for host assets.
     * Use as subject value within ElementSummary
     * query expressions.   For example: to search for host assets/components 
     * with deviceIDs in range 4000000 - 8000000, use expression:
     * <pre> [hostDeviceID] && &lt;8000000 && &gt;4000000 </pre>
     * @see com.sun.netstorage.mgmt.esm.logic.service.api.ElementSummary
     */
    public static final String HOST_DEVICE_ID = "header.deviceID";

    /** 
     * Used to define a host's status: operational, non-operational, or unknown.
     * When searching on status, the query value *must* correspond to
     * a localized equivalent of one of the states defined by
     * DeviceStatus.  Alternatively, you could search
     * on ... [hostStatus] && =UNKNOWN to return all _non-operational_ hosts, 
     * e.g. status == NOT_OPERATIONAL or UNKNOWN.
     * for example:
     * <pre> [hostStatus] && =NOT_OPERATIONAL </pre>
     * <BR>
     *   where NOT_OPERATIONAL is a localized equivalent of DeviceStatus.
     * For example, if locale of the user issuing the query specifies French
     *   then NOT_OPERATIONAL would correspond to the localized value for "Non Oprationnel"
     * If English is used, it is "Not Operational".
     * @see com.sun.netstorage.mgmt.esm.logic.service.api.ElementSummary
     * @see com.sun.netstorage.mgmt.esm.logic.device.api.DeviceStatus
     */
    public static final String HOST_STATUS = "header.status";

    /**
     * A Host's type corresponds to the HostFlavor enumeration.
     * Query strings should return Hosts based on query evaluation of filed/attribute value.
     * For example: <pre> [hostType] &lt;= 130 </pre>
     * indicates Hosts of type HostFlavor constant "SOLARIS"
     * @see com.sun.netstorage.mgmt.esm.logic.device.api.HostFlavor
     */
    public static final String HOST_TYPE = "header.host.type";

    /**
     * A host id may correspond to any properties/names/attributes associated
     * with a host's specific identification information that is unique to that
     * host.
     * If not unknown, this would specifically identifying that host and/or may
     * contain useful identification like stamp or property data as provided
     * by the host's platform MBean.  
     * <p>
     * This would permit identification based on queries like: 
     * <pre> [hostIdentity] =host_id_stamp_foo_bar </pre>
     */
    public static final String HOST_ID = "header.host.id";

    /**
     * The query expression to use for specifying search criteria 
     * based on logical name for host bus adapter (hba) assets.
     * Use as subject value within ElementSummary
     * query expressions.
     * For example: to search for hba assets w/ names exactly matching 'foo',
     * use expression: <pre> [hbaLogicalName] = foo </pre>
     * <BR>
     * @see com.sun.netstorage.mgmt.esm.logic.service.api.ElementSummary
     */
    public static final String HBA_LOGICAL_NAME = "header.logicalName";

    /** 
     * Used to define a host bus adapter's status: operational, non-operational, or unknown.
     * When searching on status, the query value *must* correspond to
     * a localized equivalent of one of the states defined by
     * DeviceStatus.  Alternatively, you could search
     * on ... [hbaStatus] && =UNKNOWN to return all _non-operational_ hbas, 
     * e.g. status == NOT_OPERATIONAL or UNKNOWN.
     * for example:
     * <pre> [hbaStatus] && =NOT_OPERATIONAL </pre>
     * <BR>
     *   where NOT_OPERATIONAL is a localized equivalent of DeviceStatus.
     * For example, if locale of the user issuing the query specifies French
     *   then NOT_OPERATIONAL would correspond to the localized value for "Non Oprationel"
     * If English is used, it is "Not Operational".
     * @see com.sun.netstorage.mgmt.esm.logic.service.api.ElementSummary
     * @see com.sun.netstorage.mgmt.esm.logic.device.api.DeviceStatus
     */
    public static final String HBA_STATUS = "header.status";

    /**
     * The hbaHostLogicalName query expression provides the logical name of the host
     * with which this hba is associated.
     * For example, the name may have ServerFoo in it, or may be exactly <i>ServerFoo</i>
     * would exclude hbas associated with ServerFoo2,Server,Server1, etc.
     * The query expression:<pre>[<code>hbaHostLogicalName</code>] = Server</pre>
     * <BR>
     * Use as subject value within ElementSummary
     * query expressions.
     * For example: to search for host hba w/ host whose name exactly matches 'Server',
     * use expression: <pre> [hbaHostLogicalName] && = Server </pre>
     * <BR>
     * @see com.sun.netstorage.mgmt.esm.logic.service.api.ElementSummary
     */
    public static final String HBA_HOST_NAME = "header.hba.hostName";

    /**
     * The query expression to use for specifying search criteria
     * based on logical name for switch assets.
     * Use as subject value within ElementSummary
     * query expressions.
     * For example: to search for switch assets w/ names starting _with_ 'foo',
     * use expression: <pre> [switchLogicalName] &amp;&amp; =foo* </pre>
     * <BR>
     * @see com.sun.netstorage.mgmt.esm.logic.service.api.ElementSummary
     */
    public static final String SWITCH_LOGICAL_NAME = "header.logicalName";

    /**
     * The query expression to use for specifying search criteria
     * based on ip address for host assets.
     * Use as subject value within ElementSummary
     * query expressions.  For example: to search for host assets and/or its components
     * with IP in range 192.168.0.0 - 255.255.255.255 use expression:
     * <pre> [switchIPAddress] &amp;&amp; &gt;192.168.0.0 &amp;&amp; &lt;255.255.255.255 </pre>
     * @see com.sun.netstorage.mgmt.esm.logic.service.api.ElementSummary
     */
    public static final String SWITCH_IP_ADDRESS = "header.ip";

    /**
     * The query expression to use for specifying search criteria
     * based on vendor for host assets.
     * Use as subject value within ElementSummary
     * query expressions.   For example: to search for protocol endpoints
     * from vendor Acme Networks, use expression
     * <pre> [switchVendor] &amp;&amp; =Acme Networks </pre>
     * @see com.sun.netstorage.mgmt.esm.logic.service.api.ElementSummary
     */
    public static final String SWITCH_VENDOR = "header.vendor";

    /**
     * The query expression to use for specifying search criteria
     * based on model for host assets.
     * Use as subject value within ElementSummary
     * query expressions.   For example: to search for protocol endpoints
     * from a vendor that starts with product prefix "Mod1", use expression:
     * <pre> [switchModel] &amp;&amp; =Mod1* </pre>
     * @see com.sun.netstorage.mgmt.esm.logic.service.api.ElementSummary
     */
    public static final String SWITCH_MODEL = "header.model";

    /**
     * The query expression to use for specifying search criteria
     * based on deviceID for host assets.
     * Use as subject value within ElementSummary
     * query expressions.   For example: to search for host assets/components
     * with deviceIDs in range 4000000 - 8000000, use expression:
     * <pre> [deviceID] &amp;&amp; &lt;8000000 &amp;&amp; &gt;4000000 </pre>
     * Or... to search on assets that are on Fabric zero (0); <pre> [deviceID] &amp;&amp; (0 </pre>
     * @see com.sun.netstorage.mgmt.esm.logic.service.api.ElementSummary
     */
    public static final String SWITCH_DEVICE_ID = "header.deviceID";

    /**
     * The query expression to use for specifying search criteria based domainID
     * for switch assets.  A switch might correspond to a manufacturer
     * like Brocade, McData, etc.
     * Use as subject value within ElementSummary
     * query expressions.   For example: to search for host assets/components
     * with domainID greater than (414), use expression:
     * <pre> [domainID] &amp;&amp; &gt;414 </pre>
     * @see com.sun.netstorage.mgmt.esm.logic.service.api.ElementSummary
     */
    public static final String SWITCH_DOMAIN_ID = "header.domainID";

    /**
     * Used to define a switch's status: operational, non-operational, or unknown.
     * When searching on status, the query value *must* correspond to
     * a localized equivalent of one of the states defined by
     * DeviceStatus.  Alternatively, you could search
     * on ... [hostStatus] && =UNKNOWN to return all _non-operational_ switches,
     * e.g. status == NOT_OPERATIONAL or UNKNOWN.
     * for example:
     * <pre> [switchStatus] &amp;&amp; =NOT_OPERATIONAL </pre>
     * <BR>
     *   where NOT_OPERATIONAL is a localized equivalent of DeviceStatus.
     * For example, if locale of the user issuing the query specifies French
     *   then NOT_OPERATIONAL would correspond to the localized value for "Non Oprationel"
     * If English is used, it is "Not Operational".
     * @see com.sun.netstorage.mgmt.esm.logic.service.api.ElementSummary
     * @see com.sun.netstorage.mgmt.esm.logic.device.api.DeviceStatus
     */
    public static final String SWITCH_STATUS = "header.status";

    /**
     * The query expression to use for specifying search criteria
     * based on logical name for array assets.
     * Use as subject value within ElementSummary
     * query expressions.
     * For example: to search for array assets w/ names starting _with_ 'foo',
     * use expression: <pre> [arrayLogicalName] &amp;&amp; =foo* </pre>
     * <BR>
     * @see com.sun.netstorage.mgmt.esm.logic.service.api.ElementSummary
     */
    public static final String ARRAY_LOGICAL_NAME = "header.logicalName";


    /**
     * The query expression to use for specifying search criteria
     * based on ip address for array assets.
     * Use as subject value within ElementSummary
     * query expressions.  For example: to search for array assets and/or its components
     * with IP in range 192.168.0.0 - 255.255.255.255 use expression:
     * <pre> [arrayIPAddress] &amp;&amp; &gt;192.168.0.0 &amp;&amp; &lt;255.255.255.255 </pre>
     * @see com.sun.netstorage.mgmt.esm.logic.service.api.ElementSummary
     */
    public static final String ARRAY_IP_ADDRESS = "header.ip";

    /**
     * The query expression to use for specifying search criteria
     * based on vendor for array assets.
     * Use as subject value within ElementSummary
     * query expressions.   For example: to search for protocol endpoints
     * from vendor Acme Networks, use expression
     * <pre> [arrayVendor] &amp;&amp; =Acme Networks </pre>
     * @see com.sun.netstorage.mgmt.esm.logic.service.api.ElementSummary
     */
    public static final String ARRAY_VENDOR = "header.vendor";

    /**
     * The query expression to use for specifying search criteria
     * based on model for array assets.
     * Use as subject value within ElementSummary
     * query expressions.   For example: to search for protocol endpoints
     * from a vendor that starts with product prefix "Mod1", use expression:
     * <pre> [arrayModel] &amp;&amp; =Mod1* </pre>
     * @see com.sun.netstorage.mgmt.esm.logic.service.api.ElementSummary
     */
    public static final String ARRAY_MODEL = "header.model";
   

    /**
     * The query expression to use for specifying search criteria
     * based on deviceID for array assets.
     * Use as subject value within ElementSummary
     * query expressions.   For example: to search for array assets/components
     * with deviceIDs in range 4000000 - 8000000, use expression:
     * <pre> [deviceID] &amp;&amp; &lt;8000000 &amp;&amp; &gt;4000000 </pre>
     * Or... to search on assets that are on Fabric zero (0); <pre> [deviceID] &amp;&amp; (0 </pre>
     * @see com.sun.netstorage.mgmt.esm.logic.service.api.ElementSummary
     */
    public static final String ARRAY_DEVICE_ID = "header.deviceID";

    /**
     * Used to define a switch's status: operational, non-operational, or unknown.
     * When searching on status, the query value *must* correspond to
     * a localized equivalent of one of the states defined by
     * DeviceStatus.  Alternatively, you could search
     * on ... [hostStatus] && =UNKNOWN to return all _non-operational_ switches,
     * e.g. status == NOT_OPERATIONAL or UNKNOWN.
     * for example:
     * <pre> [arrayStatus] &amp;&amp; =NOT_OPERATIONAL </pre>
     * <BR>
     *   where NOT_OPERATIONAL is a localized equivalent of DeviceStatus.
     * For example, if locale of the user issuing the query specifies French
     *   then NOT_OPERATIONAL would correspond to the localized value for "Non Oprationel"
     * If English is used, it is "Not Operational".
     * @see com.sun.netstorage.mgmt.esm.logic.service.api.ElementSummary
     * @see com.sun.netstorage.mgmt.esm.logic.device.api.DeviceStatus
     */
    public static final String ARRAY_STATUS = "header.status";

    /**
     * Used to obtain down alarms.
     * DOWN indicates that one or more ports associated 
     * with an endpoint are not operational.
     * When searching for Alarms using the
     * Asset Service query, see {@link AssetQuery}.
     * @see com.sun.netstorage.mgmt.esm.logic.service.api.ElementSummary
     * @see com.sun.netstorage.mgmt.esm.logic.event.api.Alarm
     * @see com.sun.netstorage.mgmt.esm.logic.event.api.AlarmQuery
     */
    public static final String DOWN_ALARMS = "down";

    /**
     * When searching for Alarms using the
     * Asset Service query, this criticality indicates critical 
     * alarm.
     * Usage in context:  For example: to search for protocol endpoints
     * that have an alarm with criticality CRITICAL, use expression:
     * <pre> [criticality] &amp;&amp; (3 </pre>
     * @see com.sun.netstorage.mgmt.esm.logic.service.api.ElementSummary
     * @see com.sun.netstorage.mgmt.esm.logic.event.api.Alarm
     * @see com.sun.netstorage.mgmt.esm.logic.event.api.AlarmQuery
     */
    public static final String CRITICAL_ALARMS = "critical";

    /**
     * When searching for Alarms using the
     * Asset Service query, this criticality indicates Major 
     * alarm.
     * See also, {@link #CRITICAL_ALARMS}.
     * @see com.sun.netstorage.mgmt.esm.logic.event.api.Alarm
     * @see com.sun.netstorage.mgmt.esm.logic.event.api.AlarmQuery
     */
    public static final String MAJOR_ALARMS = "major";
 
    /**
     * When searching for Alarms using the
     * Asset Service query, this criticality indicates Minor 
     * alarm.
     * See also, {@link #CRITICAL_ALARMS}.
     * @see com.sun.netstorage.mgmt.esm.logic.event.api.Alarm
     * @see com.sun.netstorage.mgmt.esm.logic.event.api.AlarmQuery
     */
    public static final String MINOR_ALARMS = "minor";

    /**
     * The query expression to use for specifying search criteria 
     * based on wwn for ports.
     * Use as subject value within ElementSummary
     * query expressions.
     * @see com.sun.netstorage.mgmt.esm.logic.service.api.ElementSummary
     */
    public static final String WWN = "wwn";

    /**
     * The query expression to use for specifying search criteria 
     * based on ip address for ports.
     * Use as subject value within ElementSummary
     * query expressions. 
     * @see com.sun.netstorage.mgmt.esm.logic.service.api.ElementSummary
     */
    public static final String IP = "ip";

    /**
     * The query expression to use for specifying search criteria 
     *  based on guid
     * Use as subject value within ElementSummary
     * query expressions. 
     * @see com.sun.netstorage.mgmt.esm.logic.service.api.ElementSummary
     */
    public static final String GUID = "guid";

    /**
     * The query expression to use for specifying search criteria 
     * based on displayName.
     * Use as subject value within ElementSummary
     * query expressions. 
     * @see com.sun.netstorage.mgmt.esm.logic.service.api.ElementSummary
     */
    public static final String DISPLAY_NAME = "displayName";
    
    /*
     * Following query props correspond to storage ESMSystem props
     * It is in the following format: <prop_name>,<target_name>
     * prop_name the name of the property specified by Storage ESMSystem, e.g. rbac
     */

    // raid management cm props
    public static final String PRINCIPAL_PROPERTY = "principalProp";
    /**
     * These values are compile-time constant strings, so they are copied into callers when
     * compiled. Changing a value means recompiling every class that uses it.
     */
    public static final String LUN_UNIQUE_ID = "volume.uniqueID";
    /**
     * Uses the same "volume." prefix as the other volume properties in this group.
     */
    public static final String BLOCK_SIZE = "volume.blockSize";
    /**
     * The value spells the abbreviated form "nbrBlocks"; queries must use that exact spelling.
     */
    public static final String NUMBER_OF_BLOCKS = "volume.nbrBlocks";
    /**
     * Also under the "volume." prefix, the same as the other keys in this group.
     */
    public static final String OS_DEVICE_NAME = "volume.osDeviceName";
    /**
     * Named CAPACITY without a prefix, but the value still carries the "volume." prefix.
     */
    public static final String CAPACITY = "volume.capacity";

    // FRU cm props
    public static final String FRU_DESCRIPTION = "fru.description";
    /**
     * Part of the "fru." group; every key in this group starts with that prefix.
     */
    public static final String FRU_ID = "fru.id";
    /**
     * The unprefixed VENDOR constant uses "header.vendor", so the two are different keys.
     */
    public static final String FRU_VENDOR = "fru.vendor";
    /**
     * Also differs from MODEL ("header.model") only by its prefix.
     */
    public static final String FRU_MODEL = "fru.model";
    /**
     * The value is the mixed-case "fru.serialNumber"; exact case is part of the key.
     */
    public static final String FRU_SERIAL_NUMBER = "fru.serialNumber";
    /**
     * This is the last key in the "fru." group.
     */
    public static final String FRU_TYPE = "fru.type";

    // disk drive key for use with identity
    public static final String DISK_DRIVE = "diskDrive";
    
}

/* ident "@(#)AssetConstants.java 1.12 04/02/23 SMI" */
