/*
 * Serves the asset service from two sources: the systems the local installer service reports as
 * installed, and database tables. Each installed MF is tied to its database id (DBID) by looking
 * up its device subject as a COP identity. That DBID keys its stored type, its component beans and
 * its annotation row. Service access points live in asset_sap and are attached through
 * asset_sap_map keys of the form asset:DBID, type:flavor/vendor/model or all. Every SQL helper
 * borrows a pooled connection for one statement and returns it in finally, and one shared instance
 * is created on demand.
 */
package com.sun.jade.services.asset;

import com.sun.jade.apps.discovery.InstallerService;
import com.sun.jade.apps.discovery.InstallerServiceFinder;
import com.sun.jade.apps.discovery.InstallerServiceImpl;
import com.sun.jade.apps.persistence.util.db.ConnectionPool;
import com.sun.jade.cim.bean.CIM_FibrePort;
import com.sun.jade.cim.bean.CIM_LogicalDevice;
import com.sun.jade.cim.bean.CIM_ManagedSystemElement;
import com.sun.jade.cim.util.CIMBean;
import com.sun.jade.cim.util.CIMBeanBase;
import com.sun.jade.cim.util.CIMBeanIdentityUtil;
import com.sun.jade.device.util.DeviceConfig;
import com.sun.jade.event.EventGenerator;
import com.sun.jade.logic.mf.MF;
import com.sun.jade.util.log.Report;
import com.sun.netstorage.mgmt.esm.logic.asset.api.AssetAnnotation;
import com.sun.netstorage.mgmt.esm.logic.asset.api.AssetConstants;
import com.sun.netstorage.mgmt.esm.logic.asset.api.AssetDetails;
import com.sun.netstorage.mgmt.esm.logic.asset.api.AssetException;
import com.sun.netstorage.mgmt.esm.logic.asset.api.AssetNotFoundException;
import com.sun.netstorage.mgmt.esm.logic.asset.api.AssetQuery;
import com.sun.netstorage.mgmt.esm.logic.asset.api.DataSourceUnavailableException;
import com.sun.netstorage.mgmt.esm.logic.asset.api.SAP;
import com.sun.netstorage.mgmt.esm.logic.discovery.impl.ComponentIdentifier;
import com.sun.netstorage.mgmt.esm.logic.domainmodel.api.Asset;
import com.sun.netstorage.mgmt.esm.logic.domainmodel.api.DomainModelAccessException;
import com.sun.netstorage.mgmt.esm.logic.domainmodel.api.DomainModelFacility;
import com.sun.netstorage.mgmt.esm.logic.identity.api.ComponentFlavor;
import com.sun.netstorage.mgmt.esm.logic.identity.api.DeviceFlavor;
import com.sun.netstorage.mgmt.esm.logic.identity.api.DeviceType;
import com.sun.netstorage.mgmt.esm.logic.identity.api.ElementModel;
import com.sun.netstorage.mgmt.esm.logic.identity.api.ElementType;
import com.sun.netstorage.mgmt.esm.logic.identity.api.ElementVendor;
import com.sun.netstorage.mgmt.esm.logic.identity.api.Identity;
import com.sun.netstorage.mgmt.esm.logic.identity.api.IdentityException;
import com.sun.netstorage.mgmt.esm.logic.identity.api.IdentityType;
import com.sun.netstorage.mgmt.esm.logic.service.api.ElementConnectivity;
import com.sun.netstorage.mgmt.esm.logic.service.api.ElementDetails;
import com.sun.netstorage.mgmt.esm.logic.service.api.ElementSummary;
import com.sun.netstorage.mgmt.esm.logic.service.api.PortSummary;
import com.sun.netstorage.mgmt.esm.util.l10n.Resource;
import com.sun.netstorage.mgmt.esm.util.l10n.properties.Property;

import java.io.ByteArrayInputStream;
import java.io.ObjectInputStream;
import java.io.Serializable;
import java.rmi.RemoteException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

/**
 * The asset inventory behind the asset service. The assets are the devices whose facades
 * are installed in this station; their type (flavor, vendor, model), identities and
 * components are those the device persister stored for them (tables <code>identity</code>,
 * <code>type</code> and <code>cimbean</code>), a vendor and model it did not store those of
 * the domain model's asset. Annotations and service access points are kept
 * in the tables <code>asset_annotation</code>, <code>asset_sap</code> and
 * <code>asset_sap_map</code>. Support applications are launched by the launchers of this
 * package.
 */
public class AssetRepository {

    /** The bundle of the property names of the assets. */
    public static final String BUNDLE = "com.sun.netstorage.mgmt.esm.logic.asset.api.Localization";

    /** Property name: the type of a component. */
    public static final String COMPONENT_TYPE = "header.type";

    /** Property name: whether a device is monitored. */
    public static final String MONITORED = "header.monitored";

    /** The map key prefixes of asset_sap_map. */
    private static final String ASSET_KEY = "asset:";
    /**
     * Type keys read type:flavor/vendor/model, e.g. type:switch/V/M; getDeviceTypesFor splits them
     * back apart on the slashes.
     */
    private static final String TYPE_KEY = "type:";
    /**
     * Key used when no device type is given, so getAppLocation's type fallback for an untyped
     * asset reads the all mapping.
     */
    private static final String ALL_KEY = "all";

