/*
 * Writes a tree of CIM beans for one device, and the identities and types attached to each node,
 * into the persistence store. An instance wraps one report tree and either saves it as new (beans
 * through the bean persistence service, then identity and type rows through one pooled JDBC
 * connection) or updates it, adding only identities the identity resolver does not already list.
 * The static helpers handle a single device described by an MF. They store a skeleton bean when
 * none exists, run a DeviceRegisterer to collect identities, and register them under the device's
 * DBID identity. Instance state (the connection, the system DBID and the lazily fetched
 * persistence service) is shared between the recursive helpers of one pass.
 */
package com.sun.netstorage.mgmt.esm.logic.device.registry;

import com.sun.jade.apps.persistence.service.CIMBeanPersistence;
import com.sun.jade.apps.persistence.service.ConnectionException;
import com.sun.jade.apps.persistence.service.PersistenceService;
import com.sun.jade.apps.persistence.util.db.ConnectionPool;
import com.sun.jade.cim.bean.CIM_ManagedSystemElement;
import com.sun.jade.cim.util.CIMBean;
import com.sun.jade.cim.util.CIMBeanNode;
import com.sun.jade.cim.util.CIMBeanUtil;
import com.sun.jade.logic.mf.MF;
import com.sun.jade.util.log.Report;
import com.sun.netstorage.mgmt.esm.logic.device.api.FacadeException;
import com.sun.netstorage.mgmt.esm.logic.identity.api.ElementFlavor;
import com.sun.netstorage.mgmt.esm.logic.identity.api.ElementModel;
import com.sun.netstorage.mgmt.esm.logic.identity.api.ElementType;
import com.sun.netstorage.mgmt.esm.logic.identity.api.ElementVendor;
import com.sun.netstorage.mgmt.esm.logic.identity.api.Identity;
import com.sun.netstorage.mgmt.esm.logic.identity.api.IdentityException;
import com.sun.netstorage.mgmt.esm.logic.identity.api.IdentityMap;
import com.sun.netstorage.mgmt.esm.logic.identity.api.IdentityPersistenceHelper;
import com.sun.netstorage.mgmt.esm.logic.identity.api.IdentityPersistenceHelperException;
import com.sun.netstorage.mgmt.esm.logic.identity.api.IdentityResolver;
import com.sun.netstorage.mgmt.esm.logic.identity.api.IdentityType;
import com.sun.netstorage.mgmt.esm.logic.identity.api.TypePersistenceHelper;
import com.sun.netstorage.mgmt.esm.logic.identity.api.TypePersistenceHelperException;
import com.sun.netstorage.mgmt.esm.util.system.Configuration;

import java.rmi.registry.LocateRegistry;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.Collection;
import java.util.Iterator;

import javax.wbem.cim.CIMObjectPath;
import javax.wbem.cim.CIMValue;

public class DevicePersister {

    private static final String TAG = "Device";
    /**
     * Root of the tree that persist() and update() walk; children are reached through
     * getChildren().
     */
    private CIMBeanNode report;
    /**
     * Set only while saveNew() runs; saveNewIds() and saveNewTypes() prepare their statements on
     * it, and it is returned to the pool in saveNew()'s finally block.
     */
    private Connection connection;
    /**
     * System DBID shared by every node of the tree. saveNewBeans() sets it from the root's stored
     * id, and updateBean() sets it from the first node visited if it is still null. Because it is
     * never cleared, a value from an earlier pass carries over to later ones.
     */
    private Identity sys_dbid;
    /**
     * Fetched lazily by initPersistence(); stays null if the service lookup failed.
     */
    private CIMBeanPersistence persistence;
    public static final String sccs_id = "@(#)DevicePersister.java\t1.17 02/08/05 SMI";

    public DevicePersister(CIMBeanNode report) {
        this.report = report;
    }

    /**
     * Synchronized with update() so that the two passes do not interleave on the shared connection
     * and sys_dbid fields.
     */
    public synchronized void persist() {
        saveNew();
    }

    public synchronized void update() {
        // Any failure, including a null persistence service after a failed lookup, is logged and
        // swallowed, so callers get no signal.
        try {
            initPersistence();
            updateBean(report);
        } catch (Exception e) {
            Report.error.log(e, "Error updating device");
        }
    }

