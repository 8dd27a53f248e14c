package com.sun.netstorage.mgmt.esm.logic.identity.api;

import java.util.HashMap;

/**
 * PLACEHOLDER (issue 4) until the identity types are written: the kind of
 * value an Identity holds. Interned by lower-cased name.
 */
public final class IdentityType extends AbstractInternedName {

    private static final HashMap INTERNS = new HashMap(31);

    public static IdentityType getInstance(String theName) {
        return (IdentityType) AbstractInternedName.getIntern(INTERNS, new IdentityType(theName));
    }

    private IdentityType(String theName) {
        super(theName);
    }

    public static final IdentityType UNKNOWN = getInstance("unknown");
    public static final IdentityType WWN = getInstance("wwn");
    public static final IdentityType HOSTNAME = getInstance("hostname");
    public static final IdentityType COP = getInstance("cop");
    public static final IdentityType GUID = getInstance("guid");
    public static final IdentityType IP = getInstance("ip");
    public static final IdentityType DBID = getInstance("dbid");
}
