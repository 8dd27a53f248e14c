/*
 * Interned model names: getInstance passes a fresh candidate and this class's own table to
 * AbstractInternedName.getIntern, which keeps models apart from vendors and flavors of the same
 * name.
 */
package com.sun.netstorage.mgmt.esm.logic.identity.api;

import java.util.HashMap;

/**
 * The model name of a managed element, a part of its {@link ElementType}.
 */
public final class ElementModel extends AbstractInternedName {

    static final long serialVersionUID = -5538201716650385529L;

    private static final HashMap INTERNS = new HashMap(31);

    /**
     * Any name equal to an existing model ignoring case returns the existing
     * instance.
     */
    public static ElementModel getInstance(String theName) {
        return (ElementModel) AbstractInternedName.getIntern(INTERNS,
                                                           new ElementModel(theName));
    }

    /**
     * Private, so instances come only through getInstance.
     */
    private ElementModel(String theName) {
        super(theName);
    }
}
