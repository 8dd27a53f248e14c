package com.sun.netstorage.mgmt.esm.logic.identity.api;

import java.util.HashMap;

/**
 * PLACEHOLDER (issue 4) until the identity types are written.
 */
public final class ElementModel extends AbstractInternedName {

    private static final HashMap INTERNS = new HashMap(31);

    public static ElementModel getInstance(String theName) {
        return (ElementModel) AbstractInternedName.getIntern(INTERNS, new ElementModel(theName));
    }

    private ElementModel(String theName) {
        super(theName);
    }
}
