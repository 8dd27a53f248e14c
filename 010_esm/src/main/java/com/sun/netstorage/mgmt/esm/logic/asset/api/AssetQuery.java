/*
 * Serializable wrapper around the name of an asset kind; toString gives that name back unchanged.
 */
package com.sun.netstorage.mgmt.esm.logic.asset.api;

import java.io.Serializable;

/**
 * The kind of assets an asset search or listing is made over.
 */
public class AssetQuery implements Serializable {

    static final long serialVersionUID = 8151276930478521401L;

    /** name of the kind. */
    private final String myName;

    /**
     * @param name name of the kind of assets
     */
    public AssetQuery(String name) {
        // The name isn't checked, so it may be null, and toString then returns null.
        myName = name;
    }

    public String toString() {
        return myName;
    }
}
