/*
 * Builds the table rows of one asset report. populate clears the stored rows and asks the asset
 * service, plus the alarm service for alarm columns, for data chosen by report type and flavor. It
 * stores each row as a map from column name to value under its row key. The table then reads the
 * rows through size, iterator and getDataValue, which see only what the last populate or
 * deleteRows left. Row order is insertion order, kept in a list that add fills together with the
 * key-to-row map.
 */
package com.sun.netstorage.mgmt.esm.ui.viewbeans.reports;

import com.sun.netstorage.mgmt.esm.logic.alarmservice.api.AlarmCountSummary;
import com.sun.netstorage.mgmt.esm.logic.alarmservice.api.AlarmService;
import com.sun.netstorage.mgmt.esm.logic.asset.api.AssetDetails;
import com.sun.netstorage.mgmt.esm.logic.asset.api.AssetService;
import com.sun.netstorage.mgmt.esm.logic.identity.api.ComponentFlavor;
import com.sun.netstorage.mgmt.esm.logic.identity.api.DeviceFlavor;
import com.sun.netstorage.mgmt.esm.logic.identity.api.Identity;
import com.sun.netstorage.mgmt.esm.logic.service.api.ElementDetails;
import com.sun.netstorage.mgmt.esm.logic.service.api.ElementSummary;
import com.sun.netstorage.mgmt.esm.logic.service.api.ServiceLocator;
import com.sun.netstorage.mgmt.esm.ui.common.RemoteServiceException;
import com.sun.netstorage.mgmt.esm.ui.common.ReportType;
import com.sun.netstorage.mgmt.esm.ui.common.TableDataHelperInterface;
import com.sun.netstorage.mgmt.esm.ui.common.UIContext;
import com.sun.netstorage.mgmt.esm.ui.common.UIContextConstants;
import com.sun.netstorage.mgmt.esm.util.l10n.properties.Property;
import com.sun.netstorage.mgmt.esm.util.l10n.properties.PropertyMap;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The rows of one report of the asset pages, read from the asset service
 * (and the alarm counts from the alarm service). The row keys are the
 * condensed identities of the assets or components; the columns are:
 * <ul>
 * <li>summary: one row per asset of the page's flavor (name, ip, vendor,
 *     model, deviceID, status, monitored, <code>alarms.*.count</code>, the
 *     link <code>useRuntime.details</code>); with no flavor, one row per
 *     port of the asset;</li>
 * <li>details: one row per property of the asset or component (name,
 *     value);</li>
 * <li>physical: one row per component type of the asset (type, count, the
 *     link <code>useRuntime.fruSummary</code>);</li>
 * <li>logical: the volumes of the asset (type, count, the link
 *     <code>useRuntime.volSummary</code>);</li>
 * <li>health: the status, the monitoring and the alarm counts (name,
 *     value).</li>
 * </ul>
 */
public class AssetTableDataHelper implements TableDataHelperInterface {

    /** Column: the display name. */
    public static final String NAME = "name";
    /** Column: the value of a property row. */
    public static final String VALUE = "value";
    /** Column: the number of components of a type. */
    public static final String COUNT = "count";
    /** Alarm severities, as the alarm columns name them. */
    static final String[] SEVERITIES = {"down", "critical", "major", "minor"};

    /**
     * A null flavor selects the component forms: a port list as summary, component details and
     * health, and no physical or logical rows.
     */
    private final DeviceFlavor flavor;
    private final ReportType reportType;
    private final Locale locale;
    /**
     * Row keys in display order; a key appears twice if add is called twice with it.
     */
    private final List keys = new ArrayList();
    /**
     * Maps each row key to its map of column name to value.
     */
    private final Map rows = new HashMap();

    /**
     * @param flavor     the assets' flavor; null for the components of one asset
     * @param reportType the report
     * @param locale     the locale of the values
     */
    public AssetTableDataHelper(DeviceFlavor flavor, ReportType reportType, Locale locale) {
        this.flavor = flavor;
        this.reportType = reportType;
        this.locale = locale;
    }

