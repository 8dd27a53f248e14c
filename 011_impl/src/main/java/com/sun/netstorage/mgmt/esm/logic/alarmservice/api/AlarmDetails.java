/*
 * Extends an alarm summary with the element's vendor and model and with the alarm's correlated
 * events, notes and texts. The constructor copies the summary's fields through the superclass
 * constructor instead of keeping the summary, so later changes to that summary don't reach this
 * object. Only state, correlated events and user notes have setters, matching the columns the
 * service's update writes; every other field is fixed once built.
 */
package com.sun.netstorage.mgmt.esm.logic.alarmservice.api;

import com.sun.jade.util.locale.LocalizedString;
import com.sun.netstorage.mgmt.esm.logic.identity.api.IdentityType;

/**
 * All of one alarm: its summary, the vendor and model of its element, the correlated events,
 * user notes, probable cause, actions and description. The state, correlated events and user
 * notes can be changed and stored with {@link AlarmService#updateAlarm}.
 */
public class AlarmDetails extends AlarmSummary {

    /** The identity type of an alarm's subject. */
    public static final IdentityType SUBJECT_TYPE = IdentityType.COP;

    private String elementVendor;
    private String elementModel;
    private String[] correlatedEvents;
    private String[] userNotes;
    private LocalizedString probableCause;
    private LocalizedString[] probableActions;
    private LocalizedString description;

    public AlarmDetails(AlarmSummary summary, String elementVendor, String elementModel,
                        String[] correlatedEvents, String[] userNotes,
                        LocalizedString probableCause, LocalizedString[] probableActions,
                        LocalizedString description) {
        // The summary must not be null. Each of its values is copied once, so, for example, the
        // alarm type name stays in the locale the summary was built for.
        super(summary.getAlarmId(), summary.getSubject(), summary.getSeverity(),
              summary.getState(), summary.getSourceTime(), summary.getAlarmType(),
              summary.getAlarmTypeName(), summary.getElementName(), summary.getElementFlavor(),
              summary.getParentDisplayName());
        this.elementVendor = elementVendor;
        this.elementModel = elementModel;
        this.correlatedEvents = correlatedEvents;
        this.userNotes = userNotes;
        this.probableCause = probableCause;
        this.probableActions = probableActions;
        this.description = description;
    }

    /**
     * Writes the protected field inherited from AlarmSummary, so getState on either type returns
     * the new value. Any int is accepted.
     */
    public void setState(int state) {
        this.state = state;
    }

    public String getElementVendor() {
        return elementVendor;
    }

    public String getElementModel() {
        return elementModel;
    }

    public String[] getCorrelatedEvents() {
        return correlatedEvents;
    }

    /**
     * Stored by reference. When the service stores the array, a null becomes an empty array.
     */
    public void setCorrelatedEvents(String[] correlatedEvents) {
        this.correlatedEvents = correlatedEvents;
    }

    public String[] getUserNotes() {
        return userNotes;
    }

    /**
     * Stored by reference. When the service stores the array, a null becomes an empty array, the
     * same as for the correlated events.
     */
    public void setUserNotes(String[] userNotes) {
        this.userNotes = userNotes;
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
