package com.sun.netstorage.mgmt.esm.logic.identity.api;

import java.io.Serializable;

/**
 * PLACEHOLDER (issue 4) until the identity types are written: flavor,
 * vendor and model of an element.
 */
public class ElementType implements Serializable {

    private final ElementFlavor myFlavor;
    private final ElementVendor myVendor;
    private final ElementModel myModel;

    protected ElementType(ElementFlavor flavor, ElementVendor vendor, ElementModel model) {
        myFlavor = flavor;
        myVendor = vendor;
        myModel = model;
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

    public boolean equals(Object o) {
        if (!(o instanceof ElementType)) {
            return false;
        }
        ElementType t = (ElementType) o;
        return String.valueOf(myFlavor).equals(String.valueOf(t.myFlavor))
            && String.valueOf(myVendor).equals(String.valueOf(t.myVendor))
            && String.valueOf(myModel).equals(String.valueOf(t.myModel));
    }

    public int hashCode() {
        return String.valueOf(myFlavor).hashCode() ^ String.valueOf(myModel).hashCode();
    }

    public String toString() {
        return myFlavor + "/" + myVendor + "/" + myModel;
    }
}
