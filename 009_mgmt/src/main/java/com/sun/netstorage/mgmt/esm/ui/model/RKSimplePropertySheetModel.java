/*
 * Property sheet built by calls to addProperty, which registers each label as a child and files
 * the field, unit and flags in four maps keyed by the field's name. When the sheet is shown,
 * createChild is asked for each name and hands back the registered field. getUnit, isRequired and
 * isEditable answer from the same maps.
 */
package com.sun.netstorage.mgmt.esm.ui.model;

import com.iplanet.jato.view.View;
import com.sun.web.ui.model.CCPropertySheetModel;

import java.util.HashMap;
import java.util.Map;

/**
 * A property sheet built in code rather than from XML: each property is a
 * label, the field that shows or takes its value, and a unit.
 */
public class RKSimplePropertySheetModel extends CCPropertySheetModel {

    private final Map fields = new HashMap();
    private final Map units = new HashMap();
    private final Map required = new HashMap();
    private final Map editable = new HashMap();

    public RKSimplePropertySheetModel() {
    }

    /**
     * Adds a property.
     *
     * @param label the property's label
     * @param field the view of its value
     * @param unit the value's unit, or null
     * @param isRequired whether a value must be given
     * @param isEditable whether the value can be changed
     */
    public void addProperty(String label, View field, String unit,
                            boolean isRequired, boolean isEditable) {
        // The field's name is the key of every map, so adding a second field with the same name
        // leaves the four maps with only the later field's entries.
        String name = field.getName();
        addChild(name, label);
        fields.put(name, field);
        units.put(name, unit);
        required.put(name, Boolean.valueOf(isRequired));
        editable.put(name, Boolean.valueOf(isEditable));
    }

    /** @return the unit of a property's value, or null */
    public String getUnit(String name) {
        return (String) units.get(name);
    }

    public boolean isRequired(String name) {
        // A name never added gives false, because the lookup returns null and only Boolean.TRUE
        // counts.
        return Boolean.TRUE.equals(required.get(name));
    }

    public boolean isEditable(String name) {
        return Boolean.TRUE.equals(editable.get(name));
    }

    /** @return the field of a property, else a text bound to this model */
    public View createChild(View parent, String name) {
        View field = (View) fields.get(name);
        // A name without a registered field falls through to the base model.
        return field != null ? field : super.createChild(parent, name);
    }
}
