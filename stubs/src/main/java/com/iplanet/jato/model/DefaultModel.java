/*
 * Stand-in for the JATO application framework (com.iplanet.jato), which no
 * registry serves. Written from its callers: only the members they use.
 */
package com.iplanet.jato.model;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A model of rows of named values with a cursor: <code>setValue</code> and
 * <code>getValue</code> work on the current row (a new model has no rows:
 * its first <code>setValue</code> makes the first one), <code>appendRow</code>
 * adds a row and makes it current, <code>beforeFirst</code> and
 * <code>next</code> walk the rows.
 */
public class DefaultModel implements Model {

    private final List rows = new ArrayList();
    private int location = 0;

    public DefaultModel() {
    }

    public Object getValue(String name) {
        if (rows.isEmpty()) {
            return null;
        }
        return currentRow().get(name);
    }

    public void setValue(String name, Object value) {
        if (rows.isEmpty()) {
            rows.add(new HashMap());
            location = 0;
        }
        currentRow().put(name, value);
    }

    /** Adds an empty row and makes it the current one. */
    public void appendRow() {
        rows.add(new HashMap());
        location = rows.size() - 1;
    }

    /** Removes every row. */
    public void clear() {
        rows.clear();
        location = 0;
    }

    /** Puts the cursor before the first row. */
    public void beforeFirst() {
        location = -1;
    }

    /** @return whether the cursor moved to a next row */
    public boolean next() {
        if (location + 1 >= rows.size()) {
            return false;
        }
        location++;
        return true;
    }

    /** @return the number of rows */
    public int getNumRows() {
        return rows.size();
    }

    /** @return the current row's index */
    public int getRowIndex() {
        return location;
    }

    /** Makes a row the current one. */
    public void setRowIndex(int index) {
        location = index;
    }

    /** @return the current row's values */
    protected Map currentRow() {
        if (location < 0 || location >= rows.size()) {
            throw new IllegalStateException("No current row: " + location);
        }
        return (Map) rows.get(location);
    }

    /** @return the rows (maps of values), in order */
    protected List getRows() {
        return rows;
    }
}
