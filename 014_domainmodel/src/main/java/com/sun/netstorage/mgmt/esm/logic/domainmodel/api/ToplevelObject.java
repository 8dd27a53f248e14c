package com.sun.netstorage.mgmt.esm.logic.domainmodel.api;

/**
 * Interface identifying those elements in the domain model that are "top-level"
 * and therefore have a searchable identity.
 */
public interface ToplevelObject extends Identifiable {

    /** Source code control identifier. */
    public static final String sccs_id =
        "@(#)ToplevelObject.java 1.1" +
        "     03/09/24 SMI";

}