    /**
     * Returns true when the proxy has no stored id, or when its stored copy is a managed system
     * element whose status is "No Contact"; any other stored state, or any exception, gives false.
     */
    public static boolean isDeviceBaseline(MF deviceMF, CIMBean proxy) {

        try {

            CIMBeanPersistence cp = PersistenceService.getService()
                    .getCIMBeanPersistence();

            if (cp.getBeanID(proxy) < 0) {

                return true;

            } else {

                // Replaces the proxy with the stored copy so that the persisted status is checked,
                // not the caller's in-memory one.
                proxy = cp.retrieveBean(proxy);

                if (proxy instanceof CIM_ManagedSystemElement &&
                        "No Contact".equals(
                                ((CIM_ManagedSystemElement) proxy)
                                        .getStatus())) {
                    return true;
                }
            }

        } catch (Exception e) {
            Report.error.log(e, "Can't determine baseline condition.");
        }
        return false;
    }

    /**
     * Makes sure a skeleton CIM instance is persisted for the device
     * so that identity info can be persisted.
     *
     * If the bean already exists in the db, its identities are
     * captured instead.
     * @param deviceMF MF which uniquely identifies this device.
     */
    public static void setupDevice(MF deviceMF) throws FacadeException {

        try {

            // The name and class name become the Name and CreationClassName keys of the object
            // path, so the same MF always maps to the same stored bean.
            String devName = deviceMF.getName();
            String devType = deviceMF.getClassName();
            if (devName == null || devType == null) {
                // Thrown inside the try, so it is also caught below, logged and rethrown wrapped
                // in a new FacadeException with the same key.
                throw new FacadeException("device.load.failed");
            }

            CIMObjectPath cop = new CIMObjectPath(devType);
            cop.addKey("Name", new CIMValue(devName));
            cop.addKey("CreationClassName", new CIMValue(devType));

            CIMBean bean = null;
            bean = CIMBeanUtil.createBean(cop);

            CIMBeanPersistence cp = PersistenceService.getService()
                    .getCIMBeanPersistence();

            long beanID = cp.getBeanID(bean);

            // If bean isn't already persisted, do this stuff ...
            if (beanID < 0) {

                // Beans that are not managed system elements are neither stored nor registered on
                // this path.
                if (bean instanceof CIM_ManagedSystemElement) {

                    CIM_ManagedSystemElement aMSE = (CIM_ManagedSystemElement) bean;

                    // All we're being asked to do is baseline at this point
                    // in the device's life cycle.
                    aMSE.setStatus("No Contact");

                    // Persist ...
                    persistDevice(deviceMF, aMSE);
                }

                // Bean already exists, persist bean's identities (if found) ...
            } else {

                CIMBeanNode beanNode = getDevReport(deviceMF, bean, beanID);
                Collection idColl = beanNode.getIdentities();

                if (idColl != null) {

                    String beanIDStr = Long.toString(beanID);
                    // For an existing bean, the overall device identity is the DBID identity whose
                    // value is the bean id, e.g. id 42 gives a DBID identity with value "42".
                    Identity overallDeviceId =
                            new Identity(beanIDStr, IdentityType.DBID);

                    Iterator i = idColl.iterator();
                    Identity id = null;

                    while (i.hasNext()) {
                        id = (Identity) i.next();
                        // Uses the duplicate-checking variant, because the bean is already in the
                        // store and some of these identities may already be registered.
                        persistIfNeeded(overallDeviceId, id.getValue(),
                                id.getType());
                    }
                    // and its type, with the vendor and model it has now
                    TypePersistenceHelper.persistType(overallDeviceId, beanNode.getType());
                }
            }

        } catch (Throwable t) {
            Report.error.log(t, "Device setup failed.");
            throw (new FacadeException("device.load.failed", t));
        }
    }

