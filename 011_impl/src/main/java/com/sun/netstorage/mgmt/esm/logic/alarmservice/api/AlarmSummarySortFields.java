/*
 * Sort codes for the alarm summaries, which come in pairs: the ascending code is even and the
 * descending code is one higher. So clearing the low bit of a code gives the field, and the low
 * bit gives the direction.
 */
package com.sun.netstorage.mgmt.esm.logic.alarmservice.api;

/**
 * The sort codes of the alarm summaries: each field has an ascending code and a descending
 * code one higher.
 */
public interface AlarmSummarySortFields {

    /**
     * Codes 2, 3, 6 and 7 are left unassigned, so they name no field defined here.
     */
    public static final int ELEMENT_NAME_ASC = 0;
    public static final int ELEMENT_NAME_DESC = 1;
    public static final int ELEMENT_FLAVOR_ASC = 4;
    public static final int ELEMENT_FLAVOR_DESC = 5;
    public static final int SEVERITY_ASC = 8;
    public static final int SEVERITY_DESC = 9;
    public static final int SOURCE_TIME_ASC = 10;
    public static final int SOURCE_TIME_DESC = 11;
    public static final int STATE_ASC = 12;
    public static final int STATE_DESC = 13;
    public static final int SUBJECT_ASC = 14;
    public static final int SUBJECT_DESC = 15;
    public static final int ALARM_TYPE_ASC = 16;
    public static final int ALARM_TYPE_DESC = 17;
    public static final int ASSOCIATED_RESOURCE_ASC = 18;
    public static final int ASSOCIATED_RESOURCE_DESC = 19;
}
