/*
 * Answers remote questions about identities by querying the identity table. Given one identity
 * (type and value), it finds the elements that carry it and returns their other identities. Each
 * public method first calls getOwners for the matching fkoid values, then getIdentities for each
 * owner. Both go through query, which borrows a pooled connection per call and flattens the result
 * into one list of strings. No state is kept between calls.
 */
package com.sun.netstorage.mgmt.esm.logic.identity.impl;

import com.sun.jade.apps.persistence.util.db.ConnectionPool;
import com.sun.netstorage.mgmt.esm.logic.identity.api.Identity;
import com.sun.netstorage.mgmt.esm.logic.identity.api.IdentityException;
import com.sun.netstorage.mgmt.esm.logic.identity.api.IdentityMap;
import com.sun.netstorage.mgmt.esm.logic.identity.api.IdentityResolutionException;
import com.sun.netstorage.mgmt.esm.logic.identity.api.IdentityResolver;
import com.sun.netstorage.mgmt.esm.logic.identity.api.IdentityType;

import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * The identity service over the <code>identity</code> table
 * (<code>fkoid, type, value, oid</code>): each row gives one identity
 * (type and value) of the element whose DBID is <code>fkoid</code>.
 */
public class IdentityResolverImpl extends UnicastRemoteObject implements IdentityResolver {

    /**
     * The UnicastRemoteObject constructor exports the object for RMI, which is why it may throw
     * RemoteException.
     */
    public IdentityResolverImpl() throws RemoteException {
        super();
    }

    public int getNumMatchingEntities(Identity theIdentity)
        throws IdentityResolutionException {
        // Counts distinct owners, so an element storing the same identity twice counts once; the
        // count is zero when no row matches.
        return getOwners(theIdentity).size();
    }

    public Identity getAlternateIdentifier(Identity theIdentity, IdentityType theType)
        throws IdentityException, IdentityResolutionException {
        // Resolution needs exactly one owner: none gives UnknownIdentity, and two or more give an
        // IdentityResolutionException that names the count.
        List owners = getOwners(theIdentity);
        if (owners.isEmpty()) {
            throw new IdentityException.UnknownIdentity(theIdentity);
        }
        if (owners.size() > 1) {
            throw new IdentityResolutionException(owners.size() + " elements have the identity "
                                                  + theIdentity.toCondensedString());
        }
        // The owner's identities come in oid order, so when it has several of the requested type,
        // the first one stored is returned. A null from the map for that type yields null.
        Identity[] ids = getIdentities((String) owners.get(0)).get(theType);
        return ids == null ? null : ids[0];
    }

    public IdentityMap[] getAlternateIdentifiers(Identity theIdentity)
        throws IdentityResolutionException {
        List owners = getOwners(theIdentity);
        // One IdentityMap per owning element; an unknown identity yields an empty array rather
        // than an exception.
        IdentityMap[] maps = new IdentityMap[owners.size()];
        for (int i = 0; i < maps.length; i++) {
            maps[i] = getIdentities((String) owners.get(i));
        }
        return maps;
    }

    /**
     * @return the fkoid of every element that has the identity
     */
    private List getOwners(Identity theIdentity) throws IdentityResolutionException {
        return query("SELECT DISTINCT fkoid FROM identity WHERE type = ? AND value = ?",
                     new String[] {theIdentity.getType().getName(), theIdentity.getValue()});
    }

    /**
     * @return all identities of the element, in the order they were stored
     */
    private IdentityMap getIdentities(String theOwner) throws IdentityResolutionException {
        List rows = query("SELECT type, value FROM identity WHERE fkoid = ? ORDER BY oid",
                          new String[] {theOwner});
        IdentityMap map = new IdentityMap();
        // query flattens the two selected columns, so entries alternate type and value. Stepping
        // by two, rows ["wwn", "A", "ip", "B"] give a wwn identity A and an ip identity B. The
        // Identity constructor takes the value first.
        for (int i = 0; i < rows.size(); i += 2) {
            map.add(new Identity((String) rows.get(i + 1),
                                 IdentityType.getInstance((String) rows.get(i))));
        }
        return map;
    }

    /**
     * Runs a query.
     *
     * @return every column of every row, row after row
     */
    private static List query(String sql, String[] params)
        throws IdentityResolutionException {
        Connection conn = null;
        try {
            conn = ConnectionPool.getConnection();
            PreparedStatement stmt = conn.prepareStatement(sql);
            for (int i = 0; i < params.length; i++) {
                stmt.setString(i + 1, params[i]);
            }
            ResultSet rs = stmt.executeQuery();
            // Reading the column count from the result lets the same flattening serve both the
            // one-column owner query and the two-column identity query.
            int columns = rs.getMetaData().getColumnCount();
            List result = new ArrayList();
            while (rs.next()) {
                for (int i = 1; i <= columns; i++) {
                    result.add(rs.getString(i));
                }
            }
            stmt.close();
            return result;
        } catch (SQLException e) {
            throw new IdentityResolutionException("Could not read the identity store", e);
        } finally {
            ConnectionPool.returnConnection(conn);
        }
    }
}
