package com.sun.netstorage.mgmt.esm.logic.identity.api;

import com.sun.jade.apps.persistence.util.db.ConnectionPool;
import com.sun.netstorage.mgmt.esm.logic.registry.api.RMIRegistryFacility;
import com.sun.netstorage.mgmt.esm.util.system.Configuration;

import java.rmi.RemoteException;
import java.rmi.registry.LocateRegistry;
import java.rmi.registry.Registry;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * This class provides methods that resolve between {@link Identity} and
 * {@link ElementType}.
 *
 * @see ElementType
 * @see Identity
 */
public class TypeResolver {

    private static final String CLASS_NAME = "TypeResolver";
    private static final String PKG_NAME =
            "com.sun.netstorage.mgmt.esm.logic.identity.api";
    /**
     * Derived bundle base name for logrb: the package name with dots turned into slashes, plus
     * "/Localization", e.g. "com/sun/netstorage/mgmt/esm/logic/identity/api/Localization".
     */
    private static final String RES_NAME =
            PKG_NAME.replace('.', '/') + "/Localization";
    private static final String COMP_NAME = "Type Resolver";

    /**
     * A <code>java.util.logging.Logger</code> for the use to write out
     * exceptions and debug statements
     */
    private static final Logger logger =
            Logger.getLogger(PKG_NAME);

    /**
     * A key for obtaining localized error messages regarding resolution failures.
     */
    private static final String ERR_RESOLVER = "type.err.resolver";

    /**
     * A key for obtaining localized error messages regarding creation of a DBID.
     */
    private static final String ERR_DBID = "type.err.dbid";

    /**
     * A key for obtaining localized error messages regarding db queries.
     */
    private static final String ERR_DB = "type.err.db";

    //various SQL queries
    private static final String QUERY =
            "SELECT flavor, vendor, model from type where dbid = ?";

    /**
     * Only a prefix: getIDs appends one "column = ?" clause for each non-null name, joined by AND.
     */
    private static final String QUERY2 =
        "SELECT dbid FROM type where ";

    /**
     * This method resolves an {@link Identity} to an {@link ElementType}.
     *
     * @param identity the Identity to be resolved.
     * @return the ElementType that matches the given Identity.
     * @throws TypeResolutionException if the resolution cannot be completed.
     */
    public static ElementType getType(Identity identity)
        throws TypeResolutionException {
        final ElementType type = null;
        Identity dbid = null;

        Connection conn = null;
        try{
            // Any exception from the DBID lookup is logged under ERR_DBID and rethrown, so the
            // query below runs only with a dbid in hand.
            dbid = getDBID(identity);
        } catch (Exception e) {
            log(Level.SEVERE, CLASS_NAME, "getType", RES_NAME, ERR_DBID,
                new Object[]{identity}, e);
            throw new TypeResolutionException(identity,
                    "Failed to get DBID.  Got exception.", e);
        }

        try {
            conn = ConnectionPool.getConnection();
            final PreparedStatement stmt = conn.prepareStatement(QUERY);
                //get results
            stmt.setString(1, dbid.getValue());
            final ResultSet rs = stmt.executeQuery();

            //if no result?
            if (!rs.next()) {
                // This is thrown inside the try, so the catch below logs it and wraps it in
                // another TypeResolutionException.
                throw new TypeResolutionException(identity,
                    "Could not resolve type for identity.  No type exists in db for given identity.");
            }

            //there should be 3 results flavor, vendor, model
            String flavor	= rs.getString(1);
            String vendor	= rs.getString(2);
            String model	= rs.getString(3);

            //these should not be null

            if ( flavor == null) flavor = "";
            if ( vendor == null) vendor = "";
            if ( model == null) model = "";

            //now create Device type and return
            final DeviceFlavor dflav 	= DeviceFlavor.getInstance(flavor);
            final ElementVendor dvend	= ElementVendor.getInstance(vendor);
            final ElementModel dmodel 	= ElementModel.getInstance(model);
            // The statement is closed only on success; the finally block hands the connection back
            // on every path.
            stmt.close();
            return ( DeviceType.getInstance(dflav, dvend, dmodel));
        } catch (Exception e) {
            // dbid is non-null here because a failed getDBID has already thrown.
            log(Level.SEVERE, CLASS_NAME, "getType", RES_NAME, ERR_DB,
                new Object[]{QUERY, dbid.getValue(), identity}, e);
            throw new TypeResolutionException(identity,
                    "Exception while querying type from DB.", e);
        } finally {
            // conn is still null if getConnection itself threw.
            ConnectionPool.returnConnection(conn);
        }
    }

