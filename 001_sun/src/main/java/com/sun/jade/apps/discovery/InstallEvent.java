/*
 * Carries an installed, updated or removed MF as the event source, with an int mode telling which;
 * listeners compare getMode against the four constants, whose values are 0, 1, 2 and 4.
 */
package com.sun.jade.apps.discovery;

import java.util.EventObject;

/**
 * An MF installed, updated or removed; the source is the MF.
 */
public class InstallEvent extends EventObject {

    /** The configuration of an installed MF changed. */
    public static final int UPDATE = 0;
    /** A configured device was installed (at start or on request). */
    public static final int NEW = 1;
    /** A newly discovered device was added and installed. */
    public static final int DISCOVERED = 2;
    /** An MF was shut down and removed. */
    public static final int REMOVE_DEVICE = 4;

    private int mode;

    public InstallEvent(Object mf, int mode) {
        super(mf);
        this.mode = mode;
    }

    public int getMode() {
        return mode;
    }
}