    /**
     * Builds a Report for the device by running a DeviceRegisterer on it.
     *
     * @param deviceMF     MF which the Report will be built from.
     * @param bean         Bean from the selected MF instance.
     * @param beanID       BeanID (node DBID) for the Report being built.
     * @return Report container which may have addl children (and
     *         identities associated with it).
     */
    private static CIMBeanNode getDevReport(MF deviceMF, CIMBean bean,
            long beanID) {
        // The node gets the stored id before registration so the registerer works on a node that
        // already carries its DBID.
        CIMBeanNode res = new CIMBeanNode(bean);
        res.setDbid(beanID);

        DeviceRegisterer dr = new DeviceRegisterer(deviceMF, res);
        dr.register();

        return res;
    }

    /**
     * Persist device info for the proxy.
     */
    public static Identity persistDevice(MF deviceMF, CIMBean bean) {

        try {

            CIMBeanPersistence cp = PersistenceService.getService()
                    .getCIMBeanPersistence();

            // Make certain that proxy isn't already persisted.
            long beanID = cp.getBeanID(bean);

            // An already stored bean yields its DBID identity at once, with no identity or type
            // registration.
            if (beanID >= 0) {

                return (new Identity(Long.toString(beanID), IdentityType.DBID));
            }

            cp.storeCIMBean(bean);
            // The id is read back after storing rather than taken from storeCIMBean's result.
            beanID = cp.getBeanID(bean);
            String systemElementId = Long.toString(beanID);

            Identity dbid = new Identity(systemElementId, IdentityType.DBID);

            deviceMF.getProperties();

            // If we're here, bean not found in the pf.
            persistDBID(dbid);

            // Register the dbid as the system dbid as well.
            persistNewId(dbid, systemElementId, IdentityType.SYS_DBID);

            // Capture device specific identities
            CIMBeanNode beanNode = getDevReport(deviceMF, bean, beanID);
            Collection idColl = beanNode.getIdentities();

            if (idColl != null) {
                Iterator i = idColl.iterator();
                Identity id = null;

                while (i.hasNext()) {
                    id = (Identity) i.next();
                    // No duplicate check here, since the bean was just stored and has no
                    // identities registered yet.
                    persistNewId(dbid, id);
                }
            }

            TypePersistenceHelper.persistType(dbid, beanNode.getType());

            return (dbid);

        } catch (Exception e) {
            Report.error.log(e, "Error persisting device info.");

            // A null result means an exception occurred; the bean may already be stored even
            // though its identities or type are not.
            return (null);
        }
    }

    /**
     * Persist the overall dbid without a parent identity.
     */
    public static void persistDBID(Identity overallDbid) {

        try {

            // A null parent marks this identity as a top-level entry.
            IdentityPersistenceHelper.persistIdentity(null, overallDbid);

        } catch (Exception e) {
            Report.error
                    .log(e, "Unable to register dbid:" + overallDbid.toString());
        }
    }

    /**
     * @return true if new dbid persisted; false otherwise.
     */
    private static boolean persistDBIDIfNeeded(Identity dbid) {
        try {
            // If dbid already exists, nothing to persist
            IdentityResolver ir = getIdentityResolver();
            // If the resolver lookup failed, ir is null and the call throws; the catch then logs
            // and returns false, as if nothing was persisted.
            int numBids = ir.getNumMatchingEntities(dbid);

            if (numBids != 0) {
                return false;
            }

            persistDBID(dbid);
            return true;

        } catch (Exception e) {
            Report.error
                    .log(e, "Unable to register DBID:" + dbid);
            return false;
        }
    }

    /**
     * @param dbid --we append id's to this dbid (which represent
     *             this overall device);
     */
    public static void persistNewId(Identity dbid, String keyValue,
            IdentityType keyType) {

        try {
            // The IllegalArgumentException is caught below and only logged, so callers never see
            // it. A null key value is skipped silently.
            if (dbid == null) {
                throw new IllegalArgumentException();
            } else if (keyValue == null) {
                return;
            }

            Report.debug
                    .log(TAG, "Register " + keyType.toString() + "=" + keyValue);

            IdentityPersistenceHelper.persistIdentity(dbid,
                    new Identity(keyValue, keyType));

        } catch (Exception e) {
            Report.error.log(e, "Unable to register id:" +
                    keyType + ":" + keyValue);
        }
    }

