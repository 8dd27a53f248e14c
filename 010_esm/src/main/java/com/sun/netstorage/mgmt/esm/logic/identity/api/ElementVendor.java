/*
 * Interned vendor names: getInstance passes a fresh candidate and this class's own table to
 * AbstractInternedName.getIntern, which keeps vendors apart from models and flavors of the same
 * name.
 */
package com.sun.netstorage.mgmt.esm.logic.identity.api;

import java.util.HashMap;

/**
 * The vendor name of a managed element, a part of its {@link ElementType}.
 */
public final class ElementVendor extends AbstractInternedName {

    static final long serialVersionUID = 7721408829313262721L;

    private static final HashMap INTERNS = new HashMap(31);

    /**
     * Any name equal to an existing vendor ignoring case returns the existing
     * instance.
     */
    public static ElementVendor getInstance(String theName) {
        return (ElementVendor) AbstractInternedName.getIntern(INTERNS,
                                                           new ElementVendor(theName));
    }

    /**
     * Private, so every vendor comes through getInstance and its table.
     */
    private ElementVendor(String theName) {
        super(theName);
    }
}
