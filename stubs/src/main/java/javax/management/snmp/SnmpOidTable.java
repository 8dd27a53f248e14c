/*
 * Stand-in for the SNMP manager API (javax.management.snmp), which no package registry serves.
 * Written from its callers; the SNMP traffic itself is handed to SNMP4J.
 */
package javax.management.snmp;

/**
 * Resolves MIB variable names to OID records.
 */
public interface SnmpOidTable {

    /**
     * @param name a MIB variable name, without instance suffix
     * @throws SnmpStatusException when the name is unknown
     */
    SnmpOidRecord resolveVarName(String name) throws SnmpStatusException;
}