    public static void persistNewId(Identity dbid, Identity id) {

        try {
            // As in the other overload, the exception is caught and logged rather than propagated.
            if (dbid == null) {
                throw new IllegalArgumentException();
            } else if (id == null) {
                throw new IllegalArgumentException();
            }

            IdentityPersistenceHelper.persistIdentity(dbid, id);

        } catch (Exception e) {
            Report.error.log(e, "Unable to register id:" + id);
        }
    }

    /**
     * Persists the key only if the resolver does not already list the same value under the same
     * type for this dbid. For example, with existing values "a" and "b" of this type, "b" returns
     * early and "c" is written.
     */
    public static void persistIfNeeded(Identity dbid, String keyValue,
            IdentityType keyType) {

        if (keyValue == null) {
            return;
        }

        IdentityMap im = getOldIds(dbid);

        // When no unique map is found (lookup error, no match, or several maps), the check is
        // skipped and the key is written anyway.
        if (im != null) {

            Identity[] ids = im.get(keyType);

            if (ids != null) {
                for (int i = 0; i < ids.length; i++) {
                    if (keyValue.equals(ids[i].getValue())) {
                        // No action needed; id already exists in db.
                        return;
                    }
                }
            }
        }

        persistNewId(dbid, keyValue, keyType);
    }

    public static void persistIfNeeded(Identity dbid, Identity id) {

        if (id == null) {
            return;
        }

        persistIfNeeded(dbid, id.getValue(), id.getType());
    }

    private void saveNew() {

        try {

            // A failure while storing beans aborts the whole save before any identity or type rows
            // are written.
            saveNewBeans(report);
        } catch (Exception ex) {
            Report.error.log(ex, "Save beans failed.");
            return;
        }
        connection = null;
        try {
            connection = ConnectionPool.getConnection();

            // Identities are written before types, and both use the dbids that saveNewBeans()
            // placed on each node.
            saveNewIds();

            saveNewTypes();

        } catch (Exception ex) {
            Report.error.log(ex, "SaveNew failed.");
            return;
        } finally {
            if (connection != null) {

                try {
                    // Resets auto-commit to true before the connection goes back to the pool, so
                    // the next borrower gets the default mode.
                    connection.setAutoCommit(true);
                } catch (SQLException sqe) {
                    Report.error.log(sqe, "Connection cleanup FAILED");
                }

                ConnectionPool.returnConnection(connection);
            }
        }

    }

    private void saveNewBeans(CIMBeanNode rpt) throws ConnectionException {
        // If the lookup fails, persistence stays null and the store call below throws; saveNew()
        // logs that as "Save beans failed".
        initPersistence();
        long id = persistence.storeCIMBean(rpt.getBean());
        // Only a positive id sets the system DBID. Otherwise sys_dbid keeps whatever value it had,
        // possibly from an earlier pass.
        if (id > 0) {
            sys_dbid = new Identity(Long.toString(id), IdentityType.SYS_DBID);
        }
        // The root bean is passed to storeCIMBean a second time here. Under the branch in
        // saveNewBean a -1 result means the bean already has an id, and that id is then read back
        // into the node.
        saveNewBean(rpt);
    }

    private void saveNewBean(CIMBeanNode rpt) throws ConnectionException {
        CIMBean bean = rpt.getBean();
        // Any result other than -1 counts as a fresh store; -1 means the bean was already stored,
        // so its existing id is recorded on the node instead.
        if (persistence.storeCIMBean(bean) != -1) {
            rpt.resetIds();
        } else {
            // has already an id
            rpt.setDbid(persistence.getBeanID(bean));
        }

        CIMBean association = rpt.getAssociation();
        // The association bean linking this node to its parent, when present, is stored as well;
        // its id is not kept.
        if (association != null) {
            persistence.storeCIMBean(association);
        }

        Collection children = rpt.getChildren();
        if (children != null) {
            for (Iterator it = children.iterator(); it.hasNext();) {
                CIMBeanNode kid = (CIMBeanNode) it.next();
                // Depth-first: each node is stored before its children.
                saveNewBean(kid);
            }
        }

    }

