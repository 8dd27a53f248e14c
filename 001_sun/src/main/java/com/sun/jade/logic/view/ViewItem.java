/*
 * Serializable view entry that pairs a property's display name with its value. The name is a
 * LocalizedString whose text is the property name, and it still hands that name back as given.
 */
package com.sun.jade.logic.view;

import com.sun.jade.util.locale.LocalizedString;

import java.io.Serializable;

/**
 * One line of a view of an element: a property's display name and value.
 */
public class ViewItem implements Serializable {

    /**
     * The display name of a property; its text is the property's name.
     */
    public static class Name extends LocalizedString {
        private String property;

        public Name(String property) {
            super(property);
            // Kept so callers can read back the property name exactly as given, e.g. CIM_X.Name
            // for a class-qualified item.
            this.property = property;
        }

        /**
         * @return the name of the property
         */
        public String getProperty() {
            return property;
        }
    }

    private Name displayName;
    private Object value;

    public ViewItem(String property, Object value) {
        this.displayName = new Name(property);
        this.value = value;
    }

    public Name getDisplayName() {
        return displayName;
    }

    public Object getValue() {
        return value;
    }
}
