/*
 * Holds an array's listing data unchanged after construction and orders it so that sorted listings
 * read by display name. Equality follows the same comparison, and the hash uses the identity text
 * only, so equal infos always share a hash.
 */
package com.sun.netstorage.mgmt.esm.logic.array.api;

import com.sun.netstorage.mgmt.esm.logic.identity.api.Identity;

import java.io.Serializable;

/**
 * An array as the array service lists it: identity, display name, vendor
 * and model. Ordered by display name, then identity.
 */
public class ArrayInfo implements Serializable, Comparable {

    static final long serialVersionUID = -871390457128364212L;

    private final Identity myIdentity;
    private final String myDisplayName;
    private final String myVendor;
    private final String myModel;

    public ArrayInfo(Identity theIdentity, String theDisplayName, String theVendor,
                     String theModel) {
        myIdentity = theIdentity;
        myDisplayName = theDisplayName;
        myVendor = theVendor;
        myModel = theModel;
    }

    public Identity getIdentity() {
        return myIdentity;
    }

    public String getDisplayName() {
        return myDisplayName;
    }

    public String getVendor() {
        return myVendor;
    }

    public String getModel() {
        return myModel;
    }

    /**
     * Throws ClassCastException for an argument that is not an ArrayInfo, which is why equals
     * checks instanceof first.
     */
    public int compareTo(Object theOther) {
        ArrayInfo other = (ArrayInfo) theOther;
        // String.valueOf turns a null name into the text "null", so a null name sorts as that word
        // instead of throwing; for example, "A" sorts before a null name because 'A' precedes 'n'.
        int result = String.valueOf(myDisplayName).compareTo(String.valueOf(other.myDisplayName));
        return (result != 0) ? result
            : String.valueOf(myIdentity).compareTo(String.valueOf(other.myIdentity));
    }

    public boolean equals(Object theOther) {
        // Vendor and model take no part, so two infos that differ only there are equal.
        return theOther instanceof ArrayInfo && compareTo(theOther) == 0;
    }

    public int hashCode() {
        return String.valueOf(myIdentity).hashCode();
    }

    public String toString() {
        return myDisplayName + " (" + myVendor + " " + myModel + ", " + myIdentity + ")";
    }
}
