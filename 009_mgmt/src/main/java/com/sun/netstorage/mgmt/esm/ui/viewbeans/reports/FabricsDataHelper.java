package com.sun.netstorage.mgmt.esm.ui.viewbeans.reports;

import java.util.ArrayList;
import java.util.List;

/**
 * The rows of a fabric's detail tables: its alarm rows
 * (<code>fabricAlarmDetails</code>) and its zones (<code>zonesSummary</code>,
 * rows as {@link ZonesDataHelper} makes them).
 */
public class FabricsDataHelper {

    /** Alarm rows of the fabric. */
    public List fabricAlarmDetails = new ArrayList();
    /** The fabric's zones. */
    public List zonesSummary = new ArrayList();

    /** Column headings of the alarm rows. */
    public static final String[] alarmHeadings = {
        "alarm.col.severity", "alarm.col.count"};
    /** Column headings of the zone rows. */
    public static final String[] propertyHeadings = ZonesDataHelper.headings;
}