    /**
     * Shared by the static helpers; it is created and read only under the class lock.
     */
    private static AssetRepository instance;

    /**
     * Creates the repository of this station.
     */
    public static synchronized void initialize() {
        // Repeated calls keep the first instance.
        if (instance == null) {
            instance = new AssetRepository();
        }
    }

    /**
     * @return the repository of this station
     */
    public static synchronized AssetRepository getInstance() {
        // Creating the instance on demand means callers need not call initialize first.
        initialize();
        return instance;
    }

    /**
     * Launches the support application of a service access point on an X display: its
     * launcher is the one of its application name (package based applications, the switch
     * manager client) or a generic one running its location.
     *
     * @return a launch code of LaunchableX11App
     */
    public static int launchSupportApp(SAP sap, String dispStr) throws AssetException {
        // A null access point gives APP_UNKNOWN before the display is checked, so it wins over a
        // null display.
        if (sap == null) {
            return LaunchableX11App.APP_UNKNOWN;
        }
        if (dispStr == null) {
            return LaunchableX11App.DISPLAY_VALUE_IS_NULL;
        }
        // The application name picks the launcher. equals is called on the constants, so a null
        // name goes on to the generic launcher.
        String name = sap.getAppName();
        if (LaunchPackageBasedApp.SAN_SURFER.equals(name)) {
            // Each known application has its own launcher and start delay; only the EFCM launcher
            // also receives the access point.
            return new LaunchSanSurfer().launchProgram(dispStr,
                LaunchPackageBasedApp.SAN_SURFER_DELAY);
        } else if (LaunchPackageBasedApp.SAN_BOX_MGR.equals(name)) {
            return new LaunchSanBoxManager().launchProgram(dispStr,
                LaunchPackageBasedApp.SAN_BOX_MGR_DELAY);
        } else if (LaunchableX11App.EFCM.equals(name)) {
            return new LaunchEFCClient(sap).launchProgram(dispStr, LaunchableX11App.EFCM_DELAY);
        }
        // Any other name runs the stored location as a generic Unix program.
        return new GenericUnixApp(name, sap.getAppLocation()).launchProgram(dispStr,
            GenericUnixApp.GENERIC_DELAY);
    }

    /**
     * Launches the support application of an asset.
     */
    public static int launchSupportApp(Identity identity, String dispStr) throws AssetException {
        // Only the asset's own mapping is used, with no type fallback; an unknown identity
        // surfaces as AssetNotFoundException from getSAP.
        return launchSupportApp(getInstance().getSAP(identity), dispStr);
    }

    /**
     * @param parentId true: the application of the asset's type when the asset has none
     * @return the location of the asset's support application, or null
     */
    public static String getAppLocation(Identity id, boolean parentId)
        throws IdentityException, AssetException {
        AssetRepository repository = getInstance();
        // An unknown identity throws IdentityException here rather than giving null.
        String dbid = repository.resolve(id);
        SAP sap = repository.getMappedSAP(ASSET_KEY + dbid);
        if (sap == null && parentId) {
            // When the asset has no stored type, typeKey(null) gives all, so the fallback then
            // reads the all mapping.
            sap = repository.getMappedSAP(typeKey(repository.getType(dbid)));
        }
        return sap == null ? null : sap.getAppLocation();
    }

    // ------------------------------------------------------------------- assets

    public DeviceType[] getAssetTypes() {
        // A LinkedHashSet drops types shared by several systems and keeps the order first seen; a
        // system with no stored DBID or type adds nothing.
        Set types = new LinkedHashSet();
        MF[] systems = getInstalledSystems();
        for (int i = 0; i < systems.length; i++) {
            DeviceType type = getType(getDbid(systems[i]));
            if (type != null) {
                types.add(type);
            }
        }
        return (DeviceType[]) types.toArray(new DeviceType[types.size()]);
    }

    /**
     * @param query         the property searched (an AssetConstants name), or null for the
     *                      logical name
     * @param searchString  text the property's value contains, without case
     */
    public ElementSummary[] searchAssets(AssetQuery query, String searchString, Locale locale)
        throws AssetException {
        // The query's toString is the property name looked up in each summary.
        String property = query == null ? AssetConstants.LOGICAL_NAME : query.toString();
        List found = new ArrayList();
        // The search runs over every installed asset, building each summary afresh.
        ElementSummary[] all = getAssets((Identity) null, (DeviceFlavor) null);
        for (int i = 0; i < all.length; i++) {
            Property p = all[i].getProperties().get(property);
            String value = p == null ? null : p.getLocalizedValue();
            // An asset that lacks the property is never found, even for a null search string; a
            // null search string matches every asset that has it. The match ignores case under the
            // given locale, e.g. sw finds Edge-SW1.
            if (value != null && (searchString == null || value.toLowerCase(locale).indexOf(
                searchString.toLowerCase(locale)) >= 0)) {
                found.add(all[i]);
            }
        }
        return (ElementSummary[]) found.toArray(new ElementSummary[found.size()]);
    }

