/*
 * Name-to-OID table for the seven MIB-II system scalars. The constructor loads the static record
 * list so that names such as sysName resolve to their OIDs.
 */
package com.sun.jade.device.protocol.snmp;

import com.sun.jdmk.snmp.SnmpOidTableSupport;

import java.io.Serializable;

import javax.management.snmp.SnmpOidRecord;

/**
 * OID table for the system group of MIB-II (RFC 1213), 1.3.6.1.2.1.1. The scalars' instances
 * end in ".0", for example sysUpTime.0.
 */
public class RFC1213_MIBOidTable extends SnmpOidTableSupport implements Serializable {

    public RFC1213_MIBOidTable() {
        super("RFC1213_MIB");
        loadMib(varList);
    }

    /**
     * Entries hold base OIDs without the ".0" instance suffix. The third field is the library's
     * syntax code for the type of each scalar's value.
     */
    static SnmpOidRecord[] varList = {
        new SnmpOidRecord("sysDescr", "1.3.6.1.2.1.1.1", "S"),
        new SnmpOidRecord("sysObjectID", "1.3.6.1.2.1.1.2", "OI"),
        new SnmpOidRecord("sysUpTime", "1.3.6.1.2.1.1.3", "T"),
        new SnmpOidRecord("sysContact", "1.3.6.1.2.1.1.4", "S"),
        new SnmpOidRecord("sysName", "1.3.6.1.2.1.1.5", "S"),
        new SnmpOidRecord("sysLocation", "1.3.6.1.2.1.1.6", "S"),
        new SnmpOidRecord("sysServices", "1.3.6.1.2.1.1.7", "I")
    };
}
