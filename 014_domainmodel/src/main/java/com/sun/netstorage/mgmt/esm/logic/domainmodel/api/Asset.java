package com.sun.netstorage.mgmt.esm.logic.domainmodel.api;

import com.sun.jade.logic.mf.MF;
import com.sun.netstorage.mgmt.esm.logic.identity.api.ElementType;

import java.util.Properties;

/**
 * Interface for modeling an asset.
 */
public interface Asset extends ManagedElement {

    /**
     * Return the asset's user-friendly name.
     * @return the asset's user-friendly name.
     */
    public String getName();

    /**
     * Return the asset's type.
     * @return the asset's type.
     */
    public ElementType getType();

    /**
     * Return the asset's vendor.
     * @return the asset's vendor.
     */
    public String getVendor();

    /**
     * Return the asset's model information.
     * @return the asset's model information.
     */
    public String getModel();

    /**
     * Return the asset's version information.
     * @return the asset's version information.
     */
    public String getVersion();

    /**
     * Return FRU components associated with this entity.
     * @return an array of <CODE>FRU</CODE> objects.
     */
    public FRU[] getFRUs();

    /**
     * Return all properties of this element
     * @return <code>Properties</code> instance or null if not available.
     */
    public Properties getProperties();

    /**
     * Return the MF which monitors this asset.
     * @return the MF which monitors this asset.
     */
    public MF getAssociatedMF();

}
