package com.sun.netstorage.mgmt.esm.logic.asset.api;

import com.sun.netstorage.mgmt.esm.logic.identity.api.Identity;

import java.io.Serializable;

/**
 * Class that provides extra information about an asset.  These include
 * Service Access Point information about any applications or devices that
 * are physcially close to an asset.
 * @see SAP
 */
@SuppressWarnings("serial")
public final class AssetAnnotation implements Serializable {

    // SCCS identification string
    private static final String SCCS_ID =
        "@(#)AssetAnnotation.java 1.7   03/10/01 SMI";

    /**
     * The Id of the asset this Annotation is for.
     */
    private final Identity myAssetId;

    /**
     * Constructor - will create a new Asset Annotation.
     *
     * @param assetId The id of the asset this is for.
     */
    public AssetAnnotation(Identity assetId) {
        // The asset id is fixed for the life of the annotation; null is not rejected.
        myAssetId = assetId;
    }

    /**
     * Get the Id of the asset that this applies to.
     *
     * @return the asset Id.
     */
    public final Identity getAssetId() {
        // This is the only field without a setter, so it stays the same after construction.
        return myAssetId;
    }

    /**
     * Any Description that a user may have set for their
     * asset.  This is just a human readable description.
     */
    private String myDescription = null;

    /**
     * Get the provided description.
     *
     * @return the description.
     */
    public String getDescription() {
        // Returns null until setDescription is called; the setter also accepts null.
        return myDescription;
    }

    /**
     * Set a description for the asset.
     *
     * @param description - a human readable description.
     */
    public void setDescription(String description) {
        // Replaces any earlier value; null clears it.
        myDescription = description;
    }

    /**
     * Any Location information a user may have set.
     */
    private String myLocation = null;

    /**
     * Get the provided location information.
     *
     * @return any location info.
     */
    public String getLocation() {
        // Returns null until a location is set.
        return myLocation;
    }

    /**
     * Set the location for the asset.
     *
     * @param location human readable location for an asset.
     */
    public void setLocation(String location) {
        myLocation = location;
    }

    /**
     * Asset Contact information.
     */
    private String myContact = null;

    /**
     * Get the contact information for the asset:
     *
     * @return contact information.
     */
    public String getContact() {
        // Returns null until contact information is set.
        return myContact;
    }

    /**
     * Set the contact information.
     *
     * @param contact - name of an individual or organization that may be contacted
     * rega3rding this asset.
     */
    public void setContact(String contact) {
        myContact = contact;
    }

    /**
     * an associated SAP for this asset.
     */
    private SAP mySAP = null;

    /**
     * Get a service access point for this asset (if any).
     *
     * @return an associated SAP for this asset or null if none.
     */
    public SAP getSAP() {
        // Returns null until a SAP is set. The SAP is kept by reference, not copied.
        return mySAP;
    }

    /**
     * Set a service access point for an asset.
     *
     * @param sap - Service Access Point to associate with this asset.
     */
    public void setSAP(SAP sap) {
        // Keeps the caller's SAP object as given; null removes the association.
        mySAP = sap;
    }

    /**
     * Username for logon to this asset.
     */
    private String myUserName = null;

    /**
     * Get the user name used to connect to this asset.
     *
     * @return username.
     */
    public String getUserName() {
        // Returns null until a user name is set.
        return myUserName;
    }

    /**
     * Set the user name that should be used to connect to
     * this asset.
     *
     * @param userName - user name.
     */
    public void setUserName(String userName) {
        myUserName = userName;
    }

    /**
     * password to use when connecting to the asset.
     */
    private String myPassword = null;

    /**
     * Get the password that was set to authenticate with the
     * asset.
     *
     * @return password.
     */
    public String getPassword() {
        // Returns exactly the string given to setPassword, or null if none was set.
        return myPassword;
    }

    /**
     * Set the password that is used to connect to the asset.
     *
     * @param password - login password.
     */
    public void setPassword(String password) {
        // Stored as given; null is accepted.
        myPassword = password;
    }

    /**
     * An alternate address to use to log on to this asset with.
     */
    private String myMgmtAddress = null;

    /**
     * Get any alternate management address that may be set
     * for this asset.  Could be an alternative IP or a DNS name.
     *
     * @return an alternate management address.
     */
    public String getMgmtAddress() {
        // Returns null when no alternate address is set.
        return myMgmtAddress;
    }

    /**
     * Set the management address of this asset.
     *
     * @param mgmtAddress alternative IP address or host name.
     */
    public void setMgmtAddress(String mgmtAddress) {
        // The value is stored as given, with no check that it is an IP address or a host name.
        myMgmtAddress = mgmtAddress;
    }
}

/* ident "@(#)AssetAnnotation.java 1.7 03/10/01 SMI" */
