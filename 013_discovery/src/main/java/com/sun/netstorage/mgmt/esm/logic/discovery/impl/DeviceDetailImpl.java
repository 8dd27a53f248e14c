/*
 * Builds a device's fixed details once, from its stored Properties; afterwards every getter just
 * returns a field. The constructor derives the type from three optional names, the search kind and
 * last time from two timestamps, and the display name from two name keys.
 */
package com.sun.netstorage.mgmt.esm.logic.discovery.impl;

import com.sun.jade.device.util.DevInfo;
import com.sun.netstorage.mgmt.esm.logic.discovery.api.DeviceDetail;
import com.sun.netstorage.mgmt.esm.logic.identity.api.DeviceFlavor;
import com.sun.netstorage.mgmt.esm.logic.identity.api.DeviceType;
import com.sun.netstorage.mgmt.esm.logic.identity.api.ElementModel;
import com.sun.netstorage.mgmt.esm.logic.identity.api.ElementVendor;

import java.util.Date;
import java.util.Properties;

/**
 * A discovered device, read from its entry in the device store: its key is
 * its "OID"; its flavor the RESOURCE_TYPE that the device-type table gives
 * its "type" (else the type itself); vendor and model its "VENDOR" and
 * "MODEL"; it was found out of band when it has "search.oob", in band when
 * it has "search.ib" (each the time in milliseconds); it is monitored when
 * "active" is "Y".
 */
public class DeviceDetailImpl implements DeviceDetail {

    static final long serialVersionUID = 1L;

    private String key;
    private DeviceType deviceType;
    private Date lastDiscovery;
    private int searchType;
    private String displayName;
    private boolean monitored;

    public DeviceDetailImpl(Properties devConfig) {
        key = devConfig.getProperty("OID");
        String type = devConfig.getProperty("type");
        // A device without a "type" gets no flavor, and the device-type table is not consulted.
        // Otherwise RESOURCE_TYPE falls back to the type itself.
        String flavor = type == null ? null
            : DevInfo.getDeviceProperties(type).getProperty("RESOURCE_TYPE", type);
        String vendor = devConfig.getProperty("VENDOR");
        String model = devConfig.getProperty("MODEL");
        // A part missing from the store is passed on as null rather than created from null.
        deviceType = DeviceType.getInstance(
            flavor == null ? null : DeviceFlavor.getInstance(flavor),
            vendor == null ? null : ElementVendor.getInstance(vendor),
            model == null ? null : ElementModel.getInstance(model));

        // time turns a missing or unparsable value into 0, which the checks below count as not
        // found.
        long oob = time(devConfig.getProperty("search.oob"));
        long ib = time(devConfig.getProperty("search.ib"));
        // A device found in neither way still gets 1, the same as out of band alone. For example,
        // oob 0 and ib 1000 give 2, and two nonzero times give 3.
        if (oob > 0 && ib > 0) {
            searchType = 3;
        } else if (ib > 0) {
            searchType = 2;
        } else {
            searchType = 1;
        }
        // The later of the two times wins: oob 5000 and ib 9000 give Date(9000). If both are 0,
        // lastDiscovery stays null.
        long last = Math.max(oob, ib);
        lastDiscovery = last > 0 ? new Date(last) : null;

        displayName = devConfig.getProperty("logicalName");
        // An empty logical name counts as missing. The fallback "name" may itself be null.
        if (displayName == null || displayName.equals("")) {
            displayName = devConfig.getProperty("name");
        }
        // Any value other than exactly "Y", including "y" or no value, means not monitored.
        monitored = "Y".equals(devConfig.getProperty("active"));
    }

    private static long time(String millis) {
        if (millis == null) {
            return 0;
        }
        try {
            // Blanks around the number are allowed. A negative value parses, but the > 0 checks
            // treat it as not found.
            return Long.parseLong(millis.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public String getDeviceKey() {
        return key;
    }

    public DeviceType getDeviceType() {
        return deviceType;
    }

    public Date getLastDiscovery() {
        return lastDiscovery;
    }

    public int getSearchType() {
        return searchType;
    }

    public String getDisplayName() {
        return displayName;
    }

    public boolean getMonitorState() {
        return monitored;
    }

    public String toString() {
        return displayName + " (" + deviceType + ")";
    }
}
