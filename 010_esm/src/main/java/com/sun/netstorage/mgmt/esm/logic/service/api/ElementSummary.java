package com.sun.netstorage.mgmt.esm.logic.service.api;

import com.sun.netstorage.mgmt.esm.logic.identity.api.ElementType;
import com.sun.netstorage.mgmt.esm.logic.identity.api.Identity;
import com.sun.netstorage.mgmt.esm.util.l10n.properties.Property;
import com.sun.netstorage.mgmt.esm.util.l10n.properties.PropertyMap;

public class ElementSummary extends ElementTransferObject {

    private static final String SCCS_ID = "@(#)ElementSummary.java 1.8   03/09/24 SMI";

    //
    // Constants
    //

    /**
     * Key for the logical name property
     */
    private static final String LOGICAL_NAME = "header.logicalName";

    /**
     * Constructor
     * @param identity The Identity of the ESM element
     * @param elementType The Element Type
     * @param properties Initial properties, may be null
     */
    public ElementSummary(Identity identity, ElementType elementType,
        Property[] properties
    ) {
        super (identity, elementType);
        // A null properties argument leaves the map empty. Field initializers run after super(...)
        // returns, so myProperties already exists when putAll is reached here.
        if (properties != null) {
            myProperties.putAll(properties);
        }
    }

    public ElementSummary(Identity identity, ElementType elementType) {
        this (identity, elementType, null);
    }


    /**
     * @return Property of the element
     * This may be a collapsing of multiple properties to present the user
     * the most "approachable" property to identify the device
     */
    public Property getPrincipalProperty() {
        return principalProperty;
    }
    /**
     *
     * @param p Property
     * @see #getPrincipalProperty
     */
    public void setPrincipalProperty(Property p) {
        principalProperty = p;
    }

    /**
     * Returns null rather than throwing when the logical name cannot be read. Any exception from
     * the lookup or from localizing the value is caught, including a NullPointerException if no
     * property is found.
     */
    public String getLogicalName() {
        String s = null;
        try {
            Property p = getProperties().get(LOGICAL_NAME);
            s = p.getLocalizedValue();
        } catch (Exception ex) {
            // no logical name available; return null
        }
    return s;
    }


    //
    // Private Fields
    //

    /** Property Map */
    private final PropertyMap myProperties = new PropertyMap();
    /** Principal property; this property may be change to a sub-property */
    private Property principalProperty;

    /**
     * The field is final, so this always returns the same live map; callers add or remove
     * properties on it directly.
     */
    public final PropertyMap getProperties() {
        return myProperties;
    }

}
