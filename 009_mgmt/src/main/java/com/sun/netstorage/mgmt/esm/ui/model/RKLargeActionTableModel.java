/*
 * Paged variant of the keyed action table, built only from an XML path, that still takes the keys
 * of every row.
 */
package com.sun.netstorage.mgmt.esm.ui.model;

import javax.servlet.ServletContext;

/** The model of an action table that holds only the rows of the page shown. */
public class RKLargeActionTableModel extends RKActionTableModelBase {

    public RKLargeActionTableModel(ServletContext context, String path) {
        super(context, path);
    }

    /** Sets the keys of all rows, in row order. */
    public void setKeys(String[] keys) {
        // Null becomes an empty array, as in the single-page model.
        this.keys = keys == null ? new String[0] : keys;
    }
}
