/*
 * Serializable holder of one asset's property map and its physical component summaries, both fixed
 * at construction.
 */
package com.sun.netstorage.mgmt.esm.logic.asset.api;

import com.sun.netstorage.mgmt.esm.logic.service.api.ElementSummary;
import com.sun.netstorage.mgmt.esm.util.l10n.properties.PropertyMap;

import java.io.Serializable;

/**
 * The details of one asset: its properties and its physical components.
 */
public class AssetDetails implements Serializable {

    /**
     * Pins the serialized form's version; changing it makes instances serialized earlier
     * unreadable.
     */
    static final long serialVersionUID = 5383617102862371977L;

    /** properties of the asset. */
    private final PropertyMap myProperties;

    /** physical components of the asset. */
    private final ElementSummary[] myComponents;

    /**
     * Constructor.
     *
     * @param assetProperties properties of the asset
     * @param physicalComponents physical components of the asset
     */
    public AssetDetails(PropertyMap assetProperties, ElementSummary[] physicalComponents) {
        // Null arguments become an empty map and an empty array, so neither getter returns null.
        myProperties = (assetProperties != null) ? assetProperties : new PropertyMap();
        myComponents = (physicalComponents != null) ? physicalComponents : new ElementSummary[0];
    }

    /**
     * @return properties of the asset
     */
    public PropertyMap getAssetProperties() {
        return myProperties;
    }

    /**
     * @return physical components of the asset
     */
    public ElementSummary[] getPhysicalComponents() {
        // Returns the array itself, not a copy, so a caller that changes it changes this object.
        return myComponents;
    }
}
