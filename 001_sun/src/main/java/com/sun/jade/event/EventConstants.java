package com.sun.jade.event;

/**
 * Constants of the station's events.
 */
public interface EventConstants {

    /**
     * Start of every event source name.
     */
    public static final String SOURCE_PREFIX = "esm.";
}
