/*
 * Looks up an asset's annotation through the service locator on each call and returns one of its
 * fields, so getContact and getLocation each make a separate service request. The asset id is a
 * condensed identity string, turned back into an Identity before the lookup. Locator and service
 * failures reach the caller unchanged as exceptions.
 */
package com.sun.netstorage.mgmt.esm.ui.viewbeans.admin;

import com.sun.netstorage.mgmt.esm.logic.asset.api.AssetAnnotation;
import com.sun.netstorage.mgmt.esm.logic.asset.api.AssetService;
import com.sun.netstorage.mgmt.esm.logic.identity.api.Identity;
import com.sun.netstorage.mgmt.esm.logic.service.api.ServiceLocator;

import java.util.Locale;

/**
 * Reads the contact information of an asset (its annotation) from the asset
 * service.
 */
public class AssetDataHelper {

    private final Locale locale;

    /**
     * @param locale the locale of the values
     */
    public AssetDataHelper(Locale locale) {
        this.locale = locale;
    }

    /**
     * @param assetId the asset's condensed identity
     * @return the asset's contact, or null if none was set
     */
    public String getContact(String assetId) throws Exception {
        return getAnnotation(assetId).getContact();
    }

    /**
     * @param assetId the asset's condensed identity
     * @return the asset's location, or null if none was set
     */
    public String getLocation(String assetId) throws Exception {
        return getAnnotation(assetId).getLocation();
    }

    private AssetAnnotation getAnnotation(String assetId) throws Exception {
        // The service is fetched again for every lookup rather than kept in a field.
        AssetService assets = (AssetService) ServiceLocator.getService(AssetService.class);
        return assets.getAssetAnnotation(Identity.reconstitute(assetId));
    }
}