    /**
     * @param query a flavor name (array, switch, host...): the assets of that flavor
     */
    public ElementSummary[] getAssets(AssetQuery query) throws AssetException {
        // The query's text is taken as a flavor name; a null query means every flavor.
        return getAssets((Identity) null,
                         query == null ? null : DeviceFlavor.getInstance(query.toString()));
    }

    /**
     * @param identity an asset (null: all assets)
     */
    public ElementSummary[] getAssets(Identity identity) throws AssetException,
        IdentityException {
        return getAssets(identity, (DeviceFlavor) null);
    }

    /**
     * @param identity an asset (null: all assets)
     * @param flavor   the flavor (null: all)
     */
    public ElementSummary[] getAssets(Identity identity, DeviceFlavor flavor)
        throws AssetException {
        String only = null;
        if (identity != null) {
            try {
                // Only the first stored element with this identity is used.
                only = resolve(identity);
            } catch (IdentityException e) {
                // An unknown identity surfaces as AssetNotFoundException, with the
                // IdentityException as its cause.
                throw new AssetNotFoundException(identity, e);
            }
        }
        List result = new ArrayList();
        MF[] systems = getInstalledSystems();
        for (int i = 0; i < systems.length; i++) {
            // A system that was never stored has a null DBID and type.
            String dbid = getDbid(systems[i]);
            DeviceType type = getType(dbid);
            // A null DBID never equals a resolved one, so it is dropped by an identity filter. A
            // flavor filter drops every asset with no stored type. With neither filter such a
            // system is kept, and its summary holds null values.
            if ((only == null || only.equals(dbid))
                && (flavor == null || (type != null && flavor.equals(type.getFlavor())))) {
                result.add(summary(systems[i], dbid, type));
            }
        }
        return (ElementSummary[]) result.toArray(new ElementSummary[result.size()]);
    }

    public ElementSummary[] getAssets(Identity identity, DeviceType type)
        throws AssetException {
        // Summaries are built for every matching asset first and only then filtered by type.
        ElementSummary[] all = getAssets(identity, (DeviceFlavor) null);
        List result = new ArrayList();
        for (int i = 0; i < all.length; i++) {
            // A null type keeps every asset.
            if (type == null || type.equals(all[i].getElementType())) {
                result.add(all[i]);
            }
        }
        return (ElementSummary[]) result.toArray(new ElementSummary[result.size()]);
    }

    /**
     * @return the asset's properties and its physical components
     */
    public AssetDetails getAssetDetails(Identity identity) throws AssetException,
        IdentityException {
        String dbid = resolve(identity);
        // The DBID must belong to an installed system; a device that is stored but not installed
        // is reported as not found.
        MF mf = findSystem(dbid);
        if (mf == null) {
            throw new AssetNotFoundException(identity);
        }
        ElementSummary summary = summary(mf, dbid, getType(dbid));
        List physical = new ArrayList();
        // The components are looked up again from the identity, which resolves it a second time.
        ElementSummary[] components = getComponents(identity);
        for (int i = 0; i < components.length; i++) {
            Property type = components[i].getProperties().get(COMPONENT_TYPE);
            // Components with no type property, and volumes, are left out, so only physical parts
            // remain; the localized type text is compared with the volume flavor's name.
            if (type != null && !ComponentFlavor.VOLUME.getName().equals(type.getLocalizedValue())) {
                physical.add(components[i]);
            }
        }
        return new AssetDetails(summary.getProperties(),
            (ElementSummary[]) physical.toArray(new ElementSummary[physical.size()]));
    }

    /**
     * Removes the asset: its facade is stopped and it leaves the configured devices.
     */
    public void deleteAsset(Identity identity) throws AssetException, IdentityException {
        // An unknown identity throws IdentityException; a known one that is not installed throws
        // AssetNotFoundException.
        MF mf = findSystem(resolve(identity));
        if (mf == null) {
            throw new AssetNotFoundException(identity);
        }
        try {
            Properties props = mf.getProperties();
            InstallerService installer = InstallerServiceFinder.getLocalInstallerService();
            // The installer is told only when it is the local InstallerServiceImpl; the system
            // configuration is always updated and stored.
            if (installer instanceof InstallerServiceImpl) {
                ((InstallerServiceImpl) installer).removeDevice(props);
            }
            DeviceConfig config = DeviceConfig.getSystemConfig();
            config.removeDevice(props);
            // Persists the configuration without this device.
            config.store();
        } catch (RemoteException e) {
            // A remote failure from the MF becomes DataSourceUnavailableException.
            throw new DataSourceUnavailableException(e);
        }
    }

    // --------------------------------------------------------------- components

    /**
     * @return the elements of the asset's device that have a component flavor
     */
    public ElementSummary[] getComponents(Identity identity) throws AssetException,
        IdentityException {
        return getComponents(identity, null);
    }

