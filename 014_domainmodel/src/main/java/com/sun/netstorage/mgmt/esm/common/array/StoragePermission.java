/*
 * A type-safe enumeration of three access levels: instances exist only as the three constants, and
 * getInstance maps a name back to one of them. readResolve swaps a deserialized copy for the
 * matching constant, so == comparisons keep working after serialization.
 */
package com.sun.netstorage.mgmt.esm.common.array;

import java.io.Serializable;

/**
 * The access an initiator is given to a masked volume.
 */
public final class StoragePermission implements Serializable {

    static final long serialVersionUID = -6128760734458420116L;

    /** Read and write access. */
    public static final StoragePermission READ_WRITE = new StoragePermission("READ_WRITE");

    /** Read-only access. */
    public static final StoragePermission READ_ONLY = new StoragePermission("READ_ONLY");

    /** No access. */
    public static final StoragePermission NONE = new StoragePermission("NONE");

    private final String myName;

    private StoragePermission(String theName) {
        myName = theName;
    }

    /**
     * @return the permission of this name, or null
     */
    public static StoragePermission getInstance(String theName) {
        // Matching is exact and case-sensitive, so "read_only" or null gives null.
        if (READ_WRITE.myName.equals(theName)) {
            return READ_WRITE;
        } else if (READ_ONLY.myName.equals(theName)) {
            return READ_ONLY;
        } else if (NONE.myName.equals(theName)) {
            return NONE;
        }
        return null;
    }

    private Object readResolve() {
        return getInstance(myName);
    }

    public String toString() {
        return myName;
    }
}
