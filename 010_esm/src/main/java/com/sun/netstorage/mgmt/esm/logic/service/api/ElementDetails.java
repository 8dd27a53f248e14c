/*
 * Carries an element's identity, type and properties to a client. It adds no fields of its own;
 * every argument goes to the ElementSummary constructor.
 */
package com.sun.netstorage.mgmt.esm.logic.service.api;

import com.sun.netstorage.mgmt.esm.logic.identity.api.ElementType;
import com.sun.netstorage.mgmt.esm.logic.identity.api.Identity;
import com.sun.netstorage.mgmt.esm.util.l10n.properties.Property;

/**
 * The details of one element (a component of an asset): its properties.
 */
public class ElementDetails extends ElementSummary {

    /**
     * A fixed serialVersionUID keeps serialized instances readable across builds, as long as the
     * class stays compatible.
     */
    static final long serialVersionUID = 1447096113659716803L;

    /**
     * Constructor.
     *
     * @param identity identity of the element
     * @param elementType type of the element
     * @param properties its properties, may be null
     */
    public ElementDetails(Identity identity, ElementType elementType, Property[] properties) {
        super(identity, elementType, properties);
    }
}
