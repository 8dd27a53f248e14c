/*
 * Name-to-OID table that an SNMP manager loads so the two fabric element scalars can be resolved
 * by name.
 */
package com.sun.jade.device.fcswitch.util.snmp;

import javax.management.snmp.SnmpOidRecord;

/**
 * OID table for the configuration scalars of the standard Fibre Channel fabric element MIB
 * (FIBRE-CHANNEL-FE-MIB, RFC 2837, under mib-2 75): the fabric and element names that
 * SwitchWWNsnmp reads at instance ".0".
 */
public class FIBRE_CHANNEL_FE_MIBOidTable
    extends com.sun.jdmk.snmp.SnmpOidTableSupport
    implements java.io.Serializable {

    public FIBRE_CHANNEL_FE_MIBOidTable() {
        super("FIBRE_CHANNEL_FE_MIB");
        // Registers varList's records under this table. varList is a static field, so it is
        // already set when any constructor runs.
        loadMib(varList);
    }

    static SnmpOidRecord[] varList = {
        new SnmpOidRecord("fcFeFabricName", "1.3.6.1.2.1.75.1.1.1", "S"),
        new SnmpOidRecord("fcFeElementName", "1.3.6.1.2.1.75.1.1.2", "S")
    };
}
