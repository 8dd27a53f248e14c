package com.sun.netstorage.mgmt.esm.logic.identity.api;

/**
 * PLACEHOLDER (issue 4) until the identity types are written: the flavor
 * (kind) of an element.
 */
public abstract class ElementFlavor extends AbstractInternedName {

    protected ElementFlavor(String theName) {
        super(theName);
    }
}
