package com.sun.netstorage.mgmt.esm.logic.domainmodel.impl.domainobjects;

import com.sun.jade.cim.util.ReferenceForMSE;
import com.sun.jade.logic.mf.MF;
import com.sun.netstorage.mgmt.esm.logic.domainmodel.api.FRU;
import com.sun.netstorage.mgmt.esm.logic.identity.api.Identity;

import java.util.Properties;

/**
 * The FRUImpl is an implementation of the FRU domain model object.
 */
public class FRUImpl implements FRU {

    /** The MF that holds the properties. */
    private final MF mf;
    
    /** The MSE that represents the fru. */
    private final ReferenceForMSE fruMSE;   
     
    /** The property name. */
    private static final String PROP_NAME =
        "StorAdeHBA_FibreChannelAdapter.Name";
    
    /** The FRU model property name. */
    private static final String PROP_MODEL = "fru.model";

    /** The FRU vendor property name. */
    private static final String PROP_VENDOR = "fru.vendor";
    
    /** The FRU version property name. */
    private static final String PROP_VERSION = "fru.version";
    
    /** The FRU description property name. */
    private static final String PROP_DESCRIPTION = "fru.description";
    
    /** The FRU serial number property name. */
    private static final String PROP_SERIALNUM = "fru.serialNumber";

    /**
     * Constructor.
     * 
     * @param mf MF - to construct from
     * @param fruMSE ReferenceForMSE - fru mse
     */
    public FRUImpl(MF mf, ReferenceForMSE fruMSE) {
        // Both references are required because every getter, equals, hashCode and toString reads
        // them without further checks.
        if (mf == null) {
            throw new IllegalArgumentException("mf == null");
        }

        if (fruMSE == null) {
            throw new IllegalArgumentException("mse == null");
        }

        // Both fields are final, so the MF and MSE this object wraps never change after
        // construction.
        this.mf = mf;
        this.fruMSE = fruMSE; 
    }

    /**
     * Gets an identity for this object.
     * 
     * @return Identity
     */
    public Identity getIdentity() {
        // The identity comes straight from the MSE, so two FRUImpl objects over equal MSEs report
        // the same identity.
        return fruMSE.getIdentity();
    }

    /**
     * Gets runtime health information for the object.
     * 
     * @return Properties
     */
    public Properties getHealthProperties() {
        // Health and asset data come from the same MF lookup and differ only in the category,
        // "Health" here and "Asset" in getProperties.
        return MFUtil.getPropertiesFromMF(this.mf, this.fruMSE, "Health",
            null);
    }

    /**
     * Gets the name of the FRU - one of any number of properties.
     * 
     * @return String
     */
    public String getName() {
        // TODO: placeholder.
        return fruMSE.getKeyValue();
    }

    /**
     * Get fru properties.
     * 
     * @return Properties
     */
    public Properties getProperties() {
        // The asset properties are read from the MF on every call and nothing is cached, so each
        // getter below does its own lookup.
        return MFUtil.getPropertiesFromMF(this.mf, this.fruMSE, "Asset", null);
    }

    /**
     * Get subcomponents of this fru.
     * 
     * @return FRU[]
     */
    public FRU[] getSubcomponents() {
        // TODO: placeholder
        return new FRU[0];
    }

    /**
     * get fru description.
     * 
     * @return description
     */
    public String getDescription() {
        // A missing key yields "" instead of null, so callers can compare or concatenate without a
        // null check. The same rule holds for model, serial number, vendor and version.
        String result = getProperties().getProperty(FRUImpl.PROP_DESCRIPTION);

        if (result != null) {
            return result;
        } else {
            return "";
        }
    }

    /**
     * get fru model.
     * 
     * @return model
     */
    public String getModel() {
        String result = getProperties().getProperty(FRUImpl.PROP_MODEL);

        if (result != null) {
            return result;
        } else {
            return "";
        }
    }

    /**
     * get fru serial number.
     * 
     * @return serial number
     */
    public String getSerialNumber() {
        String result = getProperties().getProperty(FRUImpl.PROP_SERIALNUM);

        if (result != null) {
            return result;
        } else {
            return "";
        }
    }

    /**
     * get fru vendor.
     * 
     * @return vendor
     */
    public String getVendor() {
        String result = getProperties().getProperty(FRUImpl.PROP_VENDOR);

        if (result != null) {
            return result;
        } else {
            return "";
        }
    }

    /**
     * get fru version.
     * 
     * @return version
     */
    public String getVersion() {
        String result = getProperties().getProperty(FRUImpl.PROP_VERSION);

        if (result != null) {
            return result;
        } else {
            return "";
        }
    }

    /**
     * Simple equals method.
     * 
     * @param obj Object to test for equality
     * @return boolean yes or no
     */
    public boolean equals(Object obj) {
        // Equality depends only on the MSE, which keeps it consistent with hashCode.
        boolean result = false;
        FRUImpl thatGuy = null;
        try {
            thatGuy = (FRUImpl) obj;
            result = thatGuy != null && fruMSE.equals(thatGuy.fruMSE);
        } catch (ClassCastException e) {
            result = false;
        }

        return result;
    }

    /**
     * Simple hashcode method.
     * 
     * @return int hashcode
     */
    public int hashCode() {
        // The hash follows the MSE so that it agrees with equals.
        return fruMSE.hashCode();
    }

    /**
     * Stringify it.
     * 
     * @return String
     */
    public String toString() {
        return fruMSE.toString();
    }
}
