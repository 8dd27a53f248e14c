/*
 * Two reads share this helper's lists. populateSpecificVolumeSummaries clears components and adds
 * one row per component whose header.type matches. populateSpecificVolumeDetails clears the three
 * detail lists and fills them for one volume. Both ask the alarm service through count, once per
 * volume. The static submissionValues is shared by every instance. The summary read sets it before
 * reading, while the detail read sets it only after every read has succeeded, so a failed detail
 * read leaves the previous values.
 */
package com.sun.netstorage.mgmt.esm.ui.viewbeans.reports;

import com.sun.netstorage.mgmt.esm.logic.alarmservice.api.AlarmCountSummary;
import com.sun.netstorage.mgmt.esm.logic.alarmservice.api.AlarmService;
import com.sun.netstorage.mgmt.esm.logic.asset.api.AssetService;
import com.sun.netstorage.mgmt.esm.logic.identity.api.Identity;
import com.sun.netstorage.mgmt.esm.logic.service.api.ElementDetails;
import com.sun.netstorage.mgmt.esm.logic.service.api.ElementSummary;
import com.sun.netstorage.mgmt.esm.util.l10n.properties.Property;
import com.sun.netstorage.mgmt.esm.util.l10n.properties.PropertyMap;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

/**
 * The volumes of an asset and the details of one volume, read from the
 * asset service, with their alarm counts from the alarm service. A row of
 * <code>components</code> is <code>{name, type, critical, down, critical,
 * major, minor, status, identity, device id}</code>; the detail rows are
 * <code>{name, value}</code>, the alarm rows <code>{severity, count}</code>.
 */
public class VolumeDataHelper {

    /** The volumes' rows. */
    public List components = new ArrayList();
    /** Alarm rows of one volume: down, critical, major, minor. */
    public List alarmDetails = new ArrayList();
    /** Health rows of one volume. */
    public List healthDetails = new ArrayList();
    /** Property rows of one volume. */
    public List assetDetails = new ArrayList();

    /**
     * The last request's values: the asset (for a volume's details its
     * name), the component type (the volume's name), the asset, the asset's
     * type, the component type.
     */
    public static String[] submissionValues = {"", "", "", "", ""};

    /** Column headings of the volume list. */
    public static final String[] headings = {
        "ListVolumes.col.name", "ListVolumes.col.critical", "ListVolumes.col.status",
        "ListVolumes.col.alarms"};
    /** Column headings of the alarm rows. */
    public static final String[] alarmHeadings = {
        "alarm.col.severity", "alarm.col.count"};
    /** Column headings of the property rows. */
    public static final String[] propertyHeadings = {
        "property.col.name", "property.col.value"};

    /**
     * Labels of the alarm rows. populateSpecificVolumeDetails pairs them by index with its counts
     * array, so the two orders must match.
     */
    static final String[] SEVERITIES = {"down", "critical", "major", "minor"};

    private final boolean debug;
    private final Locale locale;

    /**
     * @param debug  whether to print what is read
     * @param locale the locale of the values
     */
    public VolumeDataHelper(boolean debug, Locale locale) {
        this.debug = debug;
        this.locale = locale;
    }

    /**
     * Reads the volumes of an asset.
     *
     * @param san              the storage network (not used: one network)
     * @param assetType        the asset's flavor
     * @param assetID          the asset's condensed identity
     * @param subComponentType the components' flavor (volume)
     */
    public void populateSpecificVolumeSummaries(Identity san, String assetType, String assetID,
                                                String subComponentType) throws Exception {
        submissionValues = new String[] {assetID, subComponentType, assetID, assetType,
            subComponentType};
        // Earlier rows are dropped. A failure midway keeps the rows added so far.
        components.clear();
        AssetService assets = AssetTableDataHelper.getAssetService();
        ElementSummary[] all = assets.getComponents(Identity.reconstitute(assetID));
        for (int i = 0; i < all.length; i++) {
            String type = FruDataHelper.value(all[i], "header.type");
            // subComponentType must not be null. A component without header.type is skipped.
            if (!subComponentType.equals(type)) {
                continue;
            }
            Identity id = all[i].getIdentity();
            AlarmCountSummary acs = count(id);
            // Also kept raw as the last column, so that column is null when the volume has no
            // header.deviceID.
            String name = FruDataHelper.value(all[i], "header.deviceID");
            // By index: 0 display name, 1 type, 2 critical, 3 down, 4 critical again, 5 major, 6
            // minor, 7 status, 8 condensed identity, 9 raw device id. Example: a volume "v1" with
            // one down and two critical alarms gives {"v1", type, "2", "1", "2", "0", "0", status,
            // identity, "v1"}.
            components.add(new Object[] {
                name == null ? id.getValue() : name,
                type,
                Long.toString(acs.getCritical()),
                Long.toString(acs.getDown()),
                Long.toString(acs.getCritical()),
                Long.toString(acs.getMajor()),
                Long.toString(acs.getMinor()),
                FruDataHelper.value(all[i], "header.status"),
                id.toCondensedString(),
                name});
        }
        if (debug) {
            System.out.println("VolumeDataHelper: " + components.size() + " volumes of "
                + assetID);
        }
    }

