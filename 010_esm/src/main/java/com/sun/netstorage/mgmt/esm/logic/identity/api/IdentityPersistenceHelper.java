package com.sun.netstorage.mgmt.esm.logic.identity.api;

import com.sun.jade.apps.persistence.util.db.ConnectionPool;
import com.sun.netstorage.mgmt.esm.logic.registry.api.RMIRegistryFacility;

import java.rmi.RemoteException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.logging.Level;
import java.util.logging.Logger;

public class IdentityPersistenceHelper {

    /* Localization constants */

    private static final String CLASS_NAME = "IdentityPersistenceHelper";
    private static final String PKG_NAME = "com.sun.netstorage.mgmt.esm.logic.identity.api";
    private static final String RES_NAME = "com/sun/netstorage/mgmt/esm/logic/identity/api/Localization";
    private static final String COMP_NAME = CLASS_NAME;

    private static final Logger logger = Logger.getLogger(PKG_NAME);

    /* messages */
    private static final String ERR_RESOLVER = "id.err.resolver";
    private static final String ERR_DELETE_FAILED = "id.err.db.deleteFailed";
    private static final String ERR_INSERT_FAILED = "id.err.db.insertFailed";
    private static final String ERR_CREATE_DBID_FAILED = "id.err.db.createDBIDFailed";
    private static final String ERR_DB = "id.err.db";
    private static final String ERR_DB_LIST = "id.err.db.list";
    private static final String ERR_RESOLVE_DBID = "id.err.resolve.dbid";
    private static final String ERR_DELETE_ALL_FAILED = "id.err.db.deleteAllFailed";

    private static IdentityResolver idResolver = null;

    /**
     * Looks up the resolver lazily in the RMI registry. If the lookup fails it is logged and null
     * is returned, and the next call tries again. Callers that use the null result get a
     * NullPointerException, which their catch blocks wrap.
     */
    private static IdentityResolver getIdentityResolver() {

        if (null == idResolver) {
            Class ir = null;

            // Loads this class at runtime
            if(identityResolverClass == null) {
                // The class is loaded once and cached. loadClass turns a missing class into
                // NoClassDefFoundError.
                ir = identityResolverClass = loadClass("com.sun.netstorage.mgmt.esm.logic.identity.api.IdentityResolver");
            } else {
                ir = identityResolverClass;
            }

            try {
                // The resolver is registered under the package name of its interface
                Object obj = RMIRegistryFacility.Singleton.get().lookup(ir.getPackage().getName());
                idResolver = (IdentityResolver) obj;
            } catch (Exception ex) {
                log(Level.SEVERE, CLASS_NAME, "getIdentityResolver", RES_NAME, 
                    ERR_RESOLVER, null, ex);
            }
        }

        return idResolver;    
    }

    /**
     * This method is for deleting an alternate identity stored in the identity
     * persistent store, associated with the identity represented by the parameter
     * <code>baseId</code>.  For example, if you want to delete the association 
     * between an FRU identity and a certain IP address, call this method with 
     * <code>baseId</code> being the FRU identity and <code>altId</code> being the 
     * IP address.
     *
     * @param baseId the Identity instance that the caller wants to dissociate
     * from the alternate identifier.  You can also pass null here if you simply want
     * to delete from the identity persistent store a simple identity such as an
     * IP address, WWN, etc.
     * @param altId the alternate identity that is related to the identifier
     * being passed into <code>baseId</code>.  You must also pass a non-null value here.
     *
     * @throws IdentityException if one or both of the parameter identities do not exist
     * in the identity persistence store.
     * @throws IdentityPersistenceHelperException if anything goes wrong with deleting
     * the identity from the persistent store.
     */
    public static void deleteIdentity(Identity baseId, Identity altId)
        throws IdentityException, IdentityPersistenceHelperException {

        //resolve baseId and throw an exception if it is invalid
        try {
            // The UnknownIdentity thrown here is caught by the catch below, so callers receive it
            // wrapped in IdentityPersistenceHelperException rather than as IdentityException.
            if (baseId != null)
                if (getIdentityResolver().getNumMatchingEntities(baseId) == 0) { 
                    throw new IdentityException.UnknownIdentity(baseId);
                } 

        } catch (Exception ex) {
            log(Level.SEVERE, CLASS_NAME, "deleteIdentity", RES_NAME, 
                ERR_RESOLVER, null, ex);
            throw new IdentityPersistenceHelperException("Exception while calling"
                             +" resolver to resolve DBID " + baseId, ex);
        }

        Connection conn = null;
        String browseTag = null;
        String altIdValue = null;
        String baseIdValue = null;
        String sql = null;
        PreparedStatement delStmt = null;

        try {
            // altId must be non-null; a null altId ends as a wrapped NullPointerException.
            browseTag = altId.getType().getName();
            altIdValue = altId.getValue();
            // Without a base, the row's fkoid is the alternate value itself, which is the shape
            // used for stand-alone identities.
            if (baseId != null)
                baseIdValue = baseId.getValue();
            else
                baseIdValue = altIdValue;            

            sql = "DELETE FROM identity WHERE fkoid = ? AND type = ? and value = ?";

            conn = IdentityPersistenceHelper.getConnection();

            delStmt = conn.prepareStatement(sql);

            delStmt.setString(1, baseIdValue);
            delStmt.setString(2, browseTag);
            delStmt.setString(3, altIdValue); 
            int rt = delStmt.executeUpdate();
            // Exactly one row must go. Zero matches or duplicates both fail. The exception thrown
            // here is caught below, logged a second time and wrapped.
            if (rt != 1) {
                log(Level.SEVERE, CLASS_NAME, "deleteIdentity", RES_NAME, 
                    ERR_DELETE_FAILED, new Object[] {sql, baseIdValue, browseTag, 
                    altIdValue, new Integer(rt)});

                throw new IdentityPersistenceHelperException("Delete failed."
                        + "  SQL execution result was " + rt);
            }
        } catch (Exception ex) {
        
            log(Level.SEVERE, CLASS_NAME, "deleteIdentity", RES_NAME, ERR_DB, 
                new Object[] {sql, baseIdValue, browseTag, altIdValue}, ex);

            throw new IdentityPersistenceHelperException("Exception while "
                                             + "executing sql.", ex);
        } finally {
            try {
                if (delStmt != null)
                    delStmt.close();
            } catch (java.sql.SQLException sqlex) {
            }
            returnConnection(conn);
        }
    }

