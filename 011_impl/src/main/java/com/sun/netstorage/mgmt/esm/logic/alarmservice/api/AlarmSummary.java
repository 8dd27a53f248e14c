/*
 * One row of an alarm list: its id, subject path, severity, state, time, alarm type key and
 * localized type name, and the element's display fields. All fields are set in the constructor.
 * Only state is protected, so that AlarmDetails can change it; the other fields have getters only.
 * The service fills the type name for the locale the caller asked for, so a summary's texts stay
 * in that locale.
 */
package com.sun.netstorage.mgmt.esm.logic.alarmservice.api;

import java.io.Serializable;

/**
 * One alarm as the alarm lists show it: its id, the element it is about, severity, state,
 * source time and type (key and localized name).
 */
public class AlarmSummary implements Serializable {

    private String alarmId;
    private String subject;
    private int severity;
    /** The state; AlarmDetails changes it. */
    protected int state;
    private long sourceTime;
    private String alarmType;
    private String alarmTypeName;
    private String elementName;
    private String elementFlavor;
    private String parentDisplayName;

    /**
     * No value is checked here. The service turns the alarm id back into a number with
     * Long.parseLong, so the ids it uses are decimal numbers held as text.
     */
    public AlarmSummary(String alarmId, String subject, int severity, int state,
                        long sourceTime, String alarmType, String alarmTypeName,
                        String elementName, String elementFlavor, String parentDisplayName) {
        this.alarmId = alarmId;
        this.subject = subject;
        this.severity = severity;
        this.state = state;
        this.sourceTime = sourceTime;
        this.alarmType = alarmType;
        this.alarmTypeName = alarmTypeName;
        this.elementName = elementName;
        this.elementFlavor = elementFlavor;
        this.parentDisplayName = parentDisplayName;
    }

    public String getAlarmId() {
        return alarmId;
    }

    /** @return the object path of the element the alarm is about */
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

    /** @return the alarm type key, for example <code>alarmType.stateChange</code> */
    public String getAlarmType() {
        return alarmType;
    }

    /** @return the alarm type in the locale asked for */
    public String getAlarmTypeName() {
        return alarmTypeName;
    }

    public String getElementName() {
        return elementName;
    }

    public String getElementFlavor() {
        return elementFlavor;
    }

    /** @return the name of the system the element belongs to, or null */
    public String getParentDisplayName() {
        return parentDisplayName;
    }

    /**
     * Prints the id, type key, severity/state and subject. For example, a major open alarm prints
     * as "7 alarmType.stateChange 2/0 path".
     */
    public String toString() {
        return alarmId + " " + alarmType + " " + severity + "/" + state + " " + subject;
    }
}
