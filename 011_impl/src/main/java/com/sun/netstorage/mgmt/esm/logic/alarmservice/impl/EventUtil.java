/*
 * Turns alarm details into event data for the create, update and delete alarm topics and hands it
 * to the event generator. buildEvent checks its inputs and maps the alarm subject to an alternate
 * ID that serves as the event source. It then builds the subtype and event ID strings from the
 * topic plus an alarm-type suffix, converts the old and new alarms into CIM beans, and picks the
 * event class by topic. sendEvent publishes only non-null data, so buildAndSendEvent does nothing
 * when buildEvent returns null. Trace output uses the AlarmServiceImpl channel, read once when the
 * class loads.
 */
package com.sun.netstorage.mgmt.esm.logic.alarmservice.impl;

import com.sun.jade.cim.bean.ESM_Alarm;
import com.sun.jade.cim.util.CIMBean;
import com.sun.jade.event.DefinitionEventData;
import com.sun.jade.event.DeletionEventData;
import com.sun.jade.event.EventConstants;
import com.sun.jade.event.EventData;
import com.sun.jade.event.EventGenerator;
import com.sun.jade.event.ModificationEventData;
import com.sun.jade.util.OID;
import com.sun.jade.util.locale.LocalizedString;
import com.sun.netstorage.mgmt.component.trace.StackTrace;
import com.sun.netstorage.mgmt.esm.logic.alarmservice.api.AlarmDetails;
import com.sun.netstorage.mgmt.esm.logic.identity.api.IdentityType;

import java.util.logging.Level;

import javax.wbem.cim.UnsignedInt16;
import javax.wbem.cim.UnsignedInt64;

import org.jini.project.component.TraceFacility;

/**
 * Utility class for handling the event processing.
 */
public class EventUtil {

    private static final String sccs_id = "%Z%%M% %I%   %E% SMI";
    
    /**
     * The name of this class to be used in the log/trace messages
     */
    public static final String CLASSNAME = "EventUtil";

    /**
     * The string token to use as the source for the event
     */
    public static final String ALARM_EVENT_SOURCE = EventConstants.SOURCE_PREFIX + "AlarmService";

    /* constants for alarmType's event type */
    public static final String ALARMTYPE_STATE_EVENT = ".stateChange";
    /**
     * These suffixes are appended to the topic and to the event-type name; getAlarmEventType picks
     * one of them from the alarm type key.
     */
    public static final String ALARMTYPE_COMSTATE_EVENT = ".comStateChange";
    public static final String ALARMTYPE_DATAPATHSTATE_EVENT = ".datapathStateChange";
    public static final String ALARMTYPE_LOGENTRY_EVENT = ".logEntry";
    public static final String ALARMTYPE_REVANALYSIS_EVENT = ".revAnalysis";
    public static final String ALARMTYPE_MONITOR_EVENT = ".monitor";

    /**
     * Every trace call below checks on() first, so trace text is only built when tracing is
     * enabled.
     */
    private static TraceFacility.TraceOut outTrace = AlarmServiceImpl.getOutTraceChannel();

    /*
     * Error keys
     */
    /**
     * Create alarm event error key.
     */
    protected static final String SEND_CREATE_EVENT_ERR = "sendAlarmCreateEventErr";

    /**
     * Update alarm event error key.
     */
    protected static final String SEND_UPDATE_EVENT_ERR = "sendAlarmUpdateEventErr";

    /**
     * Delete alarm event error key.
     */
    protected static final String SEND_DELETE_EVENT_ERR = "sendAlarmDeleteEventErr";

    /**
     * Identity type the alarm subject is converted to for the event.
     */
    private static IdentityType EVENT_SUBJECT_TYPE = IdentityType.COP;

    /**
     * Private constructor
     */
    private EventUtil() {
    }   /* end of Constructor */

