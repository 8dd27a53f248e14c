/*
 * Pairs a name resource with a serializable value and turns both into display text. The canonical
 * name is the resource key and is independent of locale, so it is what properties are indexed by.
 * The localized name and value are resolved in the JVM default locale each time they are read, so
 * a later change to the default locale changes what they return. Both fields are final, so a
 * Property never points at another name or value after construction.
 */
package com.sun.netstorage.mgmt.esm.util.l10n.properties;

import com.sun.netstorage.mgmt.esm.util.l10n.Message;
import com.sun.netstorage.mgmt.esm.util.l10n.Resource;

import java.io.Serializable;
import java.util.Locale;

/**
 * A named value of an element. The name is a {@link Resource}; its key is
 * the canonical name of the property. A value that is a Resource or a
 * {@link Message} is localized when read.
 */
public class Property implements Serializable {

    static final long serialVersionUID = -4387218833195602217L;

    /** the name. */
    private final Resource myName;

    /** the value. */
    private final Serializable myValue;

    /**
     * Constructor.
     *
     * @param theName the name; its key is the canonical name
     * @param theValue the value, may be null
     */
    public Property(Resource theName, Serializable theValue) {
        // The null check comes first because every accessor dereferences myName; without it, a
        // null would only fail later as a NullPointerException far from its cause.
        if (theName == null) {
            throw new IllegalArgumentException("theName == null");
        }
        myName = theName;
        myValue = theValue;
    }

    /**
     * @return the locale-independent name (the key of the name resource)
     */
    public String getCanonicalName() {
        return myName.getKey();
    }

    /**
     * @return the name in the default locale
     */
    public String getLocalizedName() {
        return myName.getLocalizedText(Locale.getDefault());
    }

    /**
     * @return the value in the default locale; null for no value
     */
    public String getLocalizedValue() {
        // The checks run in this order: Resource, then Message, then null, then anything else. A
        // value that is both a Resource and a Message is therefore read as a Resource.
        if (myValue instanceof Resource) {
            return ((Resource) myValue).getLocalizedText(Locale.getDefault());
        } else if (myValue instanceof Message) {
            return ((Message) myValue).getLocalizedText(Locale.getDefault());
        } else if (myValue == null) {
            return null;
        }
        // Any other value is shown by its toString. For example, Integer 5 reads as "5" in every
        // locale.
        return myValue.toString();
    }

    public String toString() {
        // Uses the raw value rather than getLocalizedValue, so the text is the same in every
        // locale, and a null value prints as "null".
        return getCanonicalName() + "=" + myValue;
    }
}
