/*
 * Builds the component rows a list table shows, for one asset and one component flavor. It keeps
 * the asset's components whose header.type matches and asks the alarm service once per match. Each
 * call first records its arguments in the static submissionValues, which all instances share, then
 * clears and refills components. The alarm, health and property lists are not touched here. The
 * static value helper is also used by PoolsSummaryModel and VolumeDataHelper.
 */
package com.sun.netstorage.mgmt.esm.ui.viewbeans.reports;

import com.sun.netstorage.mgmt.esm.logic.alarmservice.api.AlarmCountSummary;
import com.sun.netstorage.mgmt.esm.logic.alarmservice.api.AlarmService;
import com.sun.netstorage.mgmt.esm.logic.asset.api.AssetService;
import com.sun.netstorage.mgmt.esm.logic.identity.api.Identity;
import com.sun.netstorage.mgmt.esm.logic.service.api.ElementSummary;
import com.sun.netstorage.mgmt.esm.util.l10n.properties.Property;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The field replaceable units (components) of one type of an asset, read
 * from the asset service, with their alarm counts from the alarm service.
 * A row of <code>components</code> is <code>{name, down, critical, major,
 * minor, identity, status, type}</code>.
 */
public class FruDataHelper {

    /** The components' rows. */
    public List components = new ArrayList();
    /** Alarm rows of one component. */
    public List alarmDetails = new ArrayList();
    /** Health rows of one component. */
    public List healthDetails = new ArrayList();
    /** Property rows of one component. */
    public List assetDetails = new ArrayList();

    /**
     * The last request's values: the asset, the component type, the asset,
     * the asset's type, the component type.
     */
    public static String[] submissionValues = {"", "", "", "", ""};

    /** Column headings of the component list. */
    public static final String[] headings = {
        "ListFrus.col.name", "ListFrus.col.status", "ListFrus.col.alarms"};
    /** Column headings of the alarm rows. */
    public static final String[] alarmHeadings = {
        "alarm.col.severity", "alarm.col.count"};
    /** Column headings of the property rows. */
    public static final String[] propertyHeadings = {
        "property.col.name", "property.col.value"};

    private final boolean debug;
    private final Locale locale;

    /**
     * @param debug  whether to print what is read
     * @param locale the locale of the values
     */
    public FruDataHelper(boolean debug, Locale locale) {
        this.debug = debug;
        this.locale = locale;
    }

    /**
     * Reads the components of one type of an asset.
     *
     * @param san              the storage network (not used: one network)
     * @param assetType        the asset's flavor
     * @param assetID          the asset's condensed identity
     * @param subComponentType the components' flavor (fru, disk, port ...)
     */
    public void populateSpecificFruSummaries(Identity san, String assetType, String assetID,
                                             String subComponentType) throws Exception {
        // A new array on each call, shared by all instances, so the last caller sets it. It is set
        // before any read, so a failing call still leaves its own arguments here.
        submissionValues = new String[] {assetID, subComponentType, assetID, assetType,
            subComponentType};
        // Rows of an earlier call are dropped. If a service call throws midway, the rows added so
        // far stay.
        components.clear();
        AssetService assets = AssetTableDataHelper.getAssetService();
        AlarmService alarms = AssetTableDataHelper.getAlarmService();
        ElementSummary[] all = assets.getComponents(Identity.reconstitute(assetID));
        for (int i = 0; i < all.length; i++) {
            String type = value(all[i], "header.type");
            // subComponentType must not be null. A component with no header.type never matches.
            if (!subComponentType.equals(type)) {
                continue;
            }
            Identity id = all[i].getIdentity();
            // One alarm query per matching component.
            AlarmCountSummary acs = alarms.retrieveAlarmCountSummary(new Identity[] {id}, null,
                AlarmService.ALL_SEVERITIES);
            String name = AssetTableDataHelper.value(assets, all[i], "header.deviceID", "Name");
            // Example: a disk named "d1" with two critical alarms and no others gives {"d1", "0",
            // "2", "0", "0", its condensed identity, its status, "disk"}.
            components.add(new Object[] {
                name == null ? id.getValue() : name,
                Long.toString(acs.getDown()),
                Long.toString(acs.getCritical()),
                Long.toString(acs.getMajor()),
                Long.toString(acs.getMinor()),
                id.toCondensedString(),
                AssetTableDataHelper.value(assets, all[i], "header.status", "Availability"),
                type});
        }
        if (debug) {
            System.out.println("FruDataHelper: " + components.size() + " " + subComponentType
                + " of " + assetID);
        }
    }

    /**
     * Null when the summary has no such property; otherwise the property's localized value.
     */
    static String value(ElementSummary e, String name) {
        Property p = e.getProperties().get(name);
        return p == null ? null : p.getLocalizedValue();
    }
}
