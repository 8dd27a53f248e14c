/*
 * Stand-in for the SNMP manager API (javax.management.snmp), which no package registry serves.
 * Written from its callers; the SNMP traffic itself is handed to SNMP4J.
 */
package javax.management.snmp;

/**
 * A TimeTicks value (hundredths of a second).
 */
public class SnmpTimeticks extends SnmpInt {

    public SnmpTimeticks(long value) {
        super(value);
    }

    /**
     * @return for example "13 days 19:24:13", or "19:24:13" under a day
     */
    public String toString() {
        long seconds = longValue() / 100;
        long days = seconds / 86400;
        seconds %= 86400;
        String time = (seconds / 3600) + ":" + two(seconds / 60 % 60) + ":" + two(seconds % 60);
        if (days == 0) {
            return time;
        }
        return days + (days == 1 ? " day " : " days ") + time;
    }

    private static String two(long n) {
        return n < 10 ? "0" + n : Long.toString(n);
    }
}
