/*
 * Stand-in for the SNMP manager API (javax.management.snmp), which no package registry serves.
 * Written from its callers; the SNMP traffic itself is handed to SNMP4J.
 */
package javax.management.snmp;

import java.util.Vector;

/**
 * An ordered list of variable bindings, named for log messages.
 */
public class SnmpVarBindList {

    private final String name;
    private final Vector list = new Vector();

    public SnmpVarBindList(String name) {
        this.name = name;
    }

    /**
     * Adds a binding without value for a dotted OID or a name with optional instance suffix.
     *
     * @throws SnmpStatusException when the name is unknown
     * @throws IllegalArgumentException when the text is no OID
     */
    public void addVarBind(String oid) throws SnmpStatusException {
        addVarBind(new SnmpVarBind(new SnmpOid(SnmpOid.resolve(oid)), null));
    }

    public void addVarBind(SnmpVarBind varBind) {
        list.addElement(varBind);
    }

    public int getVarBindCount() {
        return list.size();
    }

    public SnmpVarBind getVarBindAt(int index) {
        return (SnmpVarBind) list.elementAt(index);
    }

    public String toString() {
        return name + list;
    }
}
