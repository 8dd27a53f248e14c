/*
 * Stand-in for javax.wbem.cim.CIMDateTime of the WBEM Services CIM client API (not served by any
 * registry): a point in time, printed in the CIM form yyyymmddhhmmss.mmmmmmsutc.
 */
package javax.wbem.cim;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public class CIMDateTime implements Serializable {

    private final Calendar calendar = Calendar.getInstance();

    /** The current time. */
    public CIMDateTime() {
    }

    public Calendar getCalendar() {
        return calendar;
    }

    public String toString() {
        SimpleDateFormat f = new SimpleDateFormat("yyyyMMddHHmmss.SSS'000'");
        f.setTimeZone(calendar.getTimeZone());
        int off = calendar.get(Calendar.ZONE_OFFSET) + calendar.get(Calendar.DST_OFFSET);
        int min = Math.abs(off) / 60000;
        return f.format(calendar.getTime()) + (off < 0 ? "-" : "+")
            + (min < 100 ? "0" : "") + (min < 10 ? "0" : "") + min;
    }
}