    /** @return the asset service of the station */
    static AssetService getAssetService() {
        // Any failure of the locator becomes the unchecked RemoteServiceException, which populate
        // passes on unchanged.
        try {
            return (AssetService) ServiceLocator.getService(AssetService.class);
        } catch (Exception e) {
            throw new RemoteServiceException("The asset service is not available", e);
        }
    }

    /** @return the alarm service of the station */
    static AlarmService getAlarmService() {
        try {
            return (AlarmService) ServiceLocator.getService(AlarmService.class);
        } catch (Exception e) {
            throw new RemoteServiceException("The alarm service is not available", e);
        }
    }

    /** @return the key of an element's row */
    static String key(Identity identity) {
        // The condensed string is the row key, and identity turns such a key back into an Identity
        // for service calls.
        return identity.toCondensedString();
    }

    /** @return the identity of a row key */
    static Identity identity(String key) {
        return Identity.reconstitute(key);
    }

    /**
     * Reads the report's rows.
     *
     * @param assetId the asset (or, for a port's details, the component) the
     *                report is about; not used by an asset summary
     */
    public void populate(String assetId) {
        // Old rows are cleared first, so a failure partway leaves only the rows added before it.
        keys.clear();
        rows.clear();
        try {
            AssetService assets = getAssetService();
            if (ReportType.SUMMARY.equals(reportType)) {
                if (flavor != null) {
                    // An asset summary lists every asset of the flavor and ignores assetId.
                    populateSummary(assets.getAssets(null, flavor));
                } else if (assetId != null && assetId.length() > 0) {
                    // Without a flavor the summary lists one asset's ports; with no assetId
                    // either, the table stays empty.
                    populatePorts(assets, identity(assetId));
                }
            } else if (assetId == null || assetId.length() == 0) {
                // Every other report needs an id, so a null or empty one leaves the table empty.
                return;
            } else if (ReportType.DETAILS.equals(reportType)) {
                if (flavor == null) {
                    // With no flavor the id names a component, so the component's own details are
                    // read instead of an asset's.
                    ElementDetails d = assets.getComponentDetails(identity(assetId));
                    populateProperties(d.getProperties());
                } else {
                    populateProperties(assets.getAssetDetails(identity(assetId)).getAssetProperties());
                }
            } else if (flavor == null && !ReportType.HEALTH.equals(reportType)) {
                // a component has no components of its own
                return;
            } else if (ReportType.PHYSICAL.equals(reportType)) {
                AssetDetails d = assets.getAssetDetails(identity(assetId));
                // Physical rows count the components that the asset's details list as physical,
                // leaving out volumes.
                populateComponentTypes(assetId, d.getPhysicalComponents(), false);
            } else if (ReportType.LOGICAL.equals(reportType)) {
                ElementSummary[] all = assets.getComponents(identity(assetId));
                // Logical rows start from all components of the asset and keep only the volumes.
                populateComponentTypes(assetId, all, true);
            } else if (ReportType.HEALTH.equals(reportType)) {
                // Health serves both an asset and a component, because populateHealth chooses the
                // details call by flavor.
                populateHealth(assets, assetId);
            }
        } catch (RemoteServiceException e) {
            // Rethrown as is so that its message is not wrapped a second time.
            throw e;
        } catch (Exception e) {
            // Any other failure is wrapped together with the cause's message.
            throw new RemoteServiceException("The asset service failed: " + e.getMessage(), e);
        }
    }

