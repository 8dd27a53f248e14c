/*
 * Stand-in for the SNMP manager API (javax.management.snmp), which no package registry serves.
 * Written from its callers; the SNMP traffic itself is handed to SNMP4J.
 */
package javax.management.snmp;

/**
 * An OID with its value; the value is null when the agent gave none.
 */
public class SnmpVarBind {

    private final SnmpOid oid;
    private final SnmpValue value;

    public SnmpVarBind(SnmpOid oid, SnmpValue value) {
        this.oid = oid;
        this.value = value;
    }

    public SnmpOid getOid() {
        return oid;
    }

    public SnmpValue getSnmpValue() {
        return value;
    }

    /**
     * @return the value as text, or null without a value
     */
    public String getStringValue() {
        return value == null ? null : value.toString();
    }

    /**
     * @return true when the agent supplied a value
     */
    public boolean isValidValue() {
        return value != null;
    }

    public String toString() {
        return oid + "=" + value;
    }
}