    /**
     * @param type only the components of this type's flavor (null: all)
     */
    public ElementSummary[] getComponents(Identity identity, ElementType type)
        throws AssetException, IdentityException {
        String dbid = resolve(identity);
        List result = new ArrayList();
        List beans = getBeans(dbid);
        for (int i = 0; i < beans.size(); i++) {
            CIMBean bean = (CIMBean) beans.get(i);
            // Beans for which ComponentIdentifier finds no flavor are not components and are
            // skipped.
            ComponentFlavor flavor = ComponentIdentifier.getFlavor(bean);
            // With a type given, only components whose flavor equals the type's flavor are kept.
            if (flavor != null && (type == null || flavor.equals(type.getFlavor()))) {
                result.add(component(bean, flavor));
            }
        }
        return (ElementSummary[]) result.toArray(new ElementSummary[result.size()]);
    }

    /**
     * @return a component with all of its properties
     */
    public ElementDetails getFruDetails(Identity identity) throws AssetException,
        IdentityException {
        // The identity resolves to the cimbean row id itself, so the DBID must be decimal text for
        // Long.parseLong.
        String dbid = resolve(identity);
        Connection conn = null;
        try {
            conn = ConnectionPool.getConnection();
            PreparedStatement stmt = conn.prepareStatement(
                "SELECT bean FROM cimbean WHERE id = ?");
            stmt.setLong(1, Long.parseLong(dbid));
            ResultSet rs = stmt.executeQuery();
            // Only the first row is read; a missing row and an unreadable bean both end in
            // AssetNotFoundException.
            CIMBean bean = rs.next() ? readBean(rs.getBytes(1)) : null;
            stmt.close();
            if (bean == null) {
                throw new AssetNotFoundException(identity);
            }
            List props = new ArrayList();
            // Only CIMBeanBase beans expose a property map; any other bean gives details with no
            // properties.
            Map values = bean instanceof CIMBeanBase
                ? ((CIMBeanBase) bean).getProperties() : null;
            if (values != null) {
                for (Iterator i = values.entrySet().iterator(); i.hasNext();) {
                    Map.Entry e = (Map.Entry) i.next();
                    // Values go through String.valueOf, so a null value shows as the text null.
                    props.add(property((String) e.getKey(), String.valueOf(e.getValue())));
                }
            }
            return new ElementDetails(copIdentity(bean), null,
                (Property[]) props.toArray(new Property[props.size()]));
        } catch (SQLException e) {
            throw new DataSourceUnavailableException(e);
        } finally {
            // Runs on every path, so the borrowed connection goes back even when not found is
            // thrown.
            ConnectionPool.returnConnection(conn);
        }
    }

    /**
     * @return the asset's fibre ports, as one connectivity entry of the asset
     */
    public ElementConnectivity[] getPorts(Identity identity) throws AssetException,
        IdentityException {
        String dbid = resolve(identity);
        // The device need not be installed: an uninstalled one still returns its stored ports,
        // with a null name.
        MF mf = findSystem(dbid);
        DeviceType type = getType(dbid);
        List ports = new ArrayList();
        List beans = getBeans(dbid);
        for (int i = 0; i < beans.size(); i++) {
            // Only fibre port beans become ports, each named by its Name property and identified
            // by its DeviceID.
            if (beans.get(i) instanceof CIM_FibrePort) {
                CIM_FibrePort port = (CIM_FibrePort) beans.get(i);
                Object name = port.getProperty("Name");
                ports.add(new PortSummary(name == null ? null : name.toString(),
                    port.getDeviceID(), null, null));
            }
        }
        String name = null;
        try {
            name = mf == null ? null : mf.getName();
        } catch (RemoteException e) {
            throw new DataSourceUnavailableException(e);
        }
        // Always a single entry for the asset itself, carrying its DBID and its stored model name,
        // or null when it has no type.
        return new ElementConnectivity[] {new ElementConnectivity(name, dbid,
            type == null ? null : type.getModel().getName(), type,
            (PortSummary[]) ports.toArray(new PortSummary[ports.size()]))};
    }

    // -------------------------------------------------------------- annotations

    /**
     * @return the asset's annotation (an empty one if none was set)
     */
    public AssetAnnotation getAssetAnnotation(Identity identity) throws AssetException,
        IdentityException {
        String dbid = resolve(identity);
        // Starts empty, so an asset with no stored row still gets an annotation.
        AssetAnnotation annotation = new AssetAnnotation(identity);
        // query flattens the columns, so indexes 0 to 6 are the first row's seven columns and any
        // further rows are ignored.
        List row = query("SELECT description, location, contact, sapname, username, password,"
            + " mgmtaddress FROM asset_annotation WHERE assetid = ?", new String[] {dbid});
        if (!row.isEmpty()) {
            annotation.setDescription((String) row.get(0));
            annotation.setLocation((String) row.get(1));
            annotation.setContact((String) row.get(2));
            // Only the access point's name is stored. It is read back from asset_sap, and a name
            // with no row there gives null.
            annotation.setSAP(row.get(3) == null ? null : getSAP((String) row.get(3)));
            annotation.setUserName((String) row.get(4));
            annotation.setPassword((String) row.get(5));
            annotation.setMgmtAddress((String) row.get(6));
        }
        return annotation;
    }

