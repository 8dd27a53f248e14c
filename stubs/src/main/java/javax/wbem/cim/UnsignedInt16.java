/*
 * Stand-in for javax.wbem.cim.UnsignedInt16 of the WBEM Services CIM client API (not served by any
 * registry): the CIM uint16 type, 0 to 65535.
 */
package javax.wbem.cim;

public class UnsignedInt16 extends Number {

    private final int value;

    public UnsignedInt16(int value) {
        if (value < 0 || value > 0xFFFF) {
            throw new NumberFormatException("uint16 out of range: " + value);
        }
        this.value = value;
    }

    public int intValue() { return value; }
    public long longValue() { return value; }
    public float floatValue() { return value; }
    public double doubleValue() { return value; }

    public boolean equals(Object o) {
        return o instanceof UnsignedInt16 && ((UnsignedInt16) o).value == value;
    }

    public int hashCode() { return value; }

    public String toString() { return Integer.toString(value); }
}
