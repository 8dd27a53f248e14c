package com.sun.netstorage.mgmt.esm.logic.device.protocol.raclient;

import java.util.Iterator;

/**
 * PLACEHOLDER (owned by another issue): the store of host agent data. This version holds no
 * data: it finds no target.
 */
public class AgentStore {

    public AgentStore() {
    }

    /** A store kept in the given folder. */
    public AgentStore(String dir) {
    }

    /** The device classes of the targets of that name, or null when there are none. */
    public Iterator getTarget(String name) {
        return null;
    }
}
