/*
 * Value type that combines a flavor, vendor and model, each of which may be null. Equality and
 * hashing go part by part, so two types built separately from the same parts are equal and hash
 * alike.
 */
package com.sun.netstorage.mgmt.esm.logic.identity.api;

import java.io.Serializable;

/**
 * The type of a managed element: its flavor, vendor and model, as the
 * <code>type</code> table stores them by the element's DBID. A part left
 * null stands for any value (see {@link TypeResolver#getIDs}).
 */
public class ElementType implements Serializable {

    static final long serialVersionUID = 1935612432119804170L;

    private final ElementFlavor myFlavor;
    private final ElementVendor myVendor;
    private final ElementModel myModel;

    protected ElementType(ElementFlavor theFlavor, ElementVendor theVendor,
                          ElementModel theModel) {
        myFlavor = theFlavor;
        myVendor = theVendor;
        myModel = theModel;
    }

    public ElementFlavor getFlavor() {
        return myFlavor;
    }

    public ElementVendor getVendor() {
        return myVendor;
    }

    public ElementModel getModel() {
        return myModel;
    }

    /**
     * Equal when flavor, vendor and model are equal (names ignoring case).
     */
    public boolean equals(Object theObject) {
        if (!(theObject instanceof ElementType)) {
            return false;
        }
        ElementType other = (ElementType) theObject;
        // For equality a null part matches only another null part; non-null parts are compared
        // with their own equals.
        return same(myFlavor, other.myFlavor) && same(myVendor, other.myVendor)
            && same(myModel, other.myModel);
    }

    private static boolean same(Object a, Object b) {
        return a == null ? b == null : a.equals(b);
    }

    public int hashCode() {
        // String.valueOf turns a null part into "null", so null parts hash without error; with
        // XOR, swapping equal names between positions leaves the hash unchanged.
        return String.valueOf(myFlavor).hashCode() ^ String.valueOf(myVendor).hashCode()
            ^ String.valueOf(myModel).hashCode();
    }

    /**
     * @return flavor/vendor/model, for example <code>switch/brocade/3800</code>
     */
    public String toString() {
        // Null parts print as null, e.g. a type without a model gives switch/brocade/null.
        return myFlavor + "/" + myVendor + "/" + myModel;
    }
}
