/*
 * Stand-in for the SNMP toolkit's OID table base (com.sun.jdmk.snmp), which no package registry
 * serves. Written from its callers.
 */
package com.sun.jdmk.snmp;

import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import javax.management.snmp.SnmpOidRecord;
import javax.management.snmp.SnmpOidTable;
import javax.management.snmp.SnmpStatusException;

/**
 * The records of one MIB, looked up by name. Two tables are equal when they have the same MIB
 * name.
 */
public class SnmpOidTableSupport implements SnmpOidTable {

    private final String mibName;
    private final Map byName = new HashMap();
    private final Vector records = new Vector();

    public SnmpOidTableSupport(String mibName) {
        this.mibName = mibName;
    }

    public synchronized void loadMib(SnmpOidRecord[] mib) {
        for (int i = 0; i < mib.length; i++) {
            byName.put(mib[i].getName(), mib[i]);
            records.addElement(mib[i]);
        }
    }

    public synchronized SnmpOidRecord resolveVarName(String name) throws SnmpStatusException {
        SnmpOidRecord record = (SnmpOidRecord) byName.get(name);
        if (record == null) {
            throw new SnmpStatusException("Variable name " + name + " not found in " + mibName);
        }
        return record;
    }

    public synchronized Vector getAllEntries() {
        return new Vector(records);
    }

    public String getName() {
        return mibName;
    }

    public boolean equals(Object o) {
        return o instanceof SnmpOidTableSupport
            && mibName.equals(((SnmpOidTableSupport) o).mibName);
    }

    public int hashCode() {
        return mibName.hashCode();
    }

    public String toString() {
        return mibName;
    }
}