    public void setAssetAnnotation(Identity identity, AssetAnnotation annotation)
        throws IdentityException {
        String dbid = resolve(identity);
        // Only the access point's name goes into the annotation row.
        String sap = annotation.getSAP() == null ? null : annotation.getSAP().getAppName();
        try {
            if (sap != null) {
                // The access point is stored first, replacing any of that name, so the name in the
                // annotation refers to a stored row.
                setSAP(annotation.getSAP());
            }
            // Replacing is a delete followed by an insert, each run through update on its own
            // pooled connection.
            update("DELETE FROM asset_annotation WHERE assetid = ?", new String[] {dbid});
            update("INSERT INTO asset_annotation (assetid, description, location, contact,"
                + " sapname, username, password, mgmtaddress) VALUES (?, ?, ?, ?, ?, ?, ?, ?)",
                new String[] {dbid, annotation.getDescription(), annotation.getLocation(),
                    annotation.getContact(), sap, annotation.getUserName(),
                    annotation.getPassword(), annotation.getMgmtAddress()});
        } catch (AssetException e) {
            // The method declares only IdentityException, so a database failure leaves as
            // IllegalStateException.
            throw new IllegalStateException("Could not store the annotation: " + e);
        }
    }

    // ---------------------------------------------------- service access points

    public SAP getSAP(Identity identity) throws AssetException {
        try {
            // Only the asset's own mapping is read here; there is no type fallback.
            return getMappedSAP(ASSET_KEY + resolve(identity));
        } catch (IdentityException e) {
            throw new AssetNotFoundException(identity, e);
        }
    }

    public void setSAP(Identity identity, SAP sap) throws AssetException {
        try {
            // An unknown identity throws AssetNotFoundException; a null access point just removes
            // the mapping.
            map(ASSET_KEY + resolve(identity), sap);
        } catch (IdentityException e) {
            throw new AssetNotFoundException(identity, e);
        }
    }

    public SAP getSAP(DeviceType type) throws AssetException {
        // A null type reads the all mapping.
        return getMappedSAP(typeKey(type));
    }

    public void setSAP(DeviceType type, SAP sap) throws AssetException {
        map(typeKey(type), sap);
    }

    /**
     * @return the access point named so, or null
     */
    public SAP getSAP(String product) throws AssetException {
        List row = query("SELECT appname, applocation, flavor FROM asset_sap WHERE appname = ?",
                         new String[] {product});
        // A missing row gives null.
        return row.isEmpty() ? null : sap(row, 0);
    }

    public SAP[] getSAPs() throws AssetException {
        // Every access point, sorted by name.
        return saps(query("SELECT appname, applocation, flavor FROM asset_sap ORDER BY appname",
                          new String[0]));
    }

    public SAP[] getSAPs(DeviceFlavor flavor) throws AssetException {
        // The flavor must not be null, since its name is read.
        return saps(query("SELECT appname, applocation, flavor FROM asset_sap WHERE flavor = ?"
                          + " ORDER BY appname", new String[] {flavor.getName()}));
    }

    /**
     * Stores an access point, replacing the one of the same name.
     */
    public void setSAP(SAP sap) throws AssetException {
        // Replaces by name. Mappings in asset_sap_map refer to the application name, so they keep
        // pointing at the new row.
        update("DELETE FROM asset_sap WHERE appname = ?", new String[] {sap.getAppName()});
        update("INSERT INTO asset_sap (appname, applocation, flavor) VALUES (?, ?, ?)",
               new String[] {sap.getAppName(), sap.getAppLocation(),
                   sap.getFlavor() == null ? null : sap.getFlavor().getName()});
    }

    /**
     * Removes an access point and its mappings.
     */
    public void deleteSAP(SAP sap) throws AssetException {
        // The mappings are removed first, then the access point itself.
        update("DELETE FROM asset_sap_map WHERE appname = ?", new String[] {sap.getAppName()});
        update("DELETE FROM asset_sap WHERE appname = ?", new String[] {sap.getAppName()});
    }

    /**
     * @return the device types mapped to the access point named so
     */
    public DeviceType[] getDeviceTypesFor(String product) throws AssetException {
        // Only type mappings are read. TYPE_KEY holds no LIKE wildcards, so the pattern is a plain
        // prefix match.
        List rows = query("SELECT mapkey FROM asset_sap_map WHERE appname = ? AND mapkey LIKE ?"
                          + " ORDER BY mapkey", new String[] {product, TYPE_KEY + "%"});
        DeviceType[] types = new DeviceType[rows.size()];
        for (int i = 0; i < types.length; i++) {
            // Splitting with limit -1 keeps empty parts, e.g. type:switch//M gives switch, an
            // empty vendor and M, so a key built by typeKey always has three parts.
            String[] parts = ((String) rows.get(i)).substring(TYPE_KEY.length()).split("/", -1);
            types[i] = DeviceType.getInstance(DeviceFlavor.getInstance(parts[0]),
                ElementVendor.getInstance(parts[1]), ElementModel.getInstance(parts[2]));
        }
        return types;
    }

