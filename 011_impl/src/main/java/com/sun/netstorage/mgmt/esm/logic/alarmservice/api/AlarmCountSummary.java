/*
 * Holds the number of alarms for each severity as five longs, one per severity constant of Alarm,
 * all set once in the constructor.
 */
package com.sun.netstorage.mgmt.esm.logic.alarmservice.api;

import java.io.Serializable;

/**
 * The number of alarms of each severity.
 */
public class AlarmCountSummary implements Serializable {

    private long unknown;
    private long minor;
    private long major;
    private long critical;
    private long down;

    /**
     * The arguments follow ascending severity: unknown, minor, major, critical, down. The service
     * builds them from an array indexed 0 to 4, where index 0 collects unknown as well as any
     * out-of-range severity.
     */
    public AlarmCountSummary(long unknown, long minor, long major, long critical, long down) {
        this.unknown = unknown;
        this.minor = minor;
        this.major = major;
        this.critical = critical;
        this.down = down;
    }

    public long getUnknown() {
        return unknown;
    }

    public long getMinor() {
        return minor;
    }

    public long getMajor() {
        return major;
    }

    public long getCritical() {
        return critical;
    }

    public long getDown() {
        return down;
    }
}