    /**
     * Build an event
     * @param oldAlarm the alarm being updated
     * @param alarm  the alarm
     * @param topic  the event topic
     * @return EventData  null if input is incorrect
     */
    public static EventData buildEvent(AlarmDetails oldAlarm,
            AlarmDetails alarm,
            LocalizedString description,
            String alarmTypeKey,
            String topic) {

        final String methodName = "buildEvent()";

        // Stays null on any failed input check or unrecognised topic, and callers treat null as
        // "no event".
        EventData retVal = null;
        DefinitionEventData defEvent = null;
        ModificationEventData modEvent = null;
        // Set by the topic branch that builds the event, and used as the log message key if
        // building the event throws.
        String errKey = null;

        // input validation
        if (alarm == null) {
            if (outTrace.on()) {
                outTrace.trace(Level.FINE, CLASSNAME, methodName, "alarm==null");
            }
            return retVal;
        }
        if (alarmTypeKey == null) {
            if (outTrace.on()) {
                outTrace.trace(Level.FINE, CLASSNAME, methodName, "alarmTypeKey==null");
            }
            return retVal;
        }
        if (topic == null) {
            if (outTrace.on()) {
                outTrace.trace(Level.FINE, CLASSNAME, methodName, "topic==null");
            }
            return retVal;
        }
        // An update event carries both the old and the new alarm bean, so the update topic
        // requires oldAlarm; the create and delete topics never read it.
        if (topic.equals(".state.update.alarm")
                && (oldAlarm == null)) {
            if (outTrace.on()) {
                outTrace.trace(Level.FINE, CLASSNAME, methodName,
                        "oldAlarm==null for update alarm");
            }
            return retVal;
        }

        // Exceptions from here on, including those from the event constructors, are traced and
        // logged rather than thrown, and the method still returns retVal.
        try {

            final int severity = alarm.getSeverity();

            // convert the alarm subject to the alternate id used as the event source
            String sourceOID = AlarmServiceImpl.getAlternateID(alarm.getSubject(),
                    AlarmDetails.SUBJECT_TYPE,
                    EVENT_SUBJECT_TYPE);

            // Example: topic ".definition.create.alarm" with key "alarmType.monitor" gives subtype
            // ".definition.create.alarm.monitor" and event ID "AlarmCreation.monitor". For an
            // unrecognised key evType is null, and Java string concatenation then appends the text
            // "null".
            String evType = getAlarmEventType(alarmTypeKey);
            final String evSubType = topic + evType;
            final String evID = getEventType(topic) + evType;

            final String[] correlatedEvents = alarm.getCorrelatedEvents();

            final String definitionType = getDefinitionType(topic);

            // the CIMBean
            final ESM_Alarm alarmBean = createCIMAlarm(alarm);

            // Create and delete events take the new alarm as a one-element bean array; only the
            // update event takes the old and new beans as separate arguments.
            final CIMBean[] ba = new CIMBean[]{alarmBean};

            // Built whenever an old alarm is supplied, but only the update branch passes it on.
            ESM_Alarm oldAlarmBean = null;
            if (oldAlarm != null) {
                oldAlarmBean = createCIMAlarm(oldAlarm);
            }

            // Topics other than these three match no branch, so retVal stays null and no event is
            // built or sent.
            if (topic.equals(".definition.create.alarm")) {
                defEvent = new DefinitionEventData(severity, ALARM_EVENT_SOURCE, sourceOID,
                        evSubType, evID, correlatedEvents,
                        description,
                        definitionType, //DefinitionType
                        ba);

                retVal = defEvent;
                errKey = SEND_CREATE_EVENT_ERR;
            } else if (topic.equals(".state.update.alarm")) {
                modEvent = new ModificationEventData(severity, ALARM_EVENT_SOURCE, sourceOID,
                        evSubType, evID, correlatedEvents,
                        description,
                        definitionType, //DefinitionType
                        oldAlarmBean, //CIMBean old version
                        alarmBean); //CIMBean new version

                retVal = modEvent;
                errKey = SEND_UPDATE_EVENT_ERR;
            } else if (topic.equals(".definition.delete.alarm")) {
                retVal = new DeletionEventData(severity, ALARM_EVENT_SOURCE, sourceOID,
                        evSubType, evID, correlatedEvents,
                        description,
                        definitionType, //DefinitionType
                        ba);
                errKey = SEND_DELETE_EVENT_ERR;
            }

            // Each built event gets a fresh key from OID.getKey() as its event ID.
            if (retVal != null) {
                // set unique eventID - getKey method in class OID
                retVal.setEventID(OID.getKey());
            }

        }   // catch generic exception for EventData constructor
        catch (Exception ex) {
            // The stack trace goes to the trace channel at FINE, and the localized error keyed by
            // errKey goes to the package logger at SEVERE.
            if (outTrace.on()) {
                outTrace.trace(Level.FINE, CLASSNAME, methodName,
                        StackTrace.asString(ex));
            }
            // log
            LogUtil.log(Level.SEVERE,
                    "com.sun.netstorage.mgmt.esm.logic.alarmservice.impl.Localization",
                    CLASSNAME,
                    methodName,
                    errKey,
                    ex);
        }   // end of catch

        return retVal;
    }   /* end of buildEvent() */