    /**
     * Replaces the access point oldName by newName at the location detail, keeping its
     * mappings.
     */
    public void updateSAP(String oldName, String newName, String detail, DeviceFlavor flavor)
        throws AssetException {
        // The old row is removed first; setSAP then also deletes any row already named newName
        // before inserting.
        update("DELETE FROM asset_sap WHERE appname = ?", new String[] {oldName});
        setSAP(new SAP(newName, detail, flavor));
        // Last, the mappings move to the new name, so assets and types mapped to oldName keep an
        // access point.
        update("UPDATE asset_sap_map SET appname = ? WHERE appname = ?",
               new String[] {newName, oldName});
    }

    // --------------------------------------------------------------- monitoring

    public boolean isAssetMonitor(Identity identity) throws RemoteException {
        try {
            MF mf = findSystem(resolve(identity));
            // A known asset that is not installed is reported as not monitored.
            return mf != null && mf.getAdmin().isMonitoring();
        } catch (IdentityException e) {
            // An unknown identity is reported as RemoteException, the only checked exception this
            // method declares.
            throw new RemoteException("Unknown asset " + identity, e);
        }
    }

    /**
     * @return true when every asset of the type is monitored
     */
    public boolean isAssetMonitor(DeviceType type) {
        MF[] systems = getInstalledSystems();
        for (int i = 0; i < systems.length; i++) {
            // The type must not be null. An unreachable device counts as unmonitored, and when no
            // asset has the type the answer is true.
            if (type.equals(getType(getDbid(systems[i]))) && !isMonitored(systems[i])) {
                return false;
            }
        }
        return true;
    }

    /**
     * @return true when every asset is monitored
     */
    public boolean isAssetMonitor() {
        MF[] systems = getInstalledSystems();
        for (int i = 0; i < systems.length; i++) {
            // True when no assets are installed.
            if (!isMonitored(systems[i])) {
                return false;
            }
        }
        return true;
    }

    public void setAssetMonitor(Identity identity, boolean monitor) throws RemoteException,
        IdentityException {
        MF mf = findSystem(resolve(identity));
        // A known asset that is not installed is left unchanged without an error.
        if (mf != null) {
            mf.getAdmin().setMonitoring(monitor);
        }
    }

    public void setAssetMonitor(DeviceType type, boolean monitor) throws AssetException {
        MF[] systems = getInstalledSystems();
        for (int i = 0; i < systems.length; i++) {
            // Assets with no stored type never match.
            if (type.equals(getType(getDbid(systems[i])))) {
                setMonitoring(systems[i], monitor);
            }
        }
    }

    public void setAssetMonitor(boolean monitor) throws AssetException {
        MF[] systems = getInstalledSystems();
        for (int i = 0; i < systems.length; i++) {
            // The first remote failure ends the loop, leaving the later devices unchanged.
            setMonitoring(systems[i], monitor);
        }
    }

    // ------------------------------------------------------------------ helpers

    private static MF[] getInstalledSystems() {
        InstallerService installer = InstallerServiceFinder.getLocalInstallerService();
        // Without a local installer service there are no assets at all.
        return installer == null ? new MF[0] : installer.getInstalledSystems();
    }

    private static boolean isMonitored(MF mf) {
        try {
            return mf.getAdmin().isMonitoring();
        } catch (RemoteException e) {
            // An unreachable device counts as not monitored.
            return false;
        }
    }

    private static void setMonitoring(MF mf, boolean monitor) throws AssetException {
        try {
            mf.getAdmin().setMonitoring(monitor);
        } catch (RemoteException e) {
            // A remote failure becomes DataSourceUnavailableException.
            throw new DataSourceUnavailableException(e);
        }
    }

    /**
     * @return the DBID of the element that has the identity
     */
    private String resolve(Identity identity) throws IdentityException {
        List rows;
        try {
            // An identity with no type is searched as UNKNOWN. Rows are ordered by oid, so the
            // oldest matching row decides when several match.
            rows = query("SELECT fkoid FROM identity WHERE type = ? AND value = ? ORDER BY oid",
                new String[] {identity.getType() == null ? IdentityType.UNKNOWN.getName()
                    : identity.getType().getName(), identity.getValue()});
        } catch (AssetException e) {
            // Callers expect only IdentityException, so a database failure becomes
            // IllegalStateException.
            throw new IllegalStateException("Could not read the identities: " + e);
        }
        if (rows.isEmpty()) {
            // No row means the identity was never stored.
            throw new IdentityException.UnknownIdentity(identity);
        }
        // With a single selected column, the flat list's first entry is the fkoid of the first
        // row.
        return (String) rows.get(0);
    }

    /**
     * @return the DBID of an installed device's system, or null if it was never stored
     */
    private String getDbid(MF mf) {
        try {
            // A system's identity is its device event subject as a COP identity.
            return resolve(new Identity(EventGenerator.getDeviceSubject(mf), IdentityType.COP));
        } catch (IdentityException e) {
            // Never stored: callers treat a null DBID as untyped and as matching no asset.
            return null;
        }
    }

    private MF findSystem(String dbid) {
        MF[] systems = getInstalledSystems();
        for (int i = 0; i < systems.length; i++) {
            // Each installed system is resolved in turn, one identity query each, until one has
            // this DBID.
            if (dbid.equals(getDbid(systems[i]))) {
                return systems[i];
            }
        }
        return null;
    }

