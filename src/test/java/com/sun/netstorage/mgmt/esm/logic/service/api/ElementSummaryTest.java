/*
 * Builds an ElementSummary from an identity, a device type and two Property entries, checks what
 * its accessors return, then passes its properties to AssetDetails. The properties map is keyed by
 * each resource's key, and the logical name is the value of the header.logicalName property, so a
 * summary built without properties has a null logical name.
 */
package com.sun.netstorage.mgmt.esm.logic.service.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.sun.netstorage.mgmt.esm.logic.asset.api.AssetDetails;
import com.sun.netstorage.mgmt.esm.logic.identity.api.DeviceFlavor;
import com.sun.netstorage.mgmt.esm.logic.identity.api.DeviceType;
import com.sun.netstorage.mgmt.esm.logic.identity.api.ElementModel;
import com.sun.netstorage.mgmt.esm.logic.identity.api.ElementVendor;
import com.sun.netstorage.mgmt.esm.logic.identity.api.Identity;
import com.sun.netstorage.mgmt.esm.util.l10n.Resource;
import com.sun.netstorage.mgmt.esm.util.l10n.properties.Property;

import org.junit.Test;

/**
 * An element summary carries its identity, type and properties to a
 * client, which reads them as the asset screens do.
 */
public class ElementSummaryTest {

    /**
     * Both property keys resolve in the zoning API's bundle; the expected texts "Active" and "Yes"
     * come from it.
     */
    private static final String BUNDLE = "com.sun.netstorage.mgmt.esm.logic.zoning.api.Localization";

    @Test
    public void summaryGivesIdentityTypeAndProperties() {
        Identity id = new Identity("array-1");
        DeviceType type = DeviceType.getInstance(DeviceFlavor.ARRAY,
            ElementVendor.getInstance("vendor"), ElementModel.getInstance("model"));
        // The second property's value is itself a Resource, so both its name and its value are
        // localized.
        ElementSummary s = new ElementSummary(id, type, new Property[] {
            new Property(new Resource(BUNDLE, "header.logicalName"), "array one"),
            new Property(new Resource(BUNDLE, "zone.status.active"),
                new Resource(BUNDLE, "zone.yes"))});

        assertSame(id, s.getIdentity());
        assertEquals(type, s.getElementType());
        assertEquals("array one", s.getLogicalName());
        assertEquals("Active", s.getProperties().get("zone.status.active").getLocalizedName());
        assertEquals("Yes", s.getProperties().get("zone.status.active").getLocalizedValue());
        // The two-argument constructor leaves the properties out, hence no logical name.
        assertNull(new ElementSummary(id, type).getLogicalName());

        // The printed key set keeps the order the properties were given in, so that order is part
        // of the expected string.
        AssetDetails details = new AssetDetails(s.getProperties(), new ElementSummary[] {s});
        assertEquals("[header.logicalName, zone.status.active]",
            details.getAssetProperties().keySet().toString());
    }
}