    /**
     * This method resolves an {@link ElementType} to an array of
     * {@link Identity identities}.
     * If any of the member version information in <I>type</I> is <I>null</I>,
     * then all possible values of that field are used to create the Identities
     * returned.
     *
     * @param type the ElementType to be resolved.
     * @return the corresponding Identity objects that match the given type
     * @throws TypeResolutionException if the resolution cannot be completed.
     */
    public static Identity[] getIDs(ElementType type)
        throws TypeResolutionException {

	Connection conn = null;
	String qry = null;

    try {

        conn = ConnectionPool.getConnection();

        // One slot per optional column, in the order flavor, vendor, model. Slots fill from index
        // 0, so unused ones are trailing nulls.
        final String[] parms = new String[3];

        PreparedStatement stmt = null;
        ResultSet rs = null;

        qry = QUERY2;

        final String flavor = type.getFlavor() == null ? null : type.getFlavor().getName();
        final String vendor = type.getVendor() == null ? null : type.getVendor().getName();
        final String model = type.getModel() == null ? null : type.getModel().getName();

        // i counts the clauses added so far; when it is non-zero, the next clause needs " AND"
        // first. Example: flavor null, vendor "V", model "M" gives "... where  vendor = ? AND
        // model = ?" with parms {"V", "M", null}.
        int i = 0;
        final Vector results = new Vector();

        if (flavor != null) {
            parms[i++] = flavor;
            qry += " flavor = ?";
        }

        if (vendor != null) {
            if (i != 0){
                qry += " AND";
            }

            parms[i++] = vendor;
            qry += " vendor = ?";
        }

        if (model != null) {
            if (i != 0){
                qry += " AND";
            }

            parms[i++] = model;
            qry += " model = ?";
        }

        if (i == 0) {
            qry += " 1 = 1";
        }

        stmt = conn.prepareStatement(qry);

        // Because parms are packed from index 0, idx + 1 is the placeholder position. Null slots
        // are skipped.
        for (int idx = 0; idx < parms.length; idx++) {
            if (parms[idx] != null){
                stmt.setString((idx + 1), parms[idx]);
            }
        }

        rs = stmt.executeQuery();

        // No match returns null, not an empty array; callers must check.
        if (!rs.next()){
            //there was no result, just return null.
            return null;
        }

        do{
            // Each dbid column value is wrapped as an Identity of type DBID.
            results.addElement(new Identity(rs.getString(1), IdentityType.DBID));
        } while (rs.next());

        stmt.close();

        final Identity[] val = new Identity[results.size()];

        results.copyInto(val);

        return val;

    }catch(SQLException sqle){
        log(Level.SEVERE, CLASS_NAME, "getIds", RES_NAME, ERR_DB,
            new Object[]{qry}, sqle);
        // There is no identity to report, so null is cast to choose the Identity constructor
        // overload.
        throw new TypeResolutionException((Identity)null,
                "Exception while querying db.", sqle);
    } finally {
        ConnectionPool.returnConnection(conn);
    }
	}

    /**
     * Cached by getIDResolver after the first lookup.
     */
    static Class identityResolverClass;

    /**
     * Looks up the IdentityResolver, either through the RMI registry on the
     * configured port (standalone) or through the registry facility.
     * @return the IdentityResolver, or null if the lookup failed
     */
    private static IdentityResolver getIDResolver() {
        IdentityResolver idResolver = null;

        try {
            // The class is loaded once and cached. A missing class surfaces as
            // NoClassDefFoundError, an Error that the catch below does not handle.
            Class resolver = identityResolverClass != null ? identityResolverClass :
                                    (identityResolverClass = classForName("com.sun.netstorage.mgmt.esm.logic.identity.api.IdentityResolver"));

            //determine if we are standalone or not
            if (System.getProperty("standalone") != null) {
                //if we are standalone, then obtain this way
                final Registry r =
                        LocateRegistry.getRegistry(Configuration.getRMIRegistryPort());
                // In both branches the binding name is the package name of IdentityResolver.
                idResolver = (IdentityResolver) r.lookup(resolver.getPackage().getName());
            } else {
                idResolver =
                        (IdentityResolver) RMIRegistryFacility.Singleton.get().lookup(
                                resolver.getPackage().getName());
            }
        } catch (Exception ex) {
            // Failures are logged and swallowed, so callers get null.
            log(Level.SEVERE, CLASS_NAME, "getIDResolver", RES_NAME,
                ERR_RESOLVER, null, ex);
        }
        return idResolver;
    }



    /**
     * Convenience method for logging without a throwable.
     * @param level the logging level
     * @param className the name of the class doing the logging
     * @param methodName the method that is logging
     * @param resourceName the bundle name from which messages are obtained
     * @param messageKey a key for the message in bundle
     * @param params an Object[] of insertable parameters
     */
    private static void log(Level level,
                            String className,
                            String methodName,
                            String resourceName,
                            String messageKey,
                            Object[] params) {
        log(level, className, methodName, resourceName, messageKey, params, null);
    }

    /**
     * Runs logrb, and additionally logs the throwable if one is supplied.
     * @param level      the logging level
     * @param className the name of the class doing the loggin
     * @param methodName the method that is logging the execption
     * @param resourceName the bundle name from which messages are obtained
     * @param messageKey a key for the response message in bundle
     * @param params an Object[] of insertable parameters
     * @param thrown the exception that caused this, or null
     */
    private static void log(Level level,
                            String className,
                            String methodName,
                            String resourceName,
                            String messageKey,
                            Object[] params,
                            Throwable thrown) {
        // The message is looked up by key in the named bundle. The throwable goes out as a second
        // record with an empty message.
        logger.logrb(level, className, methodName, resourceName, messageKey,
                params);
        if (thrown != null) {
            logger.log(level, "", thrown);
        }
    }




    /**
     * Returns origin unchanged if it is already a DBID; otherwise asks the remote IdentityResolver
     * for the DBID form.
     */
    private static Identity getDBID(Identity origin)
        throws RemoteException, IdentityException, IdentityResolutionException {

        if (origin.getType().equals(IdentityType.DBID))
            return origin;

        // A null from getIDResolver surfaces here as NullPointerException, which getType's catch
        // wraps.
        return getIDResolver().getAlternateIdentifier(origin, IdentityType.DBID);
    }

     /**
     * <CODE>forName</CODE> variation which translates any <CODE>ClassNotFoundException</CODE> encountered into a <CODE>NoClassDefFoundError</CODE>.
     *
     * @param className name of the class to search for
     *
     * @return defined class
     *
     * @throws NoClassDefFoundError if the specified class cannot be loaded.
     */
    static Class classForName(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException cnfe) {
            throw new NoClassDefFoundError(cnfe.getMessage());
        }
    }
}
