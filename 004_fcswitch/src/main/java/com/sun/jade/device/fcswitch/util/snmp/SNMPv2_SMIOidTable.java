/*
 * Supplies an OID table named SNMPv2_SMI holding one record, zeroDotZero mapped to 0.0 with type
 * ID, which the constructor loads through loadMib.
 */
package com.sun.jade.device.fcswitch.util.snmp;

import com.sun.jdmk.snmp.SnmpOidTableSupport;

import java.io.Serializable;

import javax.management.snmp.SnmpOidRecord;

public class SNMPv2_SMIOidTable extends SnmpOidTableSupport implements Serializable {

    /**
       Constructor.
    */

    public SNMPv2_SMIOidTable() {
        super("SNMPv2_SMI");
        loadMib(varList);
    }

    //--------------------------------------------------------------------------

    static SnmpOidRecord varList[] = {

        new SnmpOidRecord("zeroDotZero","0.0", "ID")
    };
}
