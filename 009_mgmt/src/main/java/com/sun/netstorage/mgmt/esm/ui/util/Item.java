/*
 * Immutable pair of name and value strings; the constructor does not check them, so either may be
 * null.
 */
package com.sun.netstorage.mgmt.esm.ui.util;

/** A name and its value. */
public class Item {

    private final String name;
    private final String value;

    public Item(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }
}