    /**
     * @return the stored type of the element, or null
     */
    private DeviceType getType(String dbid) {
        if (dbid == null) {
            return null;
        }
        try {
            List row = query("SELECT flavor, vendor, model FROM type WHERE dbid = ?",
                             new String[] {dbid});
            // No row, or a null flavor, means no type.
            if (row.isEmpty() || row.get(0) == null) {
                return null;
            }
            // Vendor and model pass through String.valueOf, so null columns arrive as the text
            // null, which named later treats as absent.
            return DeviceType.getInstance(DeviceFlavor.getInstance((String) row.get(0)),
                ElementVendor.getInstance(String.valueOf(row.get(1))),
                ElementModel.getInstance(String.valueOf(row.get(2))));
        } catch (AssetException e) {
            // A read failure is logged and the element is treated as untyped.
            Report.error.log(e, "Could not read the type of " + dbid);
            return null;
        }
    }

    private static String typeKey(DeviceType type) {
        // E.g. flavor switch, vendor V and model M give type:switch/V/M; a null type gives all.
        return type == null ? ALL_KEY : TYPE_KEY + type.getFlavor().getName() + "/"
            + type.getVendor().getName() + "/" + type.getModel().getName();
    }

    /**
     * @return the domain model's asset of an installed device, or null
     */
    private static Asset getDomainAsset(MF mf) {
        DomainModelFacility model = DomainModelFacility.Singleton.get();
        if (model == null) {
            // Without a domain model there is no asset to find.
            return null;
        }
        try {
            Asset[] assets = model.getAllAssets();
            for (int i = 0; i < assets.length; i++) {
                // Matched by reference, so only the same MF object counts.
                if (assets[i].getAssociatedMF() == mf) {
                    return assets[i];
                }
            }
        } catch (DomainModelAccessException e) {
            // A failure is logged and treated as no asset.
            Report.error.log(e, "Could not read the domain model");
        }
        return null;
    }

    /**
     * @return the name unless it is empty or the text "null"
     */
    private static String named(String name) {
        // E.g. null, the empty string and the text null all give null; any other name is returned
        // as is.
        return name == null || name.length() == 0 || "null".equals(name) ? null : name;
    }

    /**
     * The summary of an installed device: its type and vendor and model as stored, else as the
     * domain model gives them.
     */
    private ElementSummary summary(MF mf, String dbid, DeviceType type) throws AssetException {
        Identity identity = new Identity(EventGenerator.getDeviceSubject(mf), IdentityType.COP);
        Asset asset = getDomainAsset(mf);
        // Stored vendor and model win. The domain model's asset fills only the ones named reports
        // as absent, such as a stored null.
        String vendor = type == null ? null : named(type.getVendor().getName());
        String model = type == null ? null : named(type.getModel().getName());
        if (asset != null) {
            vendor = vendor == null ? named(asset.getVendor()) : vendor;
            model = model == null ? named(asset.getModel()) : model;
        }
        // With no stored type, the domain model's asset type is used when there is one.
        ElementSummary summary = new ElementSummary(identity,
            type == null && asset != null ? asset.getType() : type);
        try {
            Properties props = mf.getProperties();
            List p = new ArrayList();
            // The logical name is added first because it becomes the principal property below.
            p.add(property(AssetConstants.LOGICAL_NAME, mf.getName()));
            // The IP address is the ip entry of the MF's properties.
            p.add(property(AssetConstants.IP_ADDRESS, props.getProperty("ip")));
            p.add(property(AssetConstants.VENDOR, vendor));
            p.add(property(AssetConstants.MODEL, model));
            p.add(property(AssetConstants.DEVICE_ID, dbid));
            // Status and monitoring are read live from the MF's admin, so one unreachable device
            // fails the whole summary.
            p.add(property(AssetConstants.STATUS, String.valueOf(mf.getAdmin().getStatus())));
            p.add(property(MONITORED, String.valueOf(mf.getAdmin().isMonitoring())));
            summary.getProperties().putAll((Property[]) p.toArray(new Property[p.size()]));
            // p.get(0) is the logical name added first.
            summary.setPrincipalProperty((Property) p.get(0));
        } catch (RemoteException e) {
            throw new DataSourceUnavailableException(e);
        }
        return summary;
    }

    private static ElementSummary component(CIMBean bean, ComponentFlavor flavor) {
        List p = new ArrayList();
        // Every component carries its flavor under COMPONENT_TYPE, which getAssetDetails reads to
        // skip volumes.
        p.add(property(COMPONENT_TYPE, flavor.getName()));
        if (bean instanceof CIM_ManagedSystemElement) {
            CIM_ManagedSystemElement e = (CIM_ManagedSystemElement) bean;
            // Only managed system elements get a status.
            p.add(property(AssetConstants.STATUS, e.getStatus()));
        }
        // Only logical devices have a device ID; other beans get the property with a null value.
        Object id = bean instanceof CIM_LogicalDevice
            ? ((CIM_LogicalDevice) bean).getDeviceID() : null;
        p.add(property(AssetConstants.DEVICE_ID, id == null ? null : id.toString()));
        return new ElementSummary(copIdentity(bean), null,
                                  (Property[]) p.toArray(new Property[p.size()]));
    }