    /**
     * Reads the details of one volume.
     *
     * @param san              the storage network (not used: one network)
     * @param assetType        the asset's flavor
     * @param assetID          the asset's condensed identity
     * @param subComponentID   the volume's condensed identity
     * @param subComponentType the components' flavor (volume)
     */
    public void populateSpecificVolumeDetails(Identity san, String assetType, String assetID,
                                              String subComponentID, String subComponentType)
        throws Exception {
        // components is left as the summary read set it; only the detail lists start empty.
        assetDetails.clear();
        healthDetails.clear();
        alarmDetails.clear();
        AssetService assets = AssetTableDataHelper.getAssetService();
        Identity id = Identity.reconstitute(subComponentID);
        ElementDetails details = assets.getComponentDetails(id);
        PropertyMap props = details.getProperties();
        // Defaults to the identity's raw value. The DeviceID property's localized value replaces
        // it when the map has one.
        String volName = id.getValue();
        for (Iterator i = props.keySet().iterator(); i.hasNext();) {
            Property p = props.get((String) i.next());
            Object[] row = new Object[] {p.getLocalizedName(), p.getLocalizedValue()};
            if ("DeviceID".equals(p.getCanonicalName())) {
                volName = p.getLocalizedValue();
            }
            // A case-sensitive substring test on the canonical name. For example,
            // OperationalStatus or PowerState become health rows and Capacity becomes a property
            // row. Each property lands in exactly one list.
            if (p.getCanonicalName().indexOf("Status") >= 0
                || p.getCanonicalName().indexOf("State") >= 0) {
                healthDetails.add(row);
            } else {
                assetDetails.add(row);
            }
        }
        AlarmCountSummary acs = count(id);
        // Example: down 0, critical 2, major 1, minor 0 gives the rows {down, 0}, {critical, 2},
        // {major, 1}, {minor, 0}. There are always four rows, zeros included.
        long[] counts = {acs.getDown(), acs.getCritical(), acs.getMajor(), acs.getMinor()};
        for (int i = 0; i < SEVERITIES.length; i++) {
            alarmDetails.add(new Object[] {SEVERITIES[i], Long.toString(counts[i])});
        }
        String assetName = assetID;
        // The parent asset is read only for its display name. With no match or no logical name,
        // the condensed id is shown.
        ElementSummary[] asset = assets.getAssets(Identity.reconstitute(assetID));
        if (asset.length > 0 && asset[0].getLogicalName() != null) {
            assetName = asset[0].getLogicalName();
        }
        // Here the first two slots hold display names (the asset's and the volume's), unlike the
        // summary read, which stores the ids.
        submissionValues = new String[] {assetName, volName, assetID, assetType,
            subComponentType};
        if (debug) {
            System.out.println("VolumeDataHelper: details of " + subComponentID);
        }
    }

    /**
     * One alarm-count query for a single identity across all severities. Service failures reach
     * the caller.
     */
    private static AlarmCountSummary count(Identity id) throws Exception {
        return AssetTableDataHelper.getAlarmService().retrieveAlarmCountSummary(
            new Identity[] {id}, null, AlarmService.ALL_SEVERITIES);
    }
}
