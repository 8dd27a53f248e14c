/*
 * Collects Property objects in a LinkedHashMap keyed by canonical name. Lookups use the
 * locale-independent key, and iteration follows the order in which names were first inserted.
 */
package com.sun.netstorage.mgmt.esm.util.l10n.properties;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.Set;

/**
 * Properties keyed by their canonical names, in the order they were put.
 * A property put under a name already present replaces the earlier one.
 */
public class PropertyMap implements Serializable {

    static final long serialVersionUID = 2918417326450125547L;

    /** canonical name to Property. */
    private final LinkedHashMap myProperties = new LinkedHashMap();

    /**
     * Puts a property under its canonical name.
     *
     * @param theProperty the property
     */
    private void put(Property theProperty) {
        // Putting a name that is already present replaces the Property but keeps the key's first
        // position, because LinkedHashMap keeps the first insertion order. For example, putting a,
        // then b, then a again iterates as a, b.
        myProperties.put(theProperty.getCanonicalName(), theProperty);
    }

    /**
     * Puts properties under their canonical names, in order.
     *
     * @param theProperties the properties
     */
    public void putAll(Property[] theProperties) {
        // A null array throws NullPointerException at once. A null element throws inside put when
        // its canonical name is read, and the elements before it stay in the map.
        for (int i = 0; i < theProperties.length; i++) {
            put(theProperties[i]);
        }
    }

    /**
     * @param theCanonicalName a canonical name
     * @return the property of that name, or null
     */
    public Property get(String theCanonicalName) {
        return (Property) myProperties.get(theCanonicalName);
    }

    /**
     * @return the canonical names, in order
     */
    public Set keySet() {
        // Returns a live view of the map, not a copy, so it shows later puts.
        return myProperties.keySet();
    }

    public String toString() {
        // Lists each Property through its own toString, for example "[a=1, b=2]".
        return myProperties.values().toString();
    }
}
