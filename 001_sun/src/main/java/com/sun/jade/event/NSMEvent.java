/*
 * Wraps one EventData so it can be attached to a topology graph element; it adds no data of its
 * own.
 */
package com.sun.jade.event;

import java.io.Serializable;

/**
 * An event attached to an element of the topology graph.
 */
public class NSMEvent implements Serializable {

    private EventData data;

    public NSMEvent(EventData data) {
        this.data = data;
    }

    public EventData getEventData() {
        return data;
    }
}
