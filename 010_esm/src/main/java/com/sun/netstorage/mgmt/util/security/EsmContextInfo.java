/*
 * Implements ContextInfo as a named principal that serializes with remote calls. SYSTEM_CONTEXT is
 * the shared instance named system.
 */
package com.sun.netstorage.mgmt.util.security;

/**
 * A named context of the management station.
 */
public class EsmContextInfo implements ContextInfo {

    static final long serialVersionUID = -7424262105395521329L;

    /** the context of work the station does on its own behalf. */
    public static final EsmContextInfo SYSTEM_CONTEXT = new EsmContextInfo("system");

    /** name of the principal. */
    private final String myName;

    /**
     * @param theName name of the principal
     */
    public EsmContextInfo(String theName) {
        // The name is stored as given and is all that toString shows. equals is not overridden, so
        // two contexts with the same name are distinct objects.
        myName = theName;
    }

    public String toString() {
        return myName;
    }
}