    /**
     * Send an event.  This is just a helper function.
     * @param evData the event data to to send.
     */
    public static void sendEvent(EventData evData) {

        // A null from buildEvent, whether from bad input, an unknown topic or a caught exception,
        // is dropped here without any event being sent.
        if (evData != null) {
            EventGenerator.generateEvent(evData);
            if (outTrace.on()) {
                outTrace.trace(Level.FINE, CLASSNAME, "sendEvent()",
                        "generated eventID=" + evData.getEventID()
                + " for type=" + evData.getEventType());
            }
        }
    }   /* end of sendEvent() */

    /**
     * Build and send an event.  This is just a helper function.
     */
    public static void buildAndSendEvent(AlarmDetails oldAlarm,
            AlarmDetails alarm,
            LocalizedString description,
            String alarmTypeKey,
            String topic) {

        // Failures are not reported to the caller; they appear only in the trace and log output
        // written by buildEvent.
        EventData evData = buildEvent(oldAlarm, alarm, description, alarmTypeKey, topic);
        sendEvent(evData);
    }   /* end of buildAndSendEvent() */

    /**
     * Maps the alarm type key to one of the event suffix constants. The checks are separate ifs,
     * but the keys differ, so at most one matches; an unrecognised key returns null.
     */
    private static String getAlarmEventType(String alarmTypeKey) {
        if (alarmTypeKey == null) {
            return null;
        }
        String retStr = null;

        if (alarmTypeKey.equals("alarmType.stateChange")) {
            retStr = ALARMTYPE_STATE_EVENT;
        }
        if (alarmTypeKey.equals("alarmType.communicationStateChange")) {
            retStr = ALARMTYPE_COMSTATE_EVENT;
        }
        if (alarmTypeKey.equals("alarmType.datapathStateChange")) {
            retStr = ALARMTYPE_DATAPATHSTATE_EVENT;
        }
        if (alarmTypeKey.equals("alarmType.logEntry")) {
            retStr = ALARMTYPE_LOGENTRY_EVENT;
        }
        if (alarmTypeKey.equals("alarmType.revisionAnalysis")) {
            retStr = ALARMTYPE_REVANALYSIS_EVENT;
        }
        if (alarmTypeKey.equals("alarmType.monitor")) {
            retStr = ALARMTYPE_MONITOR_EVENT;
        }

        return retStr;
    }   /* end of getAlarmEventType() */

    /**
     * Gives the base event-type name for each of the three topics, for example
     * ".state.update.alarm" becomes "AlarmUpdate"; any other topic gives null.
     */
    private static String getEventType(String topic) {
        if (topic == null) {
            return null;
        }
        String retStr = null;

        if (topic.equals(".definition.create.alarm")) {
            retStr = "AlarmCreation";
        } else if (topic.equals(".state.update.alarm")) {
            retStr = "AlarmUpdate";
        } else if (topic.equals(".definition.delete.alarm")) {
            retStr = "AlarmDeletion";
        }

        return retStr;
    }

    /**
     * Each of the three known topics maps to the same definition type "Alarm"; any other topic, or
     * null, gives null.
     */
    private static String getDefinitionType(String topic) {
        if (topic == null) {
            return null;
        }

        String retStr = null;

        if (topic.equals(".definition.create.alarm")) {
            retStr = "Alarm";
        } else if (topic.equals(".state.update.alarm")) {
            retStr = "Alarm";
        } else if (topic.equals(".definition.delete.alarm")) {
            retStr = "Alarm";
        }

        return retStr;
    }

    /**
     * Copies the alarm fields into a CIM bean. The alarm ID is wrapped as an unsigned 64-bit CIM
     * value, and severity and state as unsigned 16-bit values.
     */
    private static ESM_Alarm createCIMAlarm(AlarmDetails alarm) {
        if (alarm == null) {
            return null;
        }
        final ESM_Alarm alarmBean = new ESM_Alarm();

        alarmBean.setAlarmID(new UnsignedInt64(alarm.getAlarmId()));
        alarmBean.setElementName(alarm.getElementName());
        alarmBean.setElementModel(alarm.getElementModel());
        alarmBean.setElementVendor(alarm.getElementVendor());
        alarmBean.setElementFlavor(alarm.getElementFlavor());
        alarmBean.setSeverity(new UnsignedInt16(alarm.getSeverity()));
        alarmBean.setState(new UnsignedInt16(alarm.getState()));
        // The source time is stored as its decimal string, so 1000 becomes "1000".
        alarmBean.setSourceTime(Long.toString(alarm.getSourceTime()));
        alarmBean.setSubject(alarm.getSubject());
        alarmBean.setAlarmType(alarm.getAlarmType());

        return alarmBean;
    }   /* end of createCIMAlarm() */
}
