/*
 * Provides case-insensitive named values. Equality, ordering, hashing and the string form all use
 * a lower-case copy of the name, which is computed on first use and then cached. Subclasses create
 * instances through getIntern with their own map, so names that differ only in case share one
 * stored object.
 */
package com.sun.netstorage.mgmt.esm.logic.identity.api;

import java.io.Serializable;
import java.util.Map;

public abstract class AbstractInternedName implements Comparable, Serializable {

    private static final String SCCS_ID = "@(#)AbstractInternedName.java 1.7   04/02/10 SMI";

    static final long serialVersionUID = 6115431638846049706L;

    /**
     * The map uses the same instance as key and value, and the first equal candidate stored wins.
     * For example, once a "Disk" instance is stored, a candidate named "DISK" matches it by
     * canonical name, and the stored "Disk" instance is returned while the candidate is discarded.
     */
    public static AbstractInternedName getIntern(Map theInternMap,
                                                 AbstractInternedName theCandidate) {
        AbstractInternedName result = null;

        if (theInternMap == null) {
            throw new IllegalArgumentException("theInternMap == null");
        }
        if (theCandidate == null) {
            throw new IllegalArgumentException("theCandidate == null");
        }

        // See if we've interned an equal object before.
        result = (AbstractInternedName) theInternMap.get(theCandidate);

        // If we've not seen an equal object before, use and cache this one.
        if (result == null) {
            result = theCandidate;

            theInternMap.put(result, result);
        }

        return result;
    }

    /**
     *  Object construction. Where theName is the name of the subclass
     *  <code>AbstractInternedName</code> to create.
     */
    protected AbstractInternedName(String theName) {
        // A null name becomes an empty string, so getCanonicalName can always call toLowerCase.
        if (theName == null) {
            myName = new String("");
        } else {
            myName = theName;
        }
    }

    private String myName = null;

    public String getName() {
        return myName;
    }

    protected void setName(String theName) {
        if (theName == null) {
            throw new IllegalArgumentException("theName == null");
        }

        myName = theName;
    }

    private String myCanonicalName = null;

    /**
     * The lower-case form uses the default locale and is kept after the first call. A value set
     * through setCanonicalName replaces it.
     */
    protected final String getCanonicalName() {
        if (myCanonicalName == null) {
            myCanonicalName = myName.toLowerCase();
        }

        return myCanonicalName;
    }

    protected final boolean hasCanonicalName() {
        return (myCanonicalName != null);
    }

    protected final void setCanonicalName(String canonicalName) {
        if (canonicalName == null) {
            throw new IllegalArgumentException("theCanonicalName == null");
        }

        myCanonicalName = canonicalName;
    }

    /**
     * Any argument that is neither an AbstractInternedName nor a String leaves the comparand null,
     * and String.compareTo then throws NullPointerException.
     */
    public int compareTo(Object theObject) {
        String myComparable = null;

        if (theObject instanceof AbstractInternedName) {
                myComparable = ((AbstractInternedName)theObject).getCanonicalName();
        } else if (theObject instanceof String) {
			myComparable = ((String) theObject).toLowerCase();
		}

        return getCanonicalName().compareTo(myComparable);
    }

    public String toString() {
        return getCanonicalName();
    }

    /**
     * Only canonical names are compared, so instances of different subclasses with the same
     * lower-cased name are equal. This matches hashCode.
     */
    public boolean equals(Object theObject) {
        boolean result = false;

        if (theObject instanceof AbstractInternedName) {
            result = getCanonicalName().equals(((AbstractInternedName) theObject).getCanonicalName());
        }

        return result;
    }

    public int hashCode() {
        return getCanonicalName().hashCode();
    }

}
