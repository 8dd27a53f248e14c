/*
 * Hands out JDBC connections, reusing ones given back through returnConnection before opening new
 * ones with DriverManager and the URL, user and password read from Configuration. Idle connections
 * sit in one static list shared by all callers and guarded by locking on that list.
 */
package com.sun.jade.apps.persistence.util.db;

import com.sun.netstorage.mgmt.esm.util.system.Configuration;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.LinkedList;

/**
 * The station's JDBC connections. Connections are opened with the settings
 * <code>esm.jdbc.url</code>, <code>esm.jdbc.user</code> and
 * <code>esm.jdbc.password</code> and kept for reuse once returned.
 */
public class ConnectionPool {

    public static final String URL = "esm.jdbc.url";

    public static final String USER = "esm.jdbc.user";

    public static final String PASSWORD = "esm.jdbc.password";

    /**
     * Returned connections, oldest first; nothing caps its size.
     */
    private static final LinkedList idle = new LinkedList();

    /**
     * @return an open connection: a returned one, else a new one
     * @throws SQLException if the database can't be reached
     */
    public static Connection getConnection() throws SQLException {
        synchronized (idle) {
            // A connection that was closed while idle is dropped and the next one tried. A new
            // connection is opened only after the lock is released, so a slow database doesn't
            // hold up callers returning connections.
            while (!idle.isEmpty()) {
                Connection conn = (Connection) idle.removeFirst();
                if (!conn.isClosed()) {
                    return conn;
                }
            }
        }
        return DriverManager.getConnection(Configuration.getProperty(URL),
                                           Configuration.getProperty(USER),
                                           Configuration.getProperty(PASSWORD));
    }

    /**
     * Hands a connection back for reuse.
     *
     * @param conn a connection from {@link #getConnection}, or null
     */
    public static void returnConnection(Connection conn) {
        // A null is ignored, so callers can return in a finally block even when getConnection
        // failed.
        if (conn != null) {
            synchronized (idle) {
                idle.addLast(conn);
            }
        }
    }
}
