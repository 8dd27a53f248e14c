/*
 * Wraps a key string so that two keys are equal, and hash alike, exactly when their strings are
 * equal; toString gives the string back.
 */
package com.sun.jade.cim.mse;

import java.io.Serializable;

/**
 * The key of a managed system element, as a diagnostic result names the element it tested.
 */
public class ElementKey implements Serializable {

    private final String key;

    public ElementKey(String key) {
        this.key = key;
    }

    public boolean equals(Object o) {
        return o instanceof ElementKey && key.equals(((ElementKey) o).key);
    }

    public int hashCode() {
        return key.hashCode();
    }

    public String toString() {
        return key;
    }
}