    private void updateBean(CIMBeanNode rpt) throws ConnectionException,
    IdentityException, IdentityPersistenceHelperException,
    TypePersistenceHelperException {

        CIMBean bean = rpt.getBean();
        long id = persistence.getBeanID(bean);
        // The node's dbid is refreshed from the store before its identities are compared, so
        // getNodeIdentity() below can build on it.
        rpt.setDbid(id);

        // The root is visited first, so its node identity becomes the system DBID for the whole
        // tree unless one is already set.
        if (sys_dbid == null) {
            // The topLevel bean must have sysNum = dbid of the
            // topLevelBean
            sys_dbid = rpt.getNodeIdentity();
        }
        // Only beans whose added() is true get their identities reconciled; children are still
        // visited either way.
        if (bean.added()) {
            // bean is already persisted.
            updateIds(rpt, id);
        }

        Collection children = rpt.getChildren();
        if (children != null) {
            for (Iterator it = children.iterator(); it.hasNext();) {
                CIMBeanNode kid = (CIMBeanNode) it.next();
                updateBean(kid);
            }
        }

    }

    private void saveNewIds() throws SQLException {

        // One statement is reused for every row, and the finally block closes it even if the
        // recursion throws.
        PreparedStatement pstmt = connection.prepareStatement(
                "INSERT INTO identity VALUES ( ?, ?, ?)");

        try {
            // Starts from the root's children, so the root node's own identities get no rows on
            // this path.
            Collection children = report.getChildren();
            if (children != null) {
                for (Iterator it = children.iterator(); it.hasNext();) {
                    CIMBeanNode treeNode = (CIMBeanNode) it.next();
                    saveNewIds(treeNode, pstmt);
                }
            }
        } finally {
            pstmt.close();
        }

    }

    private void saveNewIds(CIMBeanNode rpt, PreparedStatement pstmt)
    throws SQLException {
        try {

            Collection ids = rpt.getIdentities();
            if (ids != null) {
                Iterator it = ids.iterator();
                long dbid = rpt.getDbid();
                // Nodes with no identities collection or a non-positive dbid get no rows at all,
                // not even the DBID row. A node with dbid 7 gets rows (7, DBID, 7), then (7, sys
                // type, sys value), then one row per identity.
                if (dbid > 0) {
                    String id = Long.toString(dbid);
                    pstmt.setString(1, id);
                    pstmt.setString(2, IdentityType.DBID.getName());
                    pstmt.setString(3, id);
                    pstmt.executeUpdate();
                        // give each bean a sysNum that is the same as the
                    // topLevelBean.
                    if (sys_dbid != null) {
                        pstmt.setString(1, id);
                        pstmt.setString(2, sys_dbid.getType().getName());
                        pstmt.setString(3, sys_dbid.getValue());
                        pstmt.executeUpdate();
                    }
                    if (it != null) {
                        while (it.hasNext()) {
                            Identity iden = (Identity) it.next();
                            pstmt.setString(1, id);
                            pstmt.setString(2, iden.getType().getName());
                            pstmt.setString(3, iden.getValue());
                            pstmt.executeUpdate();
                        }
                    }
                }
            }
        } catch (SQLException sqe) {
            // A failed insert is logged and the rest of that node's rows are skipped, but the walk
            // still continues into its children.
            Report.error.log(sqe, "Error adding id to bean " +
                    rpt.getBean().toBeanXML());
        }

        Collection children = rpt.getChildren();
        if (children != null) {
            for (Iterator it = children.iterator(); it.hasNext();) {
                CIMBeanNode node = (CIMBeanNode) it.next();
                saveNewIds(node, pstmt);
            }
        }
    }

    private void saveNewTypes() throws SQLException {
        PreparedStatement pstmt = connection.prepareStatement(
                "INSERT INTO Type VALUES ( ?, ?, ?, ?)");

        try {
            // Like saveNewIds(), this starts at the root's children, so the root gets no Type row
            // here.
            Collection children = report.getChildren();
            if (children != null) {
                for (Iterator it = children.iterator(); it.hasNext();) {
                    CIMBeanNode treeNode = (CIMBeanNode) it.next();
                    saveNewTypes(treeNode, pstmt);
                }
            }
        } finally {
            pstmt.close();
        }

    }

