/*
 * Holds the fields shared by all station events; subclasses add their payloads and pass these
 * fields through the constructor. The creation time is taken when the object is built, and the
 * event ID stays null until setEventID is called. Arrays and strings are kept as passed.
 */
package com.sun.jade.event;

import com.sun.jade.util.locale.LocalizedString;

import java.io.Serializable;

/**
 * An event of the station: who sent it (source), what it is about
 * (subject), its topic (for example ".definition.create.device"), its
 * type, severity and description.
 */
public class EventData implements Serializable {

    private int severity;
    private String source;
    private String subject;
    private String topic;
    private String type;
    private String[] correlatedEvents;
    private LocalizedString description;
    private String eventID;
    /**
     * The initializer runs before the constructor body, so the time is the moment of construction,
     * not of sending.
     */
    private long time = System.currentTimeMillis();

    public EventData(int severity, String source, String subject,
        String topic, String type, String[] correlatedEvents,
        LocalizedString description) {
        this.severity = severity;
        this.source = source;
        this.subject = subject;
        this.topic = topic;
        this.type = type;
        this.correlatedEvents = correlatedEvents;
        this.description = description;
    }

    public int getSeverity() {
        return severity;
    }

    public String getSource() {
        return source;
    }

    public String getSubject() {
        return subject;
    }

    public String getTopic() {
        return topic;
    }

    public String getType() {
        return type;
    }

    /**
     * @return the event type, as getType
     */
    public String getEventType() {
        return type;
    }

    public String[] getCorrelatedEvents() {
        return correlatedEvents;
    }

    public LocalizedString getDescription() {
        return description;
    }

    /**
     * Null until a caller sets it; nothing here assigns one.
     */
    public String getEventID() {
        return eventID;
    }

    public void setEventID(String eventID) {
        this.eventID = eventID;
    }

    /**
     * @return when the event was made, in milliseconds
     */
    public long getTime() {
        return time;
    }

    public String toString() {
        // For example, a device discovery prints "Discovery .definition.create.device <subject>
        // (esm.Discovery)", and null fields print as "null".
        return type + " " + topic + " " + subject + " (" + source + ")";
    }
}
