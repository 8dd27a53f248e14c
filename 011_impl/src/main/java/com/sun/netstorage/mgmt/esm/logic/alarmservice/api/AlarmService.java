package com.sun.netstorage.mgmt.esm.logic.alarmservice.api;

import com.sun.netstorage.mgmt.esm.logic.identity.api.Identity;

import java.rmi.Remote;
import java.rmi.RemoteException;
import java.util.Locale;

/**
 * The alarm service: it keeps the station's alarms, creates, reads and updates them, and
 * gives summaries and counts of them. It is bound in the RMI registry under the name of this
 * package.
 */
public interface AlarmService extends Remote {

    /** Every severity, for the severity criteria. */
    public static final int[] ALL_SEVERITIES = {Alarm.SEVERITY_UNKNOWN, Alarm.SEVERITY_MINOR,
        Alarm.SEVERITY_MAJOR, Alarm.SEVERITY_CRITICAL, Alarm.SEVERITY_DOWN};

    /** The states of an alarm that is not cleared, for the state criteria. */
    public static final int[] ALL_OPEN = {Alarm.STATE_OPEN, Alarm.STATE_ACKNOWLEDGED};

    /**
     * Creates an alarm.
     *
     * @return the id of the new alarm, or null if it could not be stored
     */
    public String createAlarm(Alarm alarm) throws RemoteException;

    /**
     * @param alarmId the alarm's id
     * @param locale  the locale of the localized texts (null: the station's)
     * @return the alarm, or null if there is none with that id
     */
    public AlarmDetails retrieveAlarm(String alarmId, Locale locale) throws RemoteException;

    /**
     * Stores the state, correlated events and user notes of an alarm.
     */
    public void updateAlarm(AlarmDetails alarm) throws RemoteException;

    /**
     * @param subjects   the elements (null: all)
     * @param alarmType  the alarm type key (null: all)
     * @param severities the severities (null: all)
     * @param states     the states (null: all)
     * @param startTime  earliest source time
     * @param endTime    latest source time
     * @param sortFields the sort codes of {@link AlarmSummarySortFields}, major first
     * @param locale     the locale of the localized texts (null: the station's)
     * @return the alarms that meet the criteria
     */
    public AlarmSummary[] retrieveAlarmSummaries(Identity[] subjects, String alarmType,
                                                 int[] severities, int[] states,
                                                 long startTime, long endTime,
                                                 int[] sortFields, Locale locale)
        throws RemoteException;

    /**
     * Counts the alarms that are not cleared, by severity.
     *
     * @param subjects   the elements (null: all)
     * @param alarmType  the alarm type key (null: all)
     * @param severities the severities counted
     */
    public AlarmCountSummary retrieveAlarmCountSummary(Identity[] subjects, String alarmType,
                                                       int[] severities)
        throws RemoteException;
}
