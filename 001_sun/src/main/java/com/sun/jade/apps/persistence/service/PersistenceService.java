/*
 * Hands out one shared bean store that keeps each CIMBean as a Java-serialized blob in a row keyed
 * by the string form of its object path. Every store operation borrows a pooled connection, runs
 * one or two prepared statements, and in a finally block closes the statement and returns the
 * connection, so the pool gets it back on success and on failure. Callers obtain the store through
 * getCIMBeanPersistence, which first checks that the database can be reached.
 */
package com.sun.jade.apps.persistence.service;

import com.sun.jade.apps.persistence.util.db.ConnectionPool;
import com.sun.jade.cim.util.CIMBean;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;

/**
 * The station's persistence: the bean store in the database (table
 * cimbean of the schema: id, the bean's object path, the serialized bean),
 * through the connection pool.
 */
public class PersistenceService {

    private static PersistenceService service = new PersistenceService();

    /**
     * Holds no connection between calls, so one instance serves every caller.
     */
    private CIMBeanPersistence beans = new BeanStore();

    public static PersistenceService getService() {
        return service;
    }

    /**
     * @throws ConnectionException if the database cannot be reached
     */
    public CIMBeanPersistence getCIMBeanPersistence() throws ConnectionException {
        // Borrows a connection and returns it at once, only to check that the database can be
        // reached; if it cannot, ConnectionException is thrown before the store is handed out.
        ConnectionPool.returnConnection(connect());
        return beans;
    }

    /**
     * The caller owns the returned connection and must give it back to the pool, as every store
     * method does in its finally block.
     */
    private static Connection connect() throws ConnectionException {
        try {
            return ConnectionPool.getConnection();
        } catch (SQLException e) {
            throw new ConnectionException("Database not available", e);
        }
    }

    private static class BeanStore implements CIMBeanPersistence {

        public CIMBean retrieveBean(CIMBean bean)
            throws ConnectionException, NoDataFoundException {
            Connection c = connect();
            PreparedStatement s = null;
            try {
                s = c.prepareStatement(
                    "SELECT bean FROM cimbean WHERE path = ?");
                s.setString(1, path(bean));
                ResultSet rs = s.executeQuery();
                // Zero rows means nothing is stored under this path.
                if (!rs.next()) {
                    throw new NoDataFoundException("No stored bean " + path(bean));
                }
                ObjectInputStream in = new ObjectInputStream(
                    new ByteArrayInputStream(rs.getBytes(1)));
                // A missing class or corrupt bytes fall into the generic catch below and become
                // ConnectionException.
                return (CIMBean) in.readObject();
            } catch (NoDataFoundException e) {
                // This clause must stay before catch (Exception), or NoDataFoundException would be
                // rewrapped as ConnectionException.
                throw e;
            } catch (Exception e) {
                throw new ConnectionException("Unable to read " + path(bean), e);
            } finally {
                close(s);
                ConnectionPool.returnConnection(c);
            }
        }

        public long storeCIMBean(CIMBean bean) throws ConnectionException {
            Connection c = connect();
            PreparedStatement s = null;
            try {
                // Serialized once, so the same bytes feed either the UPDATE or the INSERT.
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                ObjectOutputStream out = new ObjectOutputStream(bytes);
                out.writeObject(bean);
                out.close();
                s = c.prepareStatement(
                    "UPDATE cimbean SET bean = ? WHERE path = ?");
                s.setBytes(1, bytes.toByteArray());
                s.setString(2, path(bean));
                // If one or more rows were updated, the path was already stored: the blob is
                // replaced and -1 is returned instead of an id.
                if (s.executeUpdate() > 0) {
                    return -1;
                }
                // Closed here because the finally block closes only the statement last assigned to
                // s.
                s.close();
                s = c.prepareStatement(
                    "INSERT INTO cimbean (path, bean) VALUES (?, ?) RETURNING id");
                s.setString(1, path(bean));
                s.setBytes(2, bytes.toByteArray());
                // RETURNING id makes the insert yield the generated id as a result set, which is
                // why executeQuery is used.
                ResultSet rs = s.executeQuery();
                rs.next();
                return rs.getLong(1);
            } catch (Exception e) {
                throw new ConnectionException("Unable to store " + path(bean), e);
            } finally {
                close(s);
                ConnectionPool.returnConnection(c);
            }
        }