    /**
     * Runs only with a non-null flavor, whose text goes into each details link.
     */
    private void populateSummary(ElementSummary[] summaries) throws Exception {
        for (int i = 0; i < summaries.length; i++) {
            Identity id = summaries[i].getIdentity();
            Map row = add(key(id));
            PropertyMap props = summaries[i].getProperties();
            // A missing property gives a null cell, which getDataValue returns as null.
            row.put(NAME, value(props, "header.logicalName"));
            row.put("ip", value(props, "header.ip"));
            row.put("vendor", value(props, "header.vendor"));
            row.put("model", value(props, "header.model"));
            row.put("deviceID", value(props, "header.deviceID"));
            row.put("status", value(props, "header.status"));
            row.put("monitored", value(props, "header.monitored"));
            // The link value is details, then the flavor's text, then the encoded row key, joined
            // by dots.
            row.put(UIContextConstants.USE_RUNTIME + "details", "details." + flavor + "."
                + UIContext.esmEncode(key(id), false));
            // Each asset's alarm counts are read with a separate alarm service request.
            putAlarmCounts(row, new Identity[] {id});
        }
    }

    private void populatePorts(AssetService assets, Identity asset) throws Exception {
        ElementSummary[] components = assets.getComponents(asset);
        for (int i = 0; i < components.length; i++) {
            PropertyMap props = components[i].getProperties();
            // Only components whose summary type equals the port flavor's name become rows; all
            // others are skipped.
            if (!ComponentFlavor.PORT.getName().equals(value(props, "header.type"))) {
                continue;
            }
            Identity id = components[i].getIdentity();
            Map row = add(key(id));
            // Name and status fall back to the component details when the summary lacks them,
            // which costs one extra service call for each missing property.
            row.put(NAME, value(assets, components[i], "header.deviceID", "Name"));
            row.put("status", value(assets, components[i], "header.status", "Availability"));
            // The link uses the port form in place of a flavor, since flavor is null on this path.
            row.put(UIContextConstants.USE_RUNTIME + "details", "details."
                + UIContextConstants.PORT + "." + UIContext.esmEncode(key(id), false));
        }
    }

    private void populateProperties(PropertyMap props) {
        // Rows follow the property map's key order, but the row key is the property's canonical
        // name, not the map key.
        for (Iterator i = props.keySet().iterator(); i.hasNext();) {
            Property p = props.get((String) i.next());
            Map row = add(p.getCanonicalName());
            row.put(NAME, p.getLocalizedName());
            row.put(VALUE, p.getLocalizedValue());
        }
    }

    /**
     * One row per component type: the physical ones, or only the volumes.
     */
    private void populateComponentTypes(String assetId, ElementSummary[] components,
                                        boolean volumes) {
        // LinkedHashMap keeps types in the order first seen. Example: types disk, disk, fan,
        // volume with volumes false give rows disk with count 2 and fan with count 1, and the
        // volume is skipped.
        Map counts = new LinkedHashMap();
        for (int i = 0; i < components.length; i++) {
            String type = value(components[i].getProperties(), "header.type");
            boolean volume = ComponentFlavor.VOLUME.getName().equals(type);
            // Components with no type are never counted, and a component's volume status must
            // match the requested kind.
            if (type == null || volume != volumes) {
                continue;
            }
            Integer n = (Integer) counts.get(type);
            counts.put(type, new Integer(n == null ? 1 : n.intValue() + 1));
        }
        // The command is both the link column's suffix and the first part of the link value.
        String command = volumes ? "volSummary" : "fruSummary";
        for (Iterator i = counts.entrySet().iterator(); i.hasNext();) {
            Map.Entry e = (Map.Entry) i.next();
            Map row = add((String) e.getKey());
            row.put(NAME, e.getKey());
            row.put(COUNT, e.getValue().toString());
            // Example for asset id A and type disk in a physical report: fruSummary, the flavor,
            // the encoded A and disk joined by dots. The row key is the type itself.
            row.put(UIContextConstants.USE_RUNTIME + command, command + "." + flavor + "."
                + UIContext.esmEncode(assetId, false) + "." + e.getKey());
        }
    }

