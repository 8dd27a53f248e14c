/*
 * Stand-in for the SNMP manager API (javax.management.snmp), which no package registry serves.
 * Written from its callers; the SNMP traffic itself is handed to SNMP4J.
 */
package javax.management.snmp;

/**
 * A value carried in a variable binding.
 */
public abstract class SnmpValue {

    /**
     * @return the value as OID arcs: one arc per byte of a string, the number itself for
     *         numbers, the arcs of an OID or address
     */
    public abstract SnmpOid toOid();

    /**
     * @return the value as text
     */
    public abstract String toString();
}
