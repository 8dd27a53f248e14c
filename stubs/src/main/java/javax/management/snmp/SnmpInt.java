/*
 * Stand-in for the SNMP manager API (javax.management.snmp), which no package registry serves.
 * Written from its callers; the SNMP traffic itself is handed to SNMP4J.
 */
package javax.management.snmp;

/**
 * A numeric value: INTEGER, Counter, Gauge.
 */
public class SnmpInt extends SnmpValue {

    private final long value;

    public SnmpInt(long value) {
        this.value = value;
    }

    public long longValue() {
        return value;
    }

    public SnmpOid toOid() {
        return new SnmpOid(new long[] {value});
    }

    public String toString() {
        return Long.toString(value);
    }
}
