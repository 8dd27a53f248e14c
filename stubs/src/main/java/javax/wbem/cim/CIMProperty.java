/*
 * Stand-in for javax.wbem.cim.CIMProperty of the WBEM Services CIM client API (not served by any
 * registry): a named CIM value, as held in the keys of a CIMObjectPath.
 */
package javax.wbem.cim;

import java.io.Serializable;

public class CIMProperty implements Serializable {

    private final String name;
    private final CIMValue value;

    public CIMProperty(String name, CIMValue value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public CIMValue getValue() {
        return value;
    }

    public String toString() {
        return name + "=" + value;
    }
}
