/*
 * Turns agent events into the station's modification, definition, deletion and alert events and
 * posts each through EventGenerator.generateEvent. Severity, correlation and description come from
 * the agent event by the same helpers in every post. The alert methods share one static map of
 * open alerts and one counter, both guarded by the map's lock. An alert created by
 * postStateChangeAlert stays recorded until clearAlert removes it for the same object path.
 */
package com.sun.jade.device.protocol.agent;

import com.sun.jade.cim.util.CIMBean;
import com.sun.jade.cim.util.CIMBeanIdentityUtil;
import com.sun.jade.event.AlertEventData;
import com.sun.jade.event.DefinitionEventData;
import com.sun.jade.event.DeletionEventData;
import com.sun.jade.event.EventConstants;
import com.sun.jade.event.EventGenerator;
import com.sun.jade.event.ModificationEventData;
import com.sun.jade.message.MessageCode;
import com.sun.jade.util.locale.LocalizedString;

import java.util.HashMap;

/**
 * Posts the station's events and alerts for the events agents send
 * (through <code>EventGenerator</code>); device converters extend it.
 * The alerts created are kept open per object path until cleared.
 */
public class AgentEventConverter {

    /** The source of the events posted here. */
    public static final String SOURCE = EventConstants.SOURCE_PREFIX + "Agent";

    /** Open alerts: object path to alert ID. */
    private static HashMap openAlerts = new HashMap();

    /**
     * Counts the alerts given IDs, so they are numbered alert.1, alert.2, and so on. It is changed
     * only under the openAlerts lock.
     */
    private static int lastAlert;

    /**
     * Posts the change of an element's state.
     *
     * @param prior the element's stored bean before, or null
     * @param bean  the element's bean now
     */
    public static void postStateChangeEvent(AgentEvent event, String topic, CIMBean prior,
        CIMBean bean) {
        EventGenerator.generateEvent(new ModificationEventData(event.getSeverity(), SOURCE,
            CIMBeanIdentityUtil.getEventSubject(bean), topic, "StateChange",
            correlated(event), describe(event), "element", prior, bean));
    }

    /**
     * Posts an alert about an element. An alert whose topic creates one (".alert.create...")
     * stays open for the object path until clearAlert.
     *
     * @param subs the message's substitutions (the event ID, and a cleared alert's ID)
     * @param ip   the address of the device's agent
     */
    public static void postStateChangeAlert(AgentEvent event, String topic, String objPath,
        MessageCode message, String[] subs, String ip) {
        AlertEventData alert = new AlertEventData(event.getSeverity(), SOURCE, objPath, topic,
            "Alert", subs, describe(event), new AlertEventData.CauseInformation[0]);
        // Only topics containing ".alert.create." get a generated ID and an open entry. Any other
        // alert is posted without either.
        if (topic.indexOf(".alert.create.") >= 0) {
            synchronized (openAlerts) {
                // Incrementing under the same lock as the map keeps IDs unique across threads. A
                // second create for the same path replaces the stored ID, so clearAlert then
                // returns the newer one.
                String id = "alert." + (++lastAlert);
                alert.setEventID(id);
                openAlerts.put(objPath, id);
            }
        }
        // The post happens outside the lock, after the ID is set, so the posted alert carries the
        // ID stored for its path.
        EventGenerator.generateEvent(alert);
    }

    /**
     * Closes the open alert of an object path.
     *
     * @return the closed alert's ID, or null when none was open
     */
    public static String clearAlert(String objPath) {
        // Removing returns the stored ID, so a second clear of the same path returns null.
        synchronized (openAlerts) {
            return (String) openAlerts.remove(objPath);
        }
    }

    /**
     * Posts the addition of components, with their beans.
     */
    public static void postComponentAdditionEvent(AgentEvent event, String topic,
        MessageCode message, CIMBean[] beans) {
        EventGenerator.generateEvent(new DefinitionEventData(event.getSeverity(), SOURCE,
            subject(beans), topic, "ComponentAddition", correlated(event), describe(event),
            "component", beans));
    }

    /**
     * Posts the removal of components, with their beans.
     */
    public static void postComponentRemovalEvent(AgentEvent event, String topic,
        MessageCode message, CIMBean[] beans) {
        EventGenerator.generateEvent(new DeletionEventData(event.getSeverity(), SOURCE,
            subject(beans), topic, "ComponentRemoval", correlated(event), describe(event),
            "component", beans));
    }

    private static String subject(CIMBean[] beans) {
        // With no beans the event has a null subject; otherwise only the first bean names the
        // subject.
        return beans.length == 0 ? null : CIMBeanIdentityUtil.getEventSubject(beans[0]);
    }

    private static String[] correlated(AgentEvent event) {
        // The agent's event ID, when present, is the one correlated event of each posted event.
        return event.getEventID() == null ? new String[0] : new String[] {event.getEventID()};
    }

    private static LocalizedString describe(AgentEvent event) {
        String text = event.getDescription();
        // The Description is preferred and the Caption used when it is missing; if both are
        // missing the text is null.
        return new LocalizedString(text != null ? text : event.getCaption());
    }
}
