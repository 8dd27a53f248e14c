package com.sun.netstorage.mgmt.esm.logic.identity.api;

import java.util.HashMap;

/**
 * PLACEHOLDER (issue 4) until the identity types are written.
 */
public final class ElementVendor extends AbstractInternedName {

    private static final HashMap INTERNS = new HashMap(31);

    public static ElementVendor getInstance(String theName) {
        return (ElementVendor) AbstractInternedName.getIntern(INTERNS, new ElementVendor(theName));
    }

    private ElementVendor(String theName) {
        super(theName);
    }
}
