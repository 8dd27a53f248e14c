/*
 * An immutable, serializable pair that identifies a revision. Its equality is value-based and
 * tolerates nulls, so revisions can be compared and used as hash keys.
 */
package com.sun.netstorage.mgmt.esm.logic.revanalysis.api;

import java.io.Serializable;

/**
 * A revision of a component: what is revised (for example a firmware or a
 * patch) and its revision value.
 */
public class Revision implements Serializable {

    static final long serialVersionUID = -3626409512713930881L;

    /** what is revised. */
    private final String myName;

    /** the revision value. */
    private final String myValue;

    /**
     * Constructor.
     *
     * @param name what is revised
     * @param value the revision value
     */
    public Revision(String name, String value) {
        myName = name;
        myValue = value;
    }

    /**
     * @return what is revised
     */
    public String getName() {
        return myName;
    }

    /**
     * @return the revision value
     */
    public String getValue() {
        return myValue;
    }

    public boolean equals(Object theObject) {
        if (!(theObject instanceof Revision)) {
            return false;
        }
        Revision other = (Revision) theObject;
        // Two revisions are equal when both fields match, with null equal only to null. A null
        // argument fails the instanceof test and gives false.
        return same(myName, other.myName) && same(myValue, other.myValue);
    }

    public int hashCode() {
        // Agrees with equals: a null field counts as 0, so name "fw" with a null value hashes to
        // "fw".hashCode() * 31.
        return ((myName == null) ? 0 : myName.hashCode()) * 31
            + ((myValue == null) ? 0 : myValue.hashCode());
    }

    private static boolean same(String a, String b) {
        return (a == null) ? b == null : a.equals(b);
    }

    public String toString() {
        // Null fields print as "null", for example "null/1.2".
        return myName + "/" + myValue;
    }
}