    /**
     * This method is for deleting all alternate identities stored in the identity
     * persistent store that are associated with the identity represented by the 
     * parameter <code>baseId</code>.  For example, if you want to delete all the 
     * associations between an FRU identity and any alternate identity (e.g.
     * WWNs, IP addresses, etc), call this method with  <code>baseId</code> being 
     * the FRU identity.  If you only want to delete one alternate identity to
     * with the identity to be erased, use the other <code>deleteIdentity()</code>
     * method which has an <code>altId</code> parameter.
     *
     * @param baseId the Identity instance that the caller wants to delete from
     * the persistent store.  Passing null, or an identity that cannot be
     * resolved to a DBID, results in an exception.
     *
     * @throws IdentityException if the identity in baseId does not exist
     * in the identity persistence store.
     * @throws IdentityPersistenceHelperException if anything goes wrong with deleting
     * the identities from the persistent store.
     *
     */
    public static void deleteIdentities(Identity baseId)
                throws IdentityException, IdentityPersistenceHelperException {

        // get the alternate ID
        Identity altId = null;

        // Rows are keyed by the base's DBID, so it must be resolved first. A null baseId skips
        // resolution and then fails as InvalidIdentity, which is also wrapped.
        if (baseId != null) { 
            try { 
                altId = getIdentityResolver().getAlternateIdentifier(
                        baseId,
                        IdentityType.DBID); 
            } catch (Exception ex) {
                log(Level.SEVERE, CLASS_NAME, "deleteIdenties", RES_NAME, 
                    ERR_RESOLVE_DBID, new Object[] {baseId.getType(), 
                        baseId.getValue()}, ex);

                throw new IdentityPersistenceHelperException("Exception while "
                                             + "calling resolver to resolve DBID " 
                                             + baseId, ex);
            }
        }

        Connection conn = null;

        String altIdValue = null;
        // Removes every row owned by the DBID, including the DBID's own row, whose fkoid equals
        // its value.
        String sql = "DELETE FROM identity WHERE fkoid = ?";
        PreparedStatement delStmt = null;

        try {
            // Throw an exception if no valid DBID could be resolved.
            if (altId == null)
                throw new IdentityException.InvalidIdentity(baseId);

            altIdValue = altId.getValue();

            conn = IdentityPersistenceHelper.getConnection();

            delStmt = conn.prepareStatement(sql);
            delStmt.setString(1, altIdValue);

            int rt = delStmt.executeUpdate();
            // Deleting nothing counts as failure; any number of rows from one up succeeds.
            if (rt < 1){
                log(Level.SEVERE, CLASS_NAME, "deleteIdentities", RES_NAME, 
                    ERR_DELETE_ALL_FAILED, new Object[] {altIdValue});

                throw new IdentityPersistenceHelperException(
                        "Delete failed.  SQL execution result was " + rt);
            }
        } catch (Exception ex) {
            log(Level.SEVERE, CLASS_NAME, "deleteIdentities", RES_NAME, ERR_DB_LIST, 
                new Object[] {sql, altIdValue}, ex);

            throw new IdentityPersistenceHelperException("Exception while "
                                             + "executing sql.", ex);
        } finally {
            try {
                if (delStmt != null)
                    delStmt.close();
            } catch (java.sql.SQLException sqlex) {
            }
            returnConnection(conn);
        }
    }

