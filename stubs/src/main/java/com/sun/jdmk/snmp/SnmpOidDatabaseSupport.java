/*
 * Stand-in for the SNMP toolkit's OID database (com.sun.jdmk.snmp), which no package registry
 * serves. Written from its callers.
 */
package com.sun.jdmk.snmp;

import java.util.Vector;

import javax.management.snmp.SnmpOidRecord;
import javax.management.snmp.SnmpOidTable;
import javax.management.snmp.SnmpStatusException;

/**
 * Several OID tables searched as one, in the order they were added.
 */
public class SnmpOidDatabaseSupport implements SnmpOidTable {

    private final Vector tables = new Vector();

    public SnmpOidDatabaseSupport() {
    }

    public synchronized void add(SnmpOidTableSupport table) {
        tables.addElement(table);
    }

    /**
     * @throws SnmpStatusException when no equal table was added
     */
    public synchronized void remove(SnmpOidTableSupport table) throws SnmpStatusException {
        if (!tables.removeElement(table)) {
            throw new SnmpStatusException("Table " + table + " is not in the database");
        }
    }

    public synchronized SnmpOidRecord resolveVarName(String name) throws SnmpStatusException {
        for (int i = 0; i < tables.size(); i++) {
            try {
                return ((SnmpOidTableSupport) tables.elementAt(i)).resolveVarName(name);
            } catch (SnmpStatusException e) {
                // try the next table
            }
        }
        throw new SnmpStatusException("Variable name " + name + " not found");
    }

    /**
     * @return the records of every table
     */
    public synchronized Vector getAllEntries() {
        Vector all = new Vector();
        for (int i = 0; i < tables.size(); i++) {
            all.addAll(((SnmpOidTableSupport) tables.elementAt(i)).getAllEntries());
        }
        return all;
    }
}
