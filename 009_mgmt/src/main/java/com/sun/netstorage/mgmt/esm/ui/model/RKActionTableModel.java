/*
 * Single-page keyed action table whose constructors hand the XML location or text to the base, and
 * whose row keys are set by the caller.
 */
package com.sun.netstorage.mgmt.esm.ui.model;

import javax.servlet.ServletContext;

/** The model of an action table whose rows all show on one page. */
public class RKActionTableModel extends RKActionTableModelBase {

    /** @param path the web application's path of the table's XML */
    public RKActionTableModel(ServletContext context, String path) {
        super(context, path);
    }

    /** @param xml the table's XML text */
    public RKActionTableModel(String xml) {
        super(xml);
    }

    /** Sets the keys of the rows, in row order. */
    public void setKeys(String[] keys) {
        // A null array becomes empty, so getKeys never returns null after this call.
        this.keys = keys == null ? new String[0] : keys;
    }
}
