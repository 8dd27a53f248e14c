/*
 * Stand-in for javax.wbem.cim.CIMValue of the WBEM Services CIM client API (not served by any
 * registry): a value of a CIM property or key.
 */
package javax.wbem.cim;

import java.io.Serializable;

public class CIMValue implements Serializable {

    private final Object value;

    public CIMValue(Object value) {
        this.value = value;
    }

    public Object getValue() {
        return value;
    }

    public boolean equals(Object o) {
        return o instanceof CIMValue && String.valueOf(value).equals(
            String.valueOf(((CIMValue) o).value));
    }

    public int hashCode() {
        return String.valueOf(value).hashCode();
    }

    public String toString() {
        return String.valueOf(value);
    }
}
