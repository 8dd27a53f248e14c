/*
 * Serves table cells through made-up row keys. iterator lists "row0" up to "row" plus size minus
 * one, and getDataValue turns such a key back into an index into rows. Each row is a Map from
 * column key to String. Nothing in this class adds rows.
 */
package com.sun.netstorage.mgmt.esm.ui.viewbeans.topology;

import com.sun.netstorage.mgmt.esm.ui.common.TableDataHelperInterface;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * The rows of the topology snapshots table: rows <code>row0</code>,
 * <code>row1</code> ..., each with the columns of {@link #getColumnKeys}
 * (<code>Id</code> the snapshot's key). The station keeps no topology
 * snapshots, so the table has no rows.
 */
public class ListSnapshotsTableDataHelper implements TableDataHelperInterface {

    /** The columns: the snapshot's key, name and time. */
    static final String[] COLUMN_KEYS = {"Id", "Name", "Time"};

    /** The columns' headings. */
    static final String[] COLUMN_HEADERS = {
        "ListSnapshots.col.id", "ListSnapshots.col.name", "ListSnapshots.col.time"};

    private final List rows = new ArrayList();

    /** @return the column keys, which are also the table's cell names */
    public String[] getColumnKeys() {
        return COLUMN_KEYS;
    }

    /** @return the keys of the column headings */
    public String[] getColumnHeaders() {
        return COLUMN_HEADERS;
    }

    public int size() {
        return rows.size();
    }

    public Iterator iterator() {
        List keys = new ArrayList();
        // A fresh key list is built on each call.
        for (int i = 0; i < rows.size(); i++) {
            keys.add("row" + i);
        }
        return keys.iterator();
    }

    public String getDataValue(String rowKey, String columnName) {
        // A key that does not start with "row" gives null. The rest of the key must be a decimal
        // index, or parseInt throws NumberFormatException.
        if (rowKey == null || !rowKey.startsWith("row")) {
            return null;
        }
        int i = Integer.parseInt(rowKey.substring(3));
        // An index past the end gives null rather than an exception.
        return i < rows.size() ? (String) ((Map) rows.get(i)).get(columnName) : null;
    }
}
