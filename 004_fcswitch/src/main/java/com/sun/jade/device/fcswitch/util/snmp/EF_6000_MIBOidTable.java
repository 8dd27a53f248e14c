/*
 * Defines the dictionary from symbolic names to OIDs for one switch MIB, so that SNMP code can
 * refer to variables by name instead of by dotted number. A single static array holds every
 * record, and the constructor names the table and passes that array to the loading method
 * inherited from the JDMK SnmpOidTableSupport class. EF_6000_Mibsnmp adds an instance of this
 * table to its OID tables in its constructor. After that, the names in its firmware, port and zone
 * property arrays can be resolved to the OIDs listed here. The class declares no instance fields,
 * so every instance is loaded from the same records.
 */
package com.sun.jade.device.fcswitch.util.snmp;

import com.sun.jdmk.snmp.SnmpOidTableSupport;

import java.io.Serializable;

import javax.management.snmp.SnmpOidRecord;

/**
 * Extends the JDMK table support class, which supplies the name registration and lookup, and adds
 * only the record list and the table name. The one field declared here is static, and static
 * fields are not written by Java serialization, so serializing an instance carries no record data
 * from this class itself. Any table state that does travel with it comes from the base class.
 */
public class  EF_6000_MIBOidTable  extends SnmpOidTableSupport implements  Serializable    {
    
    /**
     * Takes no arguments because everything it needs comes from the static varList and a fixed
     * table name. Two instances built at different times are therefore loaded from identical
     * records, unless varList itself has been changed in between. The field is package-visible and
     * not final, so code in the same package could replace or alter it before an instance is
     * built.
     */
    public EF_6000_MIBOidTable() { 
        // Java runs the base constructor first, so the table carries its MIB name before any
        // record is loaded into it. The name is a fixed literal, so every instance of this class
        // is registered under the same MIB name, whichever switch address it is later used with.
        super("EF_6000_MIB");
        // The static array is reached through this, but it belongs to the class, not to the
        // instance. To support a new MIB variable, add a record to varList with its name, full OID
        // and type code. Nothing else in this class needs to change, and the new name becomes
        // resolvable in any table built afterward.
        loadMib(this.varList);
    }
    