    private void populateHealth(AssetService assets, String assetId) throws Exception {
        Identity id = identity(assetId);
        // A null flavor means the id names a component, so the component's details are read.
        PropertyMap props = flavor == null
            ? assets.getComponentDetails(id).getProperties()
            : assets.getAssetDetails(id).getAssetProperties();
        String[] names = {"header.status", "header.monitored"};
        for (int i = 0; i < names.length; i++) {
            Property p = props.get(names[i]);
            // The status and monitoring rows appear only when the property exists.
            if (p != null) {
                Map row = add(names[i]);
                row.put(NAME, p.getLocalizedName());
                row.put(VALUE, p.getLocalizedValue());
            }
        }
        // Counts first go into a scratch map, then become one row per severity in SEVERITIES order
        // with keys such as alarms.down. These four rows are always added.
        Map counts = new HashMap();
        putAlarmCounts(counts, new Identity[] {id});
        for (int i = 0; i < SEVERITIES.length; i++) {
            Map row = add("alarms." + SEVERITIES[i]);
            row.put(NAME, SEVERITIES[i]);
            row.put(VALUE, counts.get("alarms." + SEVERITIES[i] + ".count"));
        }
    }

    private static void putAlarmCounts(Map row, Identity[] ids) throws Exception {
        // One request counts alarms of all severities for the given identities. Each count is
        // stored as decimal text under alarms.<severity>.count, the same names that the health
        // rows read.
        AlarmCountSummary acs = getAlarmService().retrieveAlarmCountSummary(ids, null,
            AlarmService.ALL_SEVERITIES);
        row.put("alarms.down.count", Long.toString(acs.getDown()));
        row.put("alarms.critical.count", Long.toString(acs.getCritical()));
        row.put("alarms.major.count", Long.toString(acs.getMajor()));
        row.put("alarms.minor.count", Long.toString(acs.getMinor()));
    }

    /**
     * @return a property of a component's summary, else the property of its
     *         details named <code>detail</code> (a generic array's port has
     *         its name and availability there only)
     */
    static String value(AssetService assets, ElementSummary component, String name,
                        String detail) throws Exception {
        // The details call happens only when the summary lacks the property; a port whose summary
        // has header.deviceID never makes it.
        String v = value(component.getProperties(), name);
        return v != null ? v
            : value(assets.getComponentDetails(component.getIdentity()).getProperties(), detail);
    }

    private static String value(PropertyMap props, String name) {
        Property p = props.get(name);
        // An absent property gives null, never an empty string.
        return p == null ? null : p.getLocalizedValue();
    }

    private Map add(String key) {
        // The key is appended and its row stored together. Adding an existing key again lists it
        // twice, and both positions show the newer row.
        Map row = new HashMap();
        keys.add(key);
        rows.put(key, row);
        return row;
    }

    /**
     * Removes the assets from the station. Their rows (with their names) stay
     * until the rows are read again.
     *
     * @param assetIds the row keys of the assets
     */
    public void deleteRows(String[] assetIds) {
        // Stops at the first asset that fails: assets before it are already removed, and later
        // ones are not tried.
        AssetService assets = getAssetService();
        for (int i = 0; i < assetIds.length; i++) {
            try {
                // The asset is read before removal so that its logical name can still be shown; a
                // row already present keeps its own values.
                ElementSummary[] asset = assets.getAssets(identity(assetIds[i]));
                // When the lookup finds nothing, no row is added, but removal is still attempted.
                if (asset.length > 0 && !rows.containsKey(assetIds[i])) {
                    add(assetIds[i]).put(NAME, asset[0].getLogicalName());
                }
                assets.deleteAsset(identity(assetIds[i]));
            } catch (Exception e) {
                throw new RemoteServiceException("Could not remove " + assetIds[i], e);
            }
        }
    }

    public int size() {
        // Counts list entries, so a repeated key is counted each time it appears.
        return keys.size();
    }

    public Iterator iterator() {
        // Iterates over a copy of the keys, so a later populate or deleteRows does not disturb an
        // iteration in progress.
        return new ArrayList(keys).iterator();
    }

    public String getDataValue(String rowKey, String columnName) {
        // Unknown rows and unset columns both give null; any other value is turned into text with
        // toString.
        Map row = (Map) rows.get(rowKey);
        Object v = row == null ? null : row.get(columnName);
        return v == null ? null : v.toString();
    }
}