    private static Identity copIdentity(CIMBean bean) {
        // The identity is the bean's event subject as a COP identity, the kind that resolve looks
        // up.
        return new Identity(CIMBeanIdentityUtil.getEventSubject(bean),
                            IdentityType.COP);
    }

    private static Property property(String name, Serializable value) {
        // The name is a key of BUNDLE, so the property is localized on display.
        return new Property(new Resource(BUNDLE, name), value);
    }

    /**
     * @return the stored beans of the elements of the system, not the system itself
     */
    private List getBeans(String dbid) throws AssetException {
        List beans = new ArrayList();
        Connection conn = null;
        try {
            conn = ConnectionPool.getConnection();
            // Selects identity rows of type SYS_DBID whose value is the system's DBID and joins
            // each row's fkoid to a cimbean id, cast to text with PostgreSQL's :: syntax; fkoid <>
            // value drops the system's own row.
            PreparedStatement stmt = conn.prepareStatement(
                "SELECT c.bean FROM identity s JOIN cimbean c ON c.id::text = s.fkoid"
                + " WHERE s.type = ? AND s.value = ? AND s.fkoid <> s.value ORDER BY c.id");
            stmt.setString(1, IdentityType.SYS_DBID.getName());
            stmt.setString(2, dbid);
            ResultSet rs = stmt.executeQuery();
            while (rs.next()) {
                // Unreadable beans are logged in readBean and skipped.
                CIMBean bean = readBean(rs.getBytes(1));
                if (bean != null) {
                    beans.add(bean);
                }
            }
            stmt.close();
        } catch (SQLException e) {
            throw new DataSourceUnavailableException(e);
        } finally {
            // Returns the connection on every path.
            ConnectionPool.returnConnection(conn);
        }
        return beans;
    }

    private static CIMBean readBean(byte[] bytes) {
        try {
            // Beans are stored as Java-serialized objects. Any failure, including an object of the
            // wrong class, is logged and gives null.
            return (CIMBean) new ObjectInputStream(new ByteArrayInputStream(bytes)).readObject();
        } catch (Exception e) {
            Report.error.log(e, "Unreadable stored bean");
            return null;
        }
    }

    private SAP getMappedSAP(String key) throws AssetException {
        // A mapping whose access point row is gone joins to nothing and gives null.
        List row = query("SELECT s.appname, s.applocation, s.flavor FROM asset_sap_map m"
            + " JOIN asset_sap s ON s.appname = m.appname WHERE m.mapkey = ?",
            new String[] {key});
        return row.isEmpty() ? null : sap(row, 0);
    }

    private void map(String key, SAP sap) throws AssetException {
        // The old mapping is always removed; a null access point stops there, leaving the key
        // unmapped.
        update("DELETE FROM asset_sap_map WHERE mapkey = ?", new String[] {key});
        if (sap != null) {
            // The access point is stored, replacing any of that name, before the mapping that
            // names it is inserted.
            setSAP(sap);
            update("INSERT INTO asset_sap_map (mapkey, appname) VALUES (?, ?)",
                   new String[] {key, sap.getAppName()});
        }
    }

    private static SAP sap(List rows, int at) {
        // Reads three columns starting at index at: name, location and flavor name.
        String flavor = (String) rows.get(at + 2);
        return new SAP((String) rows.get(at), (String) rows.get(at + 1),
                       flavor == null ? null : DeviceFlavor.getInstance(flavor));
    }

    private static SAP[] saps(List rows) {
        // Three strings per row, e.g. six entries give two access points.
        SAP[] saps = new SAP[rows.size() / 3];
        for (int i = 0; i < saps.length; i++) {
            saps[i] = sap(rows, i * 3);
        }
        return saps;
    }

    /**
     * @return every column of every row, row after row
     */
    private static List query(String sql, String[] params) throws AssetException {
        Connection conn = null;
        try {
            conn = ConnectionPool.getConnection();
            PreparedStatement stmt = conn.prepareStatement(sql);
            for (int i = 0; i < params.length; i++) {
                // Parameters are bound as strings from index 1, null ones included.
                stmt.setString(i + 1, params[i]);
            }
            ResultSet rs = stmt.executeQuery();
            // Every column of every row is added as a string, e.g. two rows of three columns give
            // six entries in row order.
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
            // An SQL failure becomes DataSourceUnavailableException.
            throw new DataSourceUnavailableException(e);
        } finally {
            ConnectionPool.returnConnection(conn);
        }
    }

    private static void update(String sql, String[] params) throws AssetException {
        Connection conn = null;
        try {
            conn = ConnectionPool.getConnection();
            PreparedStatement stmt = conn.prepareStatement(sql);
            for (int i = 0; i < params.length; i++) {
                stmt.setString(i + 1, params[i]);
            }
            // The affected row count is not checked, so deleting a row that does not exist is not
            // an error.
            stmt.executeUpdate();
            stmt.close();
        } catch (SQLException e) {
            throw new DataSourceUnavailableException(e);
        } finally {
            ConnectionPool.returnConnection(conn);
        }
    }
}
