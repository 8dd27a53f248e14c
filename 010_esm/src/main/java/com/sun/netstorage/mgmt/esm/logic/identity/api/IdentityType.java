package com.sun.netstorage.mgmt.esm.logic.identity.api;

import java.io.Serializable;

/**
 * PLACEHOLDER (issue 3 owns this type): the kind of an identity, named without case.
 */
public class IdentityType implements Serializable {

    public static final IdentityType WWN = new IdentityType("WWN");
    public static final IdentityType HOSTNAME = new IdentityType("HOSTNAME");
    public static final IdentityType COP = new IdentityType("COP");
    public static final IdentityType GUID = new IdentityType("GUID");
    public static final IdentityType IP = new IdentityType("IP");
    public static final IdentityType UNKNOWN = new IdentityType("UNKNOWN");
    public static final IdentityType DBID = new IdentityType("DBID");
    public static final IdentityType SYS_DBID = new IdentityType("SYS_DBID");

    private final String name;

    private IdentityType(String name) {
        this.name = name;
    }

    public static IdentityType getInstance(String name) {
        return new IdentityType(name.toUpperCase());
    }

    public String getName() {
        return name;
    }

    public boolean equals(Object o) {
        return o instanceof IdentityType && name.equalsIgnoreCase(((IdentityType) o).name);
    }

    public int hashCode() {
        return name.toUpperCase().hashCode();
    }

    public String toString() {
        return name;
    }
}
