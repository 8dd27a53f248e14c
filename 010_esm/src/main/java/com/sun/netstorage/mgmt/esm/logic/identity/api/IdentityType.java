/*
 * Interns identity type names so that each name maps to one shared IdentityType, which callers can
 * compare by reference and look up by name. getInstance builds a candidate and hands it, with this
 * class's private map, to AbstractInternedName.getIntern. The public constants are made the same
 * way while the class initializes, so the map must already exist when the first constant is built.
 */
package com.sun.netstorage.mgmt.esm.logic.identity.api;

import java.util.HashMap;

/**
 * The kind of an {@link Identity} value, such as a WWN, a host name or the
 * database id of an element. Names are case-insensitive: getInstance("WWN")
 * returns {@link #WWN}. The name is what the identity table stores and what
 * the condensed string form of an Identity carries before its ':'.
 */
public final class IdentityType extends AbstractInternedName {

    static final long serialVersionUID = 2170553385104128416L;

    /** Must stay above the constants, which are interned into it. */
    private static final HashMap INTERNS = new HashMap(31);

    /**
     * Returns the type of that name, creating it on first use.
     */
    public static IdentityType getInstance(String theName) {
        // A new candidate is built on every call and may be dropped. The cast holds because only
        // this method passes INTERNS to getIntern, always with an IdentityType.
        return (IdentityType) AbstractInternedName.getIntern(INTERNS,
                                                             new IdentityType(theName));
    }

    /**
     * Private, so instances come only through getInstance.
     */
    private IdentityType(String theName) {
        super(theName);
    }

    public static final IdentityType UNKNOWN = getInstance("unknown");

    /** The database id of an element; the identity table keys every row by one. */
    public static final IdentityType DBID = getInstance("dbid");

    /** The database id of the system (top-level element) an element belongs to. */
    public static final IdentityType SYS_DBID = getInstance("sys_dbid");

    /** A CIM object path, reduced to its subject. */
    public static final IdentityType COP = getInstance("cop");

    public static final IdentityType GUID = getInstance("guid");

    public static final IdentityType WWN = getInstance("wwn");

    public static final IdentityType FABRIC_WWN = getInstance("fabric_wwn");

    public static final IdentityType HOSTNAME = getInstance("hostname");

    public static final IdentityType IP = getInstance("ip");

    public static final IdentityType IPV4 = getInstance("ipv4");

    public static final IdentityType SAN = getInstance("san");

    /** The name a person gave the element. */
    public static final IdentityType DISPLAY_NAME = getInstance("display_name");
}