    /**
     * This method is for persisting an alternate identity into the persistence
     * store for this identity resolver implementation.  For example, if you are 
     * persisting an IP address associated with an FRU, calling this method 
     * on the FRU identity (<code>baseId</code>> and IP address (<code>altId</code>)
     * would create an associate between the two.  You must have previously created
     * the identity instance being passed in as the <code>baseId</code> parameter before
     * using this method.  Use the createDBID method provided by this persistence
     * helper class to create the base identity instance.
     *
     * @param baseId the Identity instance that the caller wants to associate
     * with the alternate identifier being passed in <code>altId</code>.  
     * You can also pass null here if you simply want
     * to persist a simple identity such as an IP address, WWN, etc.
     * @param altId the alternate identity that is to be related to the identifier
     * being passed into <code>baseId</code>.  You must also pass a non-null value here.
     *
     * @throws IdentityException if the baseId identity does not exist in the identity
     * persistence store.
     * @throws IdentityPersistenceHelperException if anything goes wrong with persisting
     * the identities to the persistent store.
     */
    public static void persistIdentity(Identity baseId, Identity altId)
                throws IdentityException, IdentityPersistenceHelperException {

        //resolve baseId and throw an exception if it is invalid
        try {
            // Same check as in deleteIdentity; UnknownIdentity is wrapped by the catch below.
            if (baseId != null)
                if (getIdentityResolver().getNumMatchingEntities(baseId) == 0) { 
                    throw new IdentityException.UnknownIdentity(baseId);
                } 

        } catch (Exception ex) {
            log(Level.SEVERE, CLASS_NAME, "persistIdentity", RES_NAME, 
                ERR_RESOLVER, null, ex);
            throw new IdentityPersistenceHelperException("Exception while calling"
                             +" resolver to resolve DBID " + baseId, ex);
        }

        Connection conn = null;
        String browseTag = null;
        String altIdValue = null;
        String baseIdValue = null;
        String sql = null;
        PreparedStatement inStmt = null;

        try {
            browseTag = altId.getType().getName();
            altIdValue = altId.getValue();
            if (baseId != null)
                baseIdValue = baseId.getValue();
            else
                baseIdValue = altIdValue;

            conn = IdentityPersistenceHelper.getConnection();
            
            // Do an existnce check before createing.  If it exists don't do anything
            inStmt = conn.prepareStatement("SELECT count(*) from identity " +
                             "where fkoid=? and type=? and value=?");
            inStmt.setString(1, baseIdValue);
            inStmt.setString(2, browseTag);
            inStmt.setString(3, altIdValue);
            ResultSet rs = inStmt.executeQuery();
            // count(*) always returns exactly one row, so next() is not checked.
            rs.next();
            int count = rs.getInt(1);
            rs.close();
            inStmt.close();
            if (count > 0) {
                return;
            }

            // Values are positional and bound in the same fkoid, type, value order as the query
            // above.
            sql = "INSERT INTO identity VALUES ( ?, ?, ?)";
            inStmt = conn.prepareStatement(sql);

            inStmt.setString(1, baseIdValue);
            inStmt.setString(2, browseTag);
            inStmt.setString(3, altIdValue); 
            int rt = inStmt.executeUpdate();
            if (rt != 1) {
                log(Level.SEVERE, CLASS_NAME, "persistIdentity", RES_NAME, ERR_INSERT_FAILED, 
                    new Object[] {sql, baseIdValue, browseTag, altIdValue, new Integer(rt)});

                throw new IdentityPersistenceHelperException("Insert failed.  "
                                                         +"SQL execution result was " + rt);
            }
        } catch (Exception ex) {
            log(Level.SEVERE, CLASS_NAME, "persistIdentity", RES_NAME, ERR_DB, 
                new Object[] {sql, baseIdValue, browseTag, altIdValue}, ex);

            throw new IdentityPersistenceHelperException("Exception while "
                                             + "executing sql.", ex);
        } finally {
            // This close may repeat the one above; closing an already-closed JDBC Statement has no
            // effect.
            try {
                if (inStmt != null)
                    inStmt.close();
            } catch (java.sql.SQLException sqlex) {
            }
            returnConnection(conn);
        }
    }

