/*
 * Abstract base that adds nothing to AbstractInternedName but the name constructor; subclasses
 * such as DeviceFlavor keep their own intern tables.
 */
package com.sun.netstorage.mgmt.esm.logic.identity.api;

/**
 * The broad kind of a managed element, the first part of an
 * {@link ElementType}. Devices have a {@link DeviceFlavor}, their parts a
 * {@link ComponentFlavor}.
 */
public abstract class ElementFlavor extends AbstractInternedName {

    static final long serialVersionUID = -3056296012315826406L;

    protected ElementFlavor(String theName) {
        super(theName);
    }
}
