/*
 * Writes an element's flavor, vendor and model into the type table as an update-or-insert, keyed
 * by the value of its DBID identity. persistType borrows a pooled connection, runs the statements
 * through execute, and hands the connection back whatever happens. SQL failures are wrapped in
 * TypePersistenceHelperException.
 */
package com.sun.netstorage.mgmt.esm.logic.identity.api;

import com.sun.jade.apps.persistence.util.db.ConnectionPool;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;

/**
 * Stores the {@link ElementType} of an element in the <code>type</code>
 * table, where {@link TypeResolver} reads it.
 */
public class TypePersistenceHelper {

    /**
     * Stores or replaces the type of the element.
     *
     * @param dbid the element's DBID identity
     * @param type its type; a null flavor, vendor or model is stored as null
     * @throws TypePersistenceHelperException if the table can't be written
     */
    public static void persistType(Identity dbid, ElementType type)
        throws TypePersistenceHelperException {
        // Both statements list their placeholders in the order flavor, vendor, model, dbid, so
        // this one array binds either statement.
        String[] values = {name(type.getFlavor()), name(type.getVendor()),
                           name(type.getModel()), dbid.getValue()};
        Connection conn = null;
        try {
            conn = ConnectionPool.getConnection();
            // The insert runs only when the update matched no row, so storing a type again for the
            // same element replaces the earlier values instead of adding another row.
            if (execute(conn, "UPDATE type SET flavor = ?, vendor = ?, model = ? WHERE dbid = ?",
                        values) == 0) {
                execute(conn, "INSERT INTO type (flavor, vendor, model, dbid) VALUES (?, ?, ?, ?)",
                        values);
            }
        } catch (SQLException e) {
            throw new TypePersistenceHelperException("Could not store type " + type
                                                     + " of " + dbid, e);
        } finally {
            ConnectionPool.returnConnection(conn);
        }
    }

    private static int execute(Connection conn, String sql, String[] values)
        throws SQLException {
        PreparedStatement stmt = conn.prepareStatement(sql);
        for (int i = 0; i < values.length; i++) {
            // JDBC parameters are numbered from 1.
            stmt.setString(i + 1, values[i]);
        }
        int rows = stmt.executeUpdate();
        stmt.close();
        return rows;
    }

    private static String name(AbstractInternedName theName) {
        return theName == null ? null : theName.getName();
    }
}
