/*
 * Stores byte-array preferences under string keys in one database table and serves them to remote
 * callers over RMI. Every method borrows a pooled connection, runs one prepared statement, closes
 * the statement in an inner finally and returns the connection in an outer finally. No connection
 * or statement is kept between calls, so the methods share no state and can be called in any
 * order. Any SQLException is wrapped in a PreferenceException for the caller.
 */
package com.sun.netstorage.mgmt.esm.logic.preference.impl;

import com.sun.jade.apps.persistence.util.db.ConnectionPool;
import com.sun.netstorage.mgmt.esm.logic.preference.api.PreferenceException;
import com.sun.netstorage.mgmt.esm.logic.preference.api.PreferenceService;

import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * The preference service over the database's <code>preference</code> table
 * (key, value).
 */
public class PreferenceServiceImpl extends UnicastRemoteObject implements PreferenceService {

    /**
     * The implicit UnicastRemoteObject constructor exports the instance on an anonymous port, so
     * it can take remote calls as soon as it is built.
     */
    public PreferenceServiceImpl() throws RemoteException {
        super();
    }

    public byte[] getByteArray(String key) throws PreferenceException {
        Connection conn = null;
        try {
            conn = ConnectionPool.getConnection();
            PreparedStatement ps = conn.prepareStatement(
                "SELECT value FROM preference WHERE key = ?");
            try {
                ps.setString(1, key);
                ResultSet rs = ps.executeQuery();
                // Only the first row is read. No row gives null, and a row whose value is SQL NULL
                // also gives null.
                return rs.next() ? rs.getBytes(1) : null;
            } finally {
                // The statement is closed here, before the outer finally gives the connection back
                // to the pool.
                ps.close();
            }
        } catch (SQLException e) {
            throw new PreferenceException(e);
        } finally {
            ConnectionPool.returnConnection(conn);
        }
    }

    public String[] getKeys(String prefix) throws PreferenceException {
        Connection conn = null;
        try {
            conn = ConnectionPool.getConnection();
            PreparedStatement ps = conn.prepareStatement(
                "SELECT key FROM preference WHERE substr(key, 1, ?) = ? ORDER BY key");
            try {
                // Matches keys whose first prefix.length() characters equal the prefix. For prefix
                // "ui." the length 3 makes substr(key, 1, 3) of "ui.theme" equal "ui.", so that
                // key is listed. A null prefix fails on length() before any query runs, as a
                // NullPointerException rather than a PreferenceException.
                ps.setInt(1, prefix.length());
                ps.setString(2, prefix);
                ResultSet rs = ps.executeQuery();
                List keys = new ArrayList();
                while (rs.next()) {
                    keys.add(rs.getString(1));
                }
                // Keys come back sorted by the ORDER BY. No match gives an empty array, never
                // null.
                return (String[]) keys.toArray(new String[keys.size()]);
            } finally {
                ps.close();
            }
        } catch (SQLException e) {
            throw new PreferenceException(e);
        } finally {
            ConnectionPool.returnConnection(conn);
        }
    }

    public void put(String key, byte[] value) throws PreferenceException {
        Connection conn = null;
        try {
            conn = ConnectionPool.getConnection();
            // Inserts or replaces in one statement: an existing key keeps its row and gets the new
            // value. ON CONFLICT (key) needs a unique index or constraint on key.
            PreparedStatement ps = conn.prepareStatement(
                "INSERT INTO preference (key, value) VALUES (?, ?) "
                + "ON CONFLICT (key) DO UPDATE SET value = EXCLUDED.value");
            try {
                ps.setString(1, key);
                ps.setBytes(2, value);
                ps.executeUpdate();
            } finally {
                ps.close();
            }
        } catch (SQLException e) {
            throw new PreferenceException(e);
        } finally {
            ConnectionPool.returnConnection(conn);
        }
    }

    public void remove(String key) throws PreferenceException {
        Connection conn = null;
        try {
            conn = ConnectionPool.getConnection();
            PreparedStatement ps = conn.prepareStatement("DELETE FROM preference WHERE key = ?");
            try {
                ps.setString(1, key);
                // Deleting a key that is absent affects no rows and raises no error.
                ps.executeUpdate();
            } finally {
                ps.close();
            }
        } catch (SQLException e) {
            throw new PreferenceException(e);
        } finally {
            ConnectionPool.returnConnection(conn);
        }
    }
}
