/*
 * Stand-in for the SNMP manager API (javax.management.snmp), which no package registry serves.
 * Written from its callers; the SNMP traffic itself is handed to SNMP4J.
 */
package javax.management.snmp;

/**
 * An SNMP name or request that could not be handled.
 */
public class SnmpStatusException extends Exception {

    public SnmpStatusException(String message) {
        super(message);
    }
}
