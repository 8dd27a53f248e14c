/*
 * Stand-in for the SNMP manager API (javax.management.snmp), which no package registry serves.
 * Written from its callers; the SNMP traffic itself is handed to SNMP4J.
 */
package javax.management.snmp;

/**
 * An OCTET STRING value.
 */
public class SnmpString extends SnmpValue {

    private final byte[] value;

    public SnmpString(byte[] value) {
        this.value = (byte[]) value.clone();
    }

    public byte[] byteValue() {
        return (byte[]) value.clone();
    }

    public SnmpOid toOid() {
        long[] arcs = new long[value.length];
        for (int i = 0; i < value.length; i++) {
            arcs[i] = value[i] & 0xff;
        }
        return new SnmpOid(arcs);
    }

    /**
     * @return the bytes as text when all are printable, else as hex pairs joined by ':'
     */
    public String toString() {
        boolean printable = true;
        for (int i = 0; i < value.length && printable; i++) {
            int b = value[i] & 0xff;
            printable = (b >= 0x20 && b < 0x7f) || b == '\t' || b == '\r' || b == '\n';
        }
        if (printable) {
            try {
                return new String(value, "ISO-8859-1");
            } catch (java.io.UnsupportedEncodingException e) {
                throw new IllegalStateException(e.toString());
            }
        }
        StringBuffer hex = new StringBuffer();
        for (int i = 0; i < value.length; i++) {
            if (i > 0) {
                hex.append(':');
            }
            String h = Integer.toHexString(value[i] & 0xff);
            hex.append(h.length() == 1 ? "0" + h : h);
        }
        return hex.toString();
    }
}
