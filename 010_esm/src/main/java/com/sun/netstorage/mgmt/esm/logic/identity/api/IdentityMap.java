/*
 * Groups one element's identities into lists keyed by identity type and keeps them in insertion
 * order within each type.
 */
package com.sun.netstorage.mgmt.esm.logic.identity.api;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * All the stored identities of one element, by type.
 */
public class IdentityMap implements Serializable {

    static final long serialVersionUID = -6822410954011547338L;

    private final HashMap map = new HashMap();

    /**
     * Adds an identity under its type.
     */
    public void add(Identity theIdentity) {
        // The list for a type is created with its first identity; duplicates are kept.
        List ids = (List) map.get(theIdentity.getType());
        if (ids == null) {
            ids = new ArrayList();
            map.put(theIdentity.getType(), ids);
        }
        ids.add(theIdentity);
    }

    /**
     * @return the element's identities of that type, or null when it has
     *         none
     */
    public Identity[] get(IdentityType theType) {
        List ids = (List) map.get(theType);
        // Each call copies the list into a new array, so changing the array doesn't change the
        // map; a type never added gives null, not an empty array.
        return ids == null ? null : (Identity[]) ids.toArray(new Identity[ids.size()]);
    }
}