        public void removeBean(CIMBean bean)
            throws ConnectionException, NoDataFoundException {
            int n;
            Connection c = connect();
            PreparedStatement s = null;
            try {
                s = c.prepareStatement(
                    "DELETE FROM cimbean WHERE path = ?");
                s.setString(1, path(bean));
                n = s.executeUpdate();
            } catch (SQLException e) {
                throw new ConnectionException("Unable to remove " + path(bean), e);
            } finally {
                close(s);
                ConnectionPool.returnConnection(c);
            }
            // Checked after the finally block, so the connection is already back in the pool when
            // NoDataFoundException is thrown.
            if (n == 0) {
                throw new NoDataFoundException("No stored bean " + path(bean));
            }
        }

        public long getBeanID(CIMBean bean) throws ConnectionException {
            Connection c = connect();
            PreparedStatement s = null;
            try {
                s = c.prepareStatement(
                    "SELECT id FROM cimbean WHERE path = ?");
                s.setString(1, path(bean));
                ResultSet rs = s.executeQuery();
                return rs.next() ? rs.getLong(1) : -1;
            } catch (SQLException e) {
                throw new ConnectionException("Unable to read " + path(bean), e);
            } finally {
                close(s);
                ConnectionPool.returnConnection(c);
            }
        }

        public void storeCIMBeans(CIMBean[] beans) throws ConnectionException {
            // Each bean uses its own connection; a ConnectionException stops the loop, and later
            // beans are not attempted.
            for (int i = 0; i < beans.length; i++) {
                if (beans[i] != null) {
                    storeCIMBean(beans[i]);
                }
            }
        }

        public Collection retrieveBeans(CIMBean bean) throws ConnectionException {
            // CIMBean.class matches every stored bean, so only the ElementName test filters.
            return retrieveBeans(CIMBean.class, bean);
        }

        public Collection retrieveBeans(Class beanClass, CIMBean bean)
            throws ConnectionException {
            ArrayList found = new ArrayList();
            Object element = elementName(bean);
            // With no ElementName the result is empty, and the database is never queried.
            if (element == null) {
                return found;
            }
            Connection c = connect();
            PreparedStatement s = null;
            try {
                s = c.prepareStatement(
                    "SELECT bean FROM cimbean WHERE path <> ?");
                s.setString(1, path(bean));
                ResultSet rs = s.executeQuery();
                while (rs.next()) {
                    Object o = new ObjectInputStream(
                        new ByteArrayInputStream(rs.getBytes(1))).readObject();
                    // Two beans that both carry ElementName "X" are associated, provided the
                    // candidate is an instance of beanClass.
                    if (beanClass.isInstance(o) && element.equals(elementName((CIMBean) o))) {
                        found.add(o);
                    }
                }
                return found;
            } catch (Exception e) {
                throw new ConnectionException("Unable to read the beans of " + path(bean), e);
            } finally {
                close(s);
                ConnectionPool.returnConnection(c);
            }
        }

        private static Object elementName(CIMBean bean) {
            // Any other CIMBean exposes no properties here, yields null, and so has no associates.
            return bean instanceof com.sun.jade.cim.util.CIMBeanBase
                ? ((com.sun.jade.cim.util.CIMBeanBase) bean).getProperty("ElementName") : null;
        }

        private static String path(CIMBean bean) {
            return bean.getCIMObjectPath().toString();
        }

        private static void close(PreparedStatement s) {
            if (s != null) {
                // Close errors are ignored so they cannot replace the result or the exception
                // already thrown.
                try {
                    s.close();
                } catch (SQLException e) {
                }
            }
        }
    }
}
