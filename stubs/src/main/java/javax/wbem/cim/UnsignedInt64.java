/*
 * Stand-in for javax.wbem.cim.UnsignedInt64 of the WBEM Services CIM client API (not served by any
 * registry): the CIM uint64 type, 0 to 2^64-1.
 */
package javax.wbem.cim;

import java.math.BigInteger;

public class UnsignedInt64 extends Number {

    private static final BigInteger LIMIT = BigInteger.ONE.shiftLeft(64);
    private final BigInteger value;

    public UnsignedInt64(BigInteger value) {
        if (value.signum() < 0 || value.compareTo(LIMIT) >= 0) {
            throw new NumberFormatException("uint64 out of range: " + value);
        }
        this.value = value;
    }

    public UnsignedInt64(String value) {
        this(new BigInteger(value.trim()));
    }

    public BigInteger bigIntValue() { return value; }
    public int intValue() { return value.intValue(); }
    public long longValue() { return value.longValue(); }
    public float floatValue() { return value.floatValue(); }
    public double doubleValue() { return value.doubleValue(); }

    public boolean equals(Object o) {
        return o instanceof UnsignedInt64 && ((UnsignedInt64) o).value.equals(value);
    }

    public int hashCode() { return value.hashCode(); }

    public String toString() { return value.toString(); }
}