    /**
     * Each record pairs a symbolic name with its full dotted OID and a type code: TA on each
     * table, EN on its row entry, and I, S or C on scalars and columns. All OIDs share one prefix;
     * the digits after it pick the group: .1 system scalars, .2.1 FRU table, .3.1 port table, .4.1
     * port binding table, .5 zoning, .6.1 TA table. A column is its entry OID plus a column
     * number; for example ef6000PortCrcs is port entry ...2.3.1.1 plus 65. The 64-bit port
     * counters carry S, the 32-bit ones C. Records do not follow OID order.
     */
    static SnmpOidRecord varList[] = {
        new SnmpOidRecord("ef6000TATable", "1.3.6.1.4.1.289.2.1.1.2.6.1", "TA"), 
        new SnmpOidRecord("ef6000TAEntry", "1.3.6.1.4.1.289.2.1.1.2.6.1.1", "EN"), 
        new SnmpOidRecord("ef6000TTADirection", "1.3.6.1.4.1.289.2.1.1.2.6.1.1.9", "I"), 
        new SnmpOidRecord("ef6000TATriggerValue", "1.3.6.1.4.1.289.2.1.1.2.6.1.1.8", "I"), 
        new SnmpOidRecord("ef6000TAInterval", "1.3.6.1.4.1.289.2.1.1.2.6.1.1.7", "I"), 
        new SnmpOidRecord("ef6000TAPortList", "1.3.6.1.4.1.289.2.1.1.2.6.1.1.6", "S"), 
        new SnmpOidRecord("ef6000TAPortType", "1.3.6.1.4.1.289.2.1.1.2.6.1.1.5", "I"), 
        new SnmpOidRecord("ef6000TAType", "1.3.6.1.4.1.289.2.1.1.2.6.1.1.4", "I"), 
        new SnmpOidRecord("ef6000TAState", "1.3.6.1.4.1.289.2.1.1.2.6.1.1.3", "I"), 
        new SnmpOidRecord("ef6000CTACounter", "1.3.6.1.4.1.289.2.1.1.2.6.1.1.11", "I"), 
        new SnmpOidRecord("ef6000TAName", "1.3.6.1.4.1.289.2.1.1.2.6.1.1.2", "S"), 
        new SnmpOidRecord("ef6000TTATriggerDuration", "1.3.6.1.4.1.289.2.1.1.2.6.1.1.10", "I"),
        new SnmpOidRecord("ef6000TAIndex", "1.3.6.1.4.1.289.2.1.1.2.6.1.1.1", "I"), 
        new SnmpOidRecord("ef6000ActiveZoneTable", "1.3.6.1.4.1.289.2.1.1.2.5.6", "TA"), 
        new SnmpOidRecord("ef6000ActiveZoneEntry", "1.3.6.1.4.1.289.2.1.1.2.5.6.1", "EN"), 
        new SnmpOidRecord("ef6000ZoneMemberCount", "1.3.6.1.4.1.289.2.1.1.2.5.6.1.3", "I"), 
        new SnmpOidRecord("ef6000ZoneName", "1.3.6.1.4.1.289.2.1.1.2.5.6.1.2", "S"), 
        new SnmpOidRecord("ef6000ZoneIndex", "1.3.6.1.4.1.289.2.1.1.2.5.6.1.1", "I"), 
        new SnmpOidRecord("ef6000HardwareEnforcedZoning", "1.3.6.1.4.1.289.2.1.1.2.5.5", "I"), 
        new SnmpOidRecord("ef6000ActiveZoneSetState", "1.3.6.1.4.1.289.2.1.1.2.5.4", "I"), 
        new SnmpOidRecord("ef6000DefaultZoneSetState", "1.3.6.1.4.1.289.2.1.1.2.5.3", "I"), 
        new SnmpOidRecord("ef6000ActiveZoneCount", "1.3.6.1.4.1.289.2.1.1.2.5.2", "I"), 
 new SnmpOidRecord("ef6000ActiveZoneSetName", "1.3.6.1.4.1.289.2.1.1.2.5.1", "S"), 
        new SnmpOidRecord("ef6000ActiveMemberTable", "1.3.6.1.4.1.289.2.1.1.2.5.7", "TA"), 
        new SnmpOidRecord("ef6000ActiveMemberEntry", "1.3.6.1.4.1.289.2.1.1.2.5.7.1", "EN"), 
        new SnmpOidRecord("ef6000MemberPortNumber", "1.3.6.1.4.1.289.2.1.1.2.5.7.1.6", "I"), 
        new SnmpOidRecord("ef6000MemberDomainID", "1.3.6.1.4.1.289.2.1.1.2.5.7.1.5", "I"), 
        new SnmpOidRecord("ef6000MemberWWN", "1.3.6.1.4.1.289.2.1.1.2.5.7.1.4", "S"), 
        new SnmpOidRecord("ef6000MemberType", "1.3.6.1.4.1.289.2.1.1.2.5.7.1.3", "I"), 
        new SnmpOidRecord("ef6000MemberIndex", "1.3.6.1.4.1.289.2.1.1.2.5.7.1.2", "I"), 
        new SnmpOidRecord("ef6000MemberZoneIndex", "1.3.6.1.4.1.289.2.1.1.2.5.7.1.1", "I"), 
        new SnmpOidRecord("ef6000PortBindingTable", "1.3.6.1.4.1.289.2.1.1.2.4.1", "TA"), 
        new SnmpOidRecord("ef6000PortBindingEntry", "1.3.6.1.4.1.289.2.1.1.2.4.1.1", "EN"), 
        new SnmpOidRecord("ef6000PortAttachedWWN", "1.3.6.1.4.1.289.2.1.1.2.4.1.1.4", "S"), 
        new SnmpOidRecord("ef6000PortConfiguredWWN", "1.3.6.1.4.1.289.2.1.1.2.4.1.1.3", "S"), 
        new SnmpOidRecord("ef6000PortBindingFlag", "1.3.6.1.4.1.289.2.1.1.2.4.1.1.2", "I"), 
        new SnmpOidRecord("ef6000PortBindingIndex", "1.3.6.1.4.1.289.2.1.1.2.4.1.1.1", "I"),
        new SnmpOidRecord("ef6000PortTable", "1.3.6.1.4.1.289.2.1.1.2.3.1", "TA"), 
        new SnmpOidRecord("ef6000PortEntry", "1.3.6.1.4.1.289.2.1.1.2.3.1.1", "EN"), 
        new SnmpOidRecord("ef6000PortRxThroughput", "1.3.6.1.4.1.289.2.1.1.2.3.1.1.25", "C"),
        new SnmpOidRecord("ef6000PortTxThroughput", "1.3.6.1.4.1.289.2.1.1.2.3.1.1.24", "C"),  
        new SnmpOidRecord("ef6000PortRxFrames32", "1.3.6.1.4.1.289.2.1.1.2.3.1.1.23", "C"), 
        new SnmpOidRecord("ef6000PortTxFrames32", "1.3.6.1.4.1.289.2.1.1.2.3.1.1.22", "C"), 
        new SnmpOidRecord("ef6000PortRxOLSs", "1.3.6.1.4.1.289.2.1.1.2.3.1.1.54", "C"), 
        new SnmpOidRecord("ef6000PortRxWords32", "1.3.6.1.4.1.289.2.1.1.2.3.1.1.21", "C"), 	 
        new SnmpOidRecord("ef6000PortTxOLSs", "1.3.6.1.4.1.289.2.1.1.2.3.1.1.53", "C"), 
        new SnmpOidRecord("ef6000PortTxWords32", "1.3.6.1.4.1.289.2.1.1.2.3.1.1.20", "C"), 
        new SnmpOidRecord("ef6000PortRxLinkResets", "1.3.6.1.4.1.289.2.1.1.2.3.1.1.52", "C"), 
        new SnmpOidRecord("ef6000PortTxLinkResets", "1.3.6.1.4.1.289.2.1.1.2.3.1.1.51", "C"), 
        new SnmpOidRecord("ef6000PortC3Discards64", "1.3.6.1.4.1.289.2.1.1.2.3.1.1.83", "S"), 
        new SnmpOidRecord("ef6000PortRxC3Octets64", "1.3.6.1.4.1.289.2.1.1.2.3.1.1.82", "S"),  
        new SnmpOidRecord("ef6000PortDiscardFrames", "1.3.6.1.4.1.289.2.1.1.2.3.1.1.50", "C"), 
        new SnmpOidRecord("ef6000PortTxC3Octets64", "1.3.6.1.4.1.289.2.1.1.2.3.1.1.81", "S"), 
        new SnmpOidRecord("ef6000PortRxC3Frames64", "1.3.6.1.4.1.289.2.1.1.2.3.1.1.80", "S"), 
        new SnmpOidRecord("ef6000PortSpeedCap", "1.3.6.1.4.1.289.2.1.1.2.3.1.1.9", "I"), 
        new SnmpOidRecord("ef6000PortMedia", "1.3.6.1.4.1.289.2.1.1.2.3.1.1.8", "I"), 
        new SnmpOidRecord("ef6000PortType", "1.3.6.1.4.1.289.2.1.1.2.3.1.1.7", "I"), 
        new SnmpOidRecord("ef6000PortDistance", "1.3.6.1.4.1.289.2.1.1.2.3.1.1.6", "I"), 
        new SnmpOidRecord("ef6000PortConnector", "1.3.6.1.4.1.289.2.1.1.2.3.1.1.5", "I"), 
        new SnmpOidRecord("ef6000PortAdmStatus", "1.3.6.1.4.1.289.2.1.1.2.3.1.1.4", "I"), 
        new SnmpOidRecord("ef6000PortTxC3Frames64", "1.3.6.1.4.1.289.2.1.1.2.3.1.1.79", "S"),
        new SnmpOidRecord("ef6000PortC3Discards32", "1.3.6.1.4.1.289.2.1.1.2.3.1.1.46", "C"), 
        new SnmpOidRecord("ef6000PortRxC3Words64", "1.3.6.1.4.1.289.2.1.1.2.3.1.1.78", "S"), 
        new SnmpOidRecord("ef6000PortOpStatus", "1.3.6.1.4.1.289.2.1.1.2.3.1.1.3", "I"), 
        new SnmpOidRecord("ef6000PortRxC3Octets32", "1.3.6.1.4.1.289.2.1.1.2.3.1.1.45", "C"), 
        new SnmpOidRecord("ef6000PortPhyState", "1.3.6.1.4.1.289.2.1.1.2.3.1.1.2", "I"), 
        new SnmpOidRecord("ef6000PortTxC3Words64", "1.3.6.1.4.1.289.2.1.1.2.3.1.1.77", "S"), 
        new SnmpOidRecord("ef6000PortRxC2Octets64", "1.3.6.1.4.1.289.2.1.1.2.3.1.1.76", "S"), 	 
        new SnmpOidRecord("ef6000PortIndex", "1.3.6.1.4.1.289.2.1.1.2.3.1.1.1", "I"), 
        new SnmpOidRecord("ef6000PortTxC3Octets32", "1.3.6.1.4.1.289.2.1.1.2.3.1.1.44", "C"), 
        new SnmpOidRecord("ef6000PortSpeed", "1.3.6.1.4.1.289.2.1.1.2.3.1.1.11", "I"), 
        new SnmpOidRecord("ef6000PortRxC3Frames32", "1.3.6.1.4.1.289.2.1.1.2.3.1.1.43", "C"), 
        new SnmpOidRecord("ef6000PortTxC2Octets64", "1.3.6.1.4.1.289.2.1.1.2.3.1.1.75", "S"),     
        new SnmpOidRecord("ef6000PortConfigSpeed", "1.3.6.1.4.1.289.2.1.1.2.3.1.1.10", "I"), 
        new SnmpOidRecord("ef6000PortTxC3Frames32", "1.3.6.1.4.1.289.2.1.1.2.3.1.1.42", "C"), 
        new SnmpOidRecord("ef6000PortRxC2Frames64", "1.3.6.1.4.1.289.2.1.1.2.3.1.1.74", "S"), 
        new SnmpOidRecord("ef6000PortTxC2Frames64", "1.3.6.1.4.1.289.2.1.1.2.3.1.1.73", "S"),     
        new SnmpOidRecord("ef6000PortRxC3Words32", "1.3.6.1.4.1.289.2.1.1.2.3.1.1.41", "C"), 
        new SnmpOidRecord("ef6000PortTxC3Words32", "1.3.6.1.4.1.289.2.1.1.2.3.1.1.40", "C"), 
        new SnmpOidRecord("ef6000PortRxC2Words64", "1.3.6.1.4.1.289.2.1.1.2.3.1.1.72", "S"), 
        new SnmpOidRecord("ef6000PortTxC2Words64", "1.3.6.1.4.1.289.2.1.1.2.3.1.1.71", "S"),     
        new SnmpOidRecord("ef6000PortRxFrames64", "1.3.6.1.4.1.289.2.1.1.2.3.1.1.70", "S"), 
        new SnmpOidRecord("ef6000PortTxFrames64", "1.3.6.1.4.1.289.2.1.1.2.3.1.1.69", "S"), 
        new SnmpOidRecord("ef6000PortRxWords64", "1.3.6.1.4.1.289.2.1.1.2.3.1.1.68", "S"), 
        new SnmpOidRecord("ef6000PortTxWords64", "1.3.6.1.4.1.289.2.1.1.2.3.1.1.67", "S"), 
        new SnmpOidRecord("ef6000PortRxC2Octets32", "1.3.6.1.4.1.289.2.1.1.2.3.1.1.35", "C"), 
        new SnmpOidRecord("ef6000PortTxC2Octets32", "1.3.6.1.4.1.289.2.1.1.2.3.1.1.34", "C"), 
        new SnmpOidRecord("ef6000PortTruncs", "1.3.6.1.4.1.289.2.1.1.2.3.1.1.66", "C"), 
        new SnmpOidRecord("ef6000PortRxC2Frames32", "1.3.6.1.4.1.289.2.1.1.2.3.1.1.33", "C"), 
        new SnmpOidRecord("ef6000PortCrcs", "1.3.6.1.4.1.289.2.1.1.2.3.1.1.65", "C"), 
        new SnmpOidRecord("ef6000PortTxC2Frames32", "1.3.6.1.4.1.289.2.1.1.2.3.1.1.32", "C"), 
        new SnmpOidRecord("ef6000PortLinkFailures", "1.3.6.1.4.1.289.2.1.1.2.3.1.1.64", "C"), 
        new SnmpOidRecord("ef6000PortRxC2Words32", "1.3.6.1.4.1.289.2.1.1.2.3.1.1.31", "C"), 
        new SnmpOidRecord("ef6000PortInvalidTxWords", "1.3.6.1.4.1.289.2.1.1.2.3.1.1.63", "C"), 
        new SnmpOidRecord("ef6000PortTxC2Words32", "1.3.6.1.4.1.289.2.1.1.2.3.1.1.30", "C"), 
        new SnmpOidRecord("ef6000PortProtocolErrors", "1.3.6.1.4.1.289.2.1.1.2.3.1.1.62", "C"), 
        new SnmpOidRecord("ef6000PortSigLosses", "1.3.6.1.4.1.289.2.1.1.2.3.1.1.61", "C"), 
        new SnmpOidRecord("ef6000PortSyncLosses", "1.3.6.1.4.1.289.2.1.1.2.3.1.1.60", "C"), 
        new SnmpOidRecord("ef6000FruTable", "1.3.6.1.4.1.289.2.1.1.2.2.1", "TA"), 
        new SnmpOidRecord("ef6000FruEntry", "1.3.6.1.4.1.289.2.1.1.2.2.1.1", "EN"), 
        new SnmpOidRecord("ef6000FruPowerOnHours", "1.3.6.1.4.1.289.2.1.1.2.2.1.1.6", "C"), 
        new SnmpOidRecord("ef6000FruSerialNumber", "1.3.6.1.4.1.289.2.1.1.2.2.1.1.5", "S"), 
        new SnmpOidRecord("ef6000FruPartNumber", "1.3.6.1.4.1.289.2.1.1.2.2.1.1.4", "S"), 
        new SnmpOidRecord("ef6000FruStatus", "1.3.6.1.4.1.289.2.1.1.2.2.1.1.3", "I"), 
        new SnmpOidRecord("ef6000FruPosition", "1.3.6.1.4.1.289.2.1.1.2.2.1.1.2", "I"), 
        new SnmpOidRecord("ef6000FruCode", "1.3.6.1.4.1.289.2.1.1.2.2.1.1.1", "I"), 
        new SnmpOidRecord("ef6000FruTestDate", "1.3.6.1.4.1.289.2.1.1.2.2.1.1.7", "S"), 
        new SnmpOidRecord("ef6000SysSerialNum", "1.3.6.1.4.1.289.2.1.1.2.1.9", "S"), 
        new SnmpOidRecord("ef6000SysEcLevel", "1.3.6.1.4.1.289.2.1.1.2.1.8", "S"), 
        new SnmpOidRecord("ef6000SysPlantOfMfg", "1.3.6.1.4.1.289.2.1.1.2.1.7", "S"), 
        new SnmpOidRecord("ef6000SysMfg", "1.3.6.1.4.1.289.2.1.1.2.1.6", "S"), 
        new SnmpOidRecord("ef6000SysModelNum", "1.3.6.1.4.1.289.2.1.1.2.1.5", "S"), 
        new SnmpOidRecord("ef6000SysConfigSpeed", "1.3.6.1.4.1.289.2.1.1.2.1.13", "I"), 
        new SnmpOidRecord("ef6000SysTypeNum", "1.3.6.1.4.1.289.2.1.1.2.1.4", "S"), 
        new SnmpOidRecord("ef6000SysAdmStatus", "1.3.6.1.4.1.289.2.1.1.2.1.12", "I"), 
        new SnmpOidRecord("ef6000SysFirmwareVersion", "1.3.6.1.4.1.289.2.1.1.2.1.3", "S"), 
        new SnmpOidRecord("ef6000SysState", "1.3.6.1.4.1.289.2.1.1.2.1.11", "I"), 
        new SnmpOidRecord("ef6000SysBootDate", "1.3.6.1.4.1.289.2.1.1.2.1.2", "S"), 
        new SnmpOidRecord("ef6000SysOperStatus", "1.3.6.1.4.1.289.2.1.1.2.1.10", "I"), 
        new SnmpOidRecord("ef6000SysCurrentDate", "1.3.6.1.4.1.289.2.1.1.2.1.1", "S")
    };
        
       
   
}