    /**
     * Creates a new DBID and returns it as an <code>Identity</code> object.
     * The DBID is generated via JDBC by updating the DBID placeholder row
     * in the persistent store with new row and retrieving its identifier.
     */
    public static synchronized Identity createDBID()
                                              throws IdentityPersistenceHelperException {

        Identity dbid = null;
        long dbidLong = -99;
        boolean success = true;
        boolean setSuccess = true;

        final String type = IdentityType.DBID.getName(); 
        final String sql = "INSERT INTO identity VALUES ( -99, '" + type + "', -99 )";
        Connection conn = null;

        String  dbidSetValue = null;
        try { 
            conn = IdentityPersistenceHelper.getConnection();
            final Statement stmt = conn.createStatement();
            ResultSet rs = stmt.executeQuery(
                    "SELECT oid FROM identity WHERE fkoid = -99" );

            // If we got no results, then throw the placeholder row
            // into the identity table and requery for its identifier.
            // Otherwise, grab the value of the current placeholder row.
            if (!rs.next()) {
                // Placeholder value and fkoid are both -99; only its oid is read back.
                stmt.executeUpdate(sql);
                rs = stmt.executeQuery(
                        "SELECT oid FROM identity WHERE fkoid = -99" );
                // If the requery finds no row, success becomes false, which forces setSuccess
                // false and the failure below.
                success = success && rs.next();
            }

            dbidLong = rs.getLong(1);
            rs.close();
            stmt.close();
            dbidSetValue = Long.toString(dbidLong);

            PreparedStatement inStmt = conn.prepareStatement(
                                     "UPDATE identity SET fkoid = ?, " +
                                     "value = ? WHERE fkoid = -99");
            inStmt.setString(1,dbidSetValue);
            inStmt.setString(2,dbidSetValue);

            // The update must hit exactly one row, so two leftover placeholders also fail.
            setSuccess = success && inStmt.executeUpdate() == 1;            
            inStmt.close();
            dbid = new Identity(dbidSetValue, IdentityType.DBID); 
        } catch (Exception ex) {
            final String errValue = Long.toString(dbidLong);
            log(Level.SEVERE, CLASS_NAME, "persistIdentity", RES_NAME, 
                ERR_CREATE_DBID_FAILED, new Object[] {errValue}, ex);

            throw new IdentityPersistenceHelperException("Exception while "
                                             + "creating DBID.", ex);
        } finally {
            returnConnection(conn);
        }

        // Checked after the finally block, so the connection is already returned when this throws.
        if (!setSuccess) {
            log(Level.SEVERE, CLASS_NAME, "persistIdentity", RES_NAME, 
                ERR_CREATE_DBID_FAILED, new Object[] {dbidSetValue});

            throw new IdentityPersistenceHelperException("Create DBID failed."
                  + "  DBID to be set was " + dbidSetValue);
        }

        return dbid;
    }

    /* Logger utility methods */
    private static void log(Level level, String className, String methodName, String resName,
                            String messageName, Object[] params) {
        log(level, className, methodName, resName, messageName, params, null);
    }

    private static void log(Level level, String className, String methodName, String resName,
                            String messageName, Object[] params, Throwable exception) {

        // messageName is a key in the RES_NAME bundle. The throwable is logged as a separate
        // record with an empty message.
        logger.logrb(level,
                     className,
                     methodName,
                     resName,
                     messageName,
                     params);

        if (exception != null) {
            logger.log(level, "", exception);
        }
    }

    /* Connection pool access methods */
    private static Connection getConnection() throws RemoteException, SQLException{

        return ConnectionPool.getConnection();
    }

    private static void returnConnection(Connection conn) {

        ConnectionPool.returnConnection(conn);
    }

    //Testing driver    
    public static void main(String[] args) throws Exception {

        Identity dbid = new Identity("6", IdentityType.DBID);
        Identity hostId = new Identity("yahoo", IdentityType.HOSTNAME);

        System.out.println("Creating DBID 6");
        IdentityPersistenceHelper.persistIdentity(null, dbid);
        System.out.println("Creating hostname identity related to DBID 6");
        IdentityPersistenceHelper.persistIdentity(dbid, hostId);
        System.out.println("Deleting hostname identity related to DBID 6");
        IdentityPersistenceHelper.deleteIdentity(dbid, hostId);
        System.out.println("Deleting DBID 6 itself");
        IdentityPersistenceHelper.deleteIdentity(null, dbid);
    }

    static Class identityResolverClass = null;
    /**
     * Converts ClassNotFoundException into NoClassDefFoundError so that callers need no checked
     * handling.
     */
    static Class loadClass(String className)
    {
        /* load class */
        try
        {
            return Class.forName(className);
        }
        catch(ClassNotFoundException cnfe)
        {
            throw new NoClassDefFoundError(cnfe.getMessage());
        }
    }
}