    private void saveNewTypes(CIMBeanNode rpt, PreparedStatement pstmt)
    throws SQLException {
        ElementType type = rpt.getType();
        try {

            // Nodes without a type get no row. Missing flavor, vendor or model parts are written
            // as null columns.
            if (type != null) {
                // flavorId
                String flavorId = null;
                ElementFlavor eflavor = type.getFlavor();
                if (eflavor != null) {
                    flavorId = eflavor.getName();
                }

                // vendorId
                String vendorId = null;
                ElementVendor evendor = type.getVendor();
                if (evendor != null) {
                    vendorId = evendor.getName();
                }

                // modelId
                String modelId = null;
                ElementModel emodel = type.getModel();
                if (emodel != null) {
                    modelId = emodel.getName();
                }

                String id = Long.toString(rpt.getDbid());
                pstmt.setLong(1, rpt.getDbid());
                pstmt.setString(2, flavorId);
                pstmt.setString(3, vendorId);
                pstmt.setString(4, modelId);
                pstmt.executeUpdate();
            }
        } catch (SQLException sqe) {
            // A failed insert is logged and the walk continues into the children.
            Report.error.log(sqe, "Error adding type for bean " +
                    rpt.getBean().toBeanXML());
        }

        Collection children = rpt.getChildren();
        if (children != null) {
            for (Iterator it = children.iterator(); it.hasNext();) {
                CIMBeanNode kid = (CIMBeanNode) it.next();
                saveNewTypes(kid, pstmt);
            }
        }
    }

    private void updateType(CIMBeanNode rpt) {

        ElementType type = rpt.getType();
        Identity nodeType = rpt.getNodeIdentity();
        // A type is written only when the node has both an identity and a type; failures are
        // logged as warnings.
        if (nodeType != null) {
            if (type != null) {
                try {
                    TypePersistenceHelper.persistType(nodeType, type);
                } catch (Exception e) {
                    Report.warning.log(e, "Could not persist type " +
                            nodeType + " " + type);

                }

            }
        }

    }

    private void updateIds(CIMBeanNode rpt, long id) {

        Identity overallDbid = rpt.getNodeIdentity();
        if (overallDbid != null) {

            // The type is written only when the DBID had no match and was just registered, so
            // existing devices keep their stored type on update.
            if (persistDBIDIfNeeded(overallDbid)) {
                updateType(rpt);
            }

            Collection ids = rpt.getIdentities();

            if (ids != null) {

                for (Iterator it = ids.iterator(); it.hasNext();) {
                    Identity iden = (Identity) it.next();
                    persistIfNeeded(overallDbid, iden);
                }
            }

            // Every node is also tied to the shared system DBID, with duplicates filtered the same
            // way as its other identities.
            if (sys_dbid != null) {

                persistIfNeeded(overallDbid, sys_dbid.getValue(),
                        IdentityType.SYS_DBID);
            }
        }

    }

    private static IdentityMap getOldIds(Identity dbid) {
        try {
            IdentityResolver ir = getIdentityResolver();
            IdentityMap[] im = ir.getAlternateIdentifiers(dbid);
            // Zero maps, several maps, a null result, or any exception (including a null resolver)
            // all give null, which makes persistIfNeeded() skip its duplicate check.
            if (im == null || im.length != 1) {
                return null;
            } else {
                return im[0];
            }
        } catch (Exception e) {
            return null;
        }
    }

    private CIMBeanPersistence initPersistence() {
        // Returns the cached service; after a failed lookup the field is still null, so the next
        // call tries again.
        if (persistence != null) {
            return persistence;
        }

        try {
            persistence = PersistenceService.getService()
                    .getCIMBeanPersistence();
        } catch (ConnectionException e) {
            Report.error.log(e, "Error Finding Persistence");
        }
        return persistence;
    }

    private static IdentityResolver getIdentityResolver() {
        try {
            // Looks up the resolver in the RMI registry at the configured host and port, bound
            // under the package name of the IdentityResolver type. Any failure is logged and gives
            // null.
            return (IdentityResolver) LocateRegistry.getRegistry(
                    Configuration.getRMIRegistryHost(),
                    Configuration.getRMIRegistryPort())
                    .lookup(IdentityResolver.class.getPackage().getName());
        } catch (Exception e) {
            Report.error.log(e, "Error getting id resolver.");
            return null;
        }
    }

}
