/*
 * Stand-in for the SNMP manager API (javax.management.snmp), which no package registry serves.
 * Written from its callers; the SNMP traffic itself is handed to SNMP4J.
 */
package javax.management.snmp;

/**
 * One MIB variable: its name, dotted OID and syntax code.
 */
public class SnmpOidRecord {

    private final String name;
    private final String oid;
    private final String type;

    public SnmpOidRecord(String name, String oid, String type) {
        this.name = name;
        this.oid = oid;
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public String getOid() {
        return oid;
    }

    public String getType() {
        return type;
    }

    public String toString() {
        return name + "=" + oid;
    }
}
