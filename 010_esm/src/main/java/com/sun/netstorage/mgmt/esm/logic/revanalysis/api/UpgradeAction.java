package com.sun.netstorage.mgmt.esm.logic.revanalysis.api;

import java.io.Serializable;

/**
 * Describes an upgrade action for a given revision. It indicates the
 * action recommended and the authority that provided it.
 */
public class UpgradeAction implements Serializable {

    /**
     * Resource bundle containing upgrade types.
     */
    public static final String UPGRADE_TYPE_RES =
        "com.sun.netstorage.mgmt.esm.logic.revanalysis.api.Localization";

    //
    // UpgradeAction Types
    //

    /**
     * Upgrade type of patch.
     */
    public static final String UPGRADE_TYPE_PATCH = "upgrade.type.patch";

    /**
     * The unique identifer for the UpgradeAction.  This is a vendor-dependent
     * value.
     */
    private String id;

    /**
     * The name of the Revision Authority from the data was taken.
     */
    private String authorityName;

    /**
     * Describes what action to take for this revision level.
     */
    private String shortDescription;

    /**
     * Construct an UpgradeAction using the three required members. Each is
     * a simple string which corresponds to one of the primary attributes of
     * this object.
     * @param id Unique identifer for the UpgradeAction.
     * @param shortDescription Description of the Upgrade (should be in plain
     *     Text).
     * @param authorityName Name of the Revision Authority that generated
     *     this UpgradeAction.
     */
    public UpgradeAction(
            String id, String shortDescription, String authorityName) {
        // Any of the three values may be null when stored. However, equals calls equals on this
        // object's ID, so an action with a null ID cannot be compared.
        setID(id);
        setShortDescription(shortDescription);
        setAuthorityName(authorityName);
    }

    /**
     * Get the id for this UpgradeAction.
     * @return The id of this UpgradeAction.
     */
    public String getID() {
        return id;
    }

    /**
     * Set the id for this UpgradeAction, used to uniquely identify the
     * action connected to this object.
     * @param id The unique identifer (UID) for this description.
     */
    public void setID(String id) {
        this.id = id;
    }

    /**
     * Get the short description for this Upgrade.
     * @return It's description.
     */
    public String getShortDescription() {
        return shortDescription;
    }

    /**
     * Set the short description for this Upgrade.
     * @param shortDescription Short description.
     */
    public void setShortDescription(String shortDescription) {
        this.shortDescription = shortDescription;
    }

    /**
     * Get the name of the <CODE>RevisionAuthority</CODE> who generated this
     * UpgradeAction.
     * @return the RevisionAuthority name.
     */
    public String getAuthorityName() {
        return authorityName;
    }
    /**
     * Set the name of the <CODE>RevisionAuthority</CODE> who generated this
     * UpgradeAction.
     * @param authorityName the RevisionAuthority name.
     */
    public void setAuthorityName(String authorityName) {
        this.authorityName = authorityName;
    }

    /**
     * Two UpgradeAction objects are equivelent iff
     * their ID is equal, their authorityName is the same,
     * and the brief description is equivelent.
     * @param otherUpgrade The UpgradeAction to compare to this one.
     * @return Whether or not this object is equivelent to otherUpgrade.
     */
    public boolean equals(Object otherUpgrade) {
        boolean result = false;

        // instanceof is false for null, so null or any other type gives false.
        if (otherUpgrade instanceof UpgradeAction) {
            UpgradeAction other = (UpgradeAction) otherUpgrade;
            // The ID is compared with equals on this object's value. Description and authority are
            // compared null-safely, so two nulls count as a match. All three must match for the
            // actions to be equal.
            result =
                this.getID().equals(other.getID())
                && (
                        this.getShortDescription() == null
                        ? other.getShortDescription() == null
                        : this.getShortDescription().equals(
                                other.getShortDescription())
                )
                && (
                        this.getAuthorityName() == null
                        ? other.getAuthorityName() == null
                        : this.getAuthorityName().equals(
                                other.getAuthorityName())
                );
        }

        return result;
    }

    /**
     * Hash code consistent with equals, built from the ID, the brief
     * description and the authorityName.
     * @return The hash code of this UpgradeAction.
     */
    public int hashCode() {
        int result = (getID() == null) ? 0 : getID().hashCode();
        result = 31 * result + ((getShortDescription() == null)
                ? 0 : getShortDescription().hashCode());
        result = 31 * result + ((getAuthorityName() == null)
                ? 0 : getAuthorityName().hashCode());
        return result;
    }

}
