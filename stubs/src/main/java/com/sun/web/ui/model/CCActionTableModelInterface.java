/*
 * Stand-in for the web user-interface component library (com.sun.web.ui),
 * which no registry serves. Written from its callers: only the members they
 * use, and what showing them needs.
 */
package com.sun.web.ui.model;

import com.iplanet.jato.model.Model;

/** The rows of an action table, walked with a cursor, each one selectable. */
public interface CCActionTableModelInterface extends Model {

    void beforeFirst();

    boolean next();

    int getNumRows();

    void setRowSelected(boolean selected);

    boolean isRowSelected();
}
