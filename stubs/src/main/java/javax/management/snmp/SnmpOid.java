/*
 * Stand-in for the SNMP manager API (javax.management.snmp), which no package registry serves.
 * Written from its callers; the SNMP traffic itself is handed to SNMP4J.
 */
package javax.management.snmp;

/**
 * An OBJECT IDENTIFIER. Built from a dotted OID or from a MIB variable name with an optional
 * dotted instance suffix ("sysUpTime.0"); names are resolved through the table given to
 * {@link #setSnmpOidTable}.
 */
public class SnmpOid extends SnmpValue implements Comparable {

    private static SnmpOidTable oidTable;

    private final long[] arcs;

    /**
     * @param s a dotted OID or a name with optional instance suffix
     * @throws IllegalArgumentException when the text is no OID or the name is unknown
     */
    public SnmpOid(String s) {
        try {
            arcs = parse(resolve(s));
        } catch (SnmpStatusException e) {
            throw new IllegalArgumentException(e.getMessage());
        }
    }

    public SnmpOid(long[] arcs) {
        this.arcs = (long[]) arcs.clone();
    }

    /**
     * Sets the table that names are resolved through, for every SnmpOid.
     */
    public static synchronized void setSnmpOidTable(SnmpOidTable table) {
        oidTable = table;
    }

    /**
     * @return the dotted OID for a dotted OID or a name with optional instance suffix
     * @throws SnmpStatusException when the name is unknown
     */
    static String resolve(String s) throws SnmpStatusException {
        if (s == null || s.length() == 0) {
            throw new IllegalArgumentException("empty OID");
        }
        if (s.charAt(0) == '.' || Character.isDigit(s.charAt(0))) {
            return s;
        }
        int dot = s.indexOf('.');
        String name = dot < 0 ? s : s.substring(0, dot);
        String suffix = dot < 0 ? "" : s.substring(dot);
        SnmpOidTable table;
        synchronized (SnmpOid.class) {
            table = oidTable;
        }
        if (table == null) {
            throw new SnmpStatusException("No OID table to resolve " + name);
        }
        return table.resolveVarName(name).getOid() + suffix;
    }

    /** Empty parts (a leading dot, or "..", as callers write a suffix after a dot) are skipped. */
    private static long[] parse(String s) {
        java.util.StringTokenizer parts = new java.util.StringTokenizer(s, ".");
        long[] result = new long[parts.countTokens()];
        for (int i = 0; i < result.length; i++) {
            result[i] = Long.parseLong(parts.nextToken());
            if (result[i] < 0) {
                throw new IllegalArgumentException("Bad OID " + s);
            }
        }
        return result;
    }

    public long[] longValue() {
        return (long[]) arcs.clone();
    }

    public SnmpOid toOid() {
        return this;
    }

    /**
     * Compares arc by arc; a prefix sorts first.
     */
    public int compareTo(Object o) {
        long[] other = ((SnmpOid) o).arcs;
        for (int i = 0; i < arcs.length && i < other.length; i++) {
            if (arcs[i] != other[i]) {
                return arcs[i] < other[i] ? -1 : 1;
            }
        }
        return arcs.length - other.length;
    }

    public boolean equals(Object o) {
        return o instanceof SnmpOid && compareTo(o) == 0;
    }

    public int hashCode() {
        return java.util.Arrays.hashCode(arcs);
    }

    public String toString() {
        StringBuffer buf = new StringBuffer();
        for (int i = 0; i < arcs.length; i++) {
            if (i > 0) {
                buf.append('.');
            }
            buf.append(arcs[i]);
        }
        return buf.toString();
    }
}
