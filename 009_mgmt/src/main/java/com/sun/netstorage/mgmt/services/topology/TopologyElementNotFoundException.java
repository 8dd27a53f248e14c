/*
 * A checked exception that carries only a message; callers must catch or declare it.
 */
package com.sun.netstorage.mgmt.services.topology;

/**
 * A fabric or zone that the topology service does not know.
 */
public class TopologyElementNotFoundException extends Exception {

    public TopologyElementNotFoundException(String message) {
        super(message);
    }
}
