/*
 * Keeps row keys and preset selection keys next to the XML-built CCActionTableModel; subclasses
 * fill the keys. Both getters return the stored arrays themselves, so changing a returned array
 * changes the model.
 */
package com.sun.netstorage.mgmt.esm.ui.model;

import com.sun.web.ui.model.CCActionTableModel;

import javax.servlet.ServletContext;

/**
 * An action table model whose rows have keys (the ids of what the rows
 * show), so that the selected rows are known by key across requests; preset
 * keys are rows to show selected.
 */
public class RKActionTableModelBase extends CCActionTableModel {

    /**
     * Starts empty so getKeys has an array before any row is set.
     */
    protected String[] keys = new String[0];
    /**
     * Stays null until set, which means no preset selection.
     */
    protected String[] presetKeys;

    public RKActionTableModelBase(ServletContext context, String path) {
        super(context, path);
    }

    public RKActionTableModelBase(String xml) {
        super(xml);
    }

    /** @return the keys of the rows, in row order */
    public String[] getKeys() {
        return keys;
    }

    /** @return the keys of the rows to show selected, or null */
    public String[] getPresetKeys() {
        return presetKeys;
    }

    public void setPresetKeys(String[] presetKeys) {
        this.presetKeys = presetKeys;
    }
}
