/*
 * Wraps the named values of one agent event and gives typed access to them. Numbers are parsed on
 * each call and fall back to 0. The event type string is split at its last dot into device and
 * kind. An original event is rebuilt on each call from its packed "Name=value|..." text.
 */
package com.sun.jade.device.protocol.agent;

import java.io.Serializable;
import java.util.Properties;
import java.util.StringTokenizer;

/**
 * An event that a device agent posts, made of its named values (as
 * <code>StoradeEventHandler</code> reads them): EventID, EventType (a
 * device type, a dot and the kind, for example "switch.StateChangeEvent", or
 * the kind alone), ManagementLevel, Topic, Target, Component, Caption,
 * Actionable, Severity, PriorState, CurrentState, payload (the report
 * fragment) and, for an event derived from another, OriginalEvent (the
 * other's values as "Name=value|Name=value...").
 */
public class AgentEvent implements Serializable {

    private Properties props;

    public AgentEvent(Properties props) {
        // The values are copied into a Properties of the event's own, so later changes to the
        // caller's Properties do not reach the event.
        this.props = new Properties();
        this.props.putAll(props);
    }

    /**
     * @return the value of that name, or null
     */
    public String getProperty(String name) {
        return props.getProperty(name);
    }

    public String getEventID() {
        return props.getProperty("EventID");
    }

    /**
     * @return the kind of event without device type and "Event" suffix: "StateChange" for
     *         "switch.StateChangeEvent"
     */
    public String getEventType() {
        String type = props.getProperty("EventType");
        if (type == null) {
            return null;
        }
        // With no dot, lastIndexOf gives -1 and the whole type is kept. "switch.StateChangeEvent"
        // becomes "StateChangeEvent" and then, minus the five letters of "Event", "StateChange". A
        // bare "Event" yields an empty string.
        type = type.substring(type.lastIndexOf('.') + 1);
        return type.endsWith("Event") ? type.substring(0, type.length() - 5) : type;
    }

    /**
     * @return the device type of the event type ("switch" for "switch.StateChangeEvent"), or null
     */
    public String getEventDevice() {
        String type = props.getProperty("EventType");
        // A type with no dot, or with only a leading dot, has no device part, so
        // ".StateChangeEvent" gives null.
        if (type == null || type.lastIndexOf('.') <= 0) {
            return null;
        }
        return type.substring(0, type.lastIndexOf('.'));
    }

    public String getManagementLevel() {
        return props.getProperty("ManagementLevel");
    }

    public String getTopic() {
        return props.getProperty("Topic");
    }

    public String getTarget() {
        return props.getProperty("Target");
    }

    public String getComponent() {
        return props.getProperty("Component");
    }

    public String getCaption() {
        return props.getProperty("Caption");
    }

    public String getDescription() {
        return props.getProperty("Description");
    }

    public String getPayload() {
        return props.getProperty("payload");
    }

    public int getSeverity() {
        return number("Severity");
    }

    public int getPriorState() {
        return number("PriorState");
    }

    public int getCurrentState() {
        return number("CurrentState");
    }

    public boolean isActionable() {
        // Only the text TRUE, in any case, counts; a missing value is false.
        return "TRUE".equalsIgnoreCase(props.getProperty("Actionable"));
    }

    /**
     * @param orOriginal also true when the original event is actionable
     */
    public boolean isActionable(boolean orOriginal) {
        if (isActionable()) {
            return true;
        }
        // The original event is parsed only when it is asked for, so a plain isActionable(false)
        // never splits OriginalEvent.
        AgentEvent original = orOriginal ? getOriginalEvent() : null;
        return original != null && original.isActionable();
    }

    /**
     * @return true when the event was derived from another (it has an original event)
     */
    public boolean isDerived() {
        return getOriginalEvent() != null;
    }

    /**
     * @return the event this one was derived from, or null
     */
    public AgentEvent getOriginalEvent() {
        String original = props.getProperty("OriginalEvent");
        // Blank text counts as no original, so isDerived is false for an empty OriginalEvent.
        if (original == null || original.trim().length() == 0) {
            return null;
        }
        Properties p = new Properties();
        StringTokenizer t = new StringTokenizer(original, "|");
        while (t.hasMoreTokens()) {
            String pair = t.nextToken();
            int eq = pair.indexOf('=');
            // Pairs split at their first '=', so "Caption=a=b" gives Caption "a=b". A pair without
            // '=', or starting with one, is dropped. Names are trimmed but values keep their
            // spaces.
            if (eq > 0) {
                p.setProperty(pair.substring(0, eq).trim(), pair.substring(eq + 1));
            }
        }
        return new AgentEvent(p);
    }

    private int number(String name) {
        try {
            // A missing value (NullPointerException on trim) and non-numeric text
            // (NumberFormatException) both give 0, so 0 cannot be told apart from "absent".
            return Integer.parseInt(props.getProperty(name).trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }

    public String toString() {
        return "AgentEvent" + props;
    }
}
