/*
 * Carries the values of a new alarm from a caller to AlarmService.createAlarm, and is Serializable
 * so it can travel over RMI. It has no setters, but its arrays are returned as stored, so changes
 * to them reach the alarm. Severity and state are plain ints meant to come from the constants; the
 * constructor accepts any int.
 */
package com.sun.netstorage.mgmt.esm.logic.alarmservice.api;

import com.sun.jade.util.locale.LocalizedString;

import java.io.Serializable;

/**
 * A new alarm, as it is handed to {@link AlarmService#createAlarm}: the element it is about
 * (its subject, an object path), its severity, state and source time, its type (a key of the
 * bundle <code>com.sun.netstorage.mgmt.esm.logic.alarmservice.api.Alarm</code>), the events it
 * correlates, user notes, the probable cause, the actions that may correct it and a
 * description.
 */
public class Alarm implements Serializable {

    /** Severity: unknown. */
    public static final int SEVERITY_UNKNOWN = -1;
    /** Severity: minor. */
    public static final int SEVERITY_MINOR = 1;
    /** Severity: major. */
    public static final int SEVERITY_MAJOR = 2;
    /** Severity: critical. */
    public static final int SEVERITY_CRITICAL = 3;
    /** Severity: down. */
    public static final int SEVERITY_DOWN = 4;

    /** State: open. */
    public static final int STATE_OPEN = 0;
    /** State: acknowledged. */
    public static final int STATE_ACKNOWLEDGED = 1;
    /** State: cleared. */
    public static final int STATE_CLEARED = 2;

    private String subject;
    /**
     * Severity values skip 0: UNKNOWN is -1 and the others run from 1 to 4. The service's count
     * puts any severity outside 0 to 4, and also 0, into the unknown bucket.
     */
    private int severity;
    /**
     * One of STATE_OPEN, STATE_ACKNOWLEDGED or STATE_CLEARED. AlarmService.ALL_OPEN treats only
     * the first two as not cleared.
     */
    private int state;
    /**
     * Time in milliseconds. The service's summary query keeps alarms whose time is BETWEEN
     * startTime and endTime, with both ends included.
     */
    private long sourceTime;
    /**
     * createAlarm stores only this value's key, and a null type is stored as a null key.
     */
    private LocalizedString alarmType;
    /**
     * createAlarm stores a null array as an empty one, so when the alarm is read back as
     * AlarmDetails, the array has length zero.
     */
    private String[] correlatedEvents;
    private String[] userNotes;
    /**
     * The cause, the actions and the description are stored together, serialized as one object
     * array, so each of them must be serializable.
     */
    private LocalizedString probableCause;
    private LocalizedString[] probableActions;
    private LocalizedString description;

    /**
     * @param subject          object path of the element the alarm is about
     * @param severity         one of the SEVERITY values
     * @param state            one of the STATE values
     * @param sourceTime       when the condition was seen, in milliseconds
     * @param alarmType        the alarm type, keyed in the Alarm bundle
     * @param correlatedEvents ids of the events that raised the alarm
     * @param userNotes        notes of the users
     * @param probableCause    the probable cause, or null
     * @param probableActions  actions that may correct the condition, or null
     * @param description      the description, or null
     */
    public Alarm(String subject, int severity, int state, long sourceTime,
                 LocalizedString alarmType, String[] correlatedEvents, String[] userNotes,
                 LocalizedString probableCause, LocalizedString[] probableActions,
                 LocalizedString description) {
        // Every value is stored as given, array references included, without any check.
        this.subject = subject;
        this.severity = severity;
        this.state = state;
        this.sourceTime = sourceTime;
        this.alarmType = alarmType;
        this.correlatedEvents = correlatedEvents;
        this.userNotes = userNotes;
        this.probableCause = probableCause;
        this.probableActions = probableActions;
        this.description = description;
    }

    public String getSubject() {
        return subject;
    }

    public int getSeverity() {
        return severity;
    }

    public int getState() {
        return state;
    }

    public long getSourceTime() {
        return sourceTime;
    }

    public LocalizedString getAlarmType() {
        return alarmType;
    }

    public String[] getCorrelatedEvents() {
        return correlatedEvents;
    }

    public String[] getUserNotes() {
        return userNotes;
    }

    public LocalizedString getProbableCause() {
        return probableCause;
    }

    public LocalizedString[] getProbableActions() {
        return probableActions;
    }

    public LocalizedString getDescription() {
        return description;
    }
}
