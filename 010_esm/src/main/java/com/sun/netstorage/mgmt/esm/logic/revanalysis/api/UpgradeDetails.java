package com.sun.netstorage.mgmt.esm.logic.revanalysis.api;

import com.sun.netstorage.mgmt.esm.logic.identity.api.Identity;

import java.io.Serializable;

/**
 * Describe the upgrade to a piece of software or firmware on a device. It
 * indicates the type and revision so that a administrator can get an idea of
 * what it contains. It is also linked to an upgrade action so that an
 * administrator knows how to fix the piece of hardware. It also maintains an
 * up and down rev display to depict the status of the item on the device.
 */
public class UpgradeDetails implements Serializable {

    /**
     * The ID of the upgradable component.
     */
    private Identity componentID;

    // The descriptive fields...
    /** Name of the upgradable component, if it exists */
    private String componentName;

    /** Flavor of the upgradable component, if it exists */
    private String componentFlavor;

    /** Description to use when referring to the upgrade type
     * eg. storedge, OS, port controller.
     */
    private String upgradeType;
    /** Localization token for upgrade type (see UpgradeAction.UPGRADE_TYPE_*)
     */
    private String upgradeTypeLocToken;

    //
    // These two Revision explain the Up / Down state of the component
    //
    /** Current running revision of the upgradable component. */
    private Revision currentRevision;

    /** Target upgrade revision of the upgradable component. If
     * this is upRev then it will have a null. */
    private Revision targetRevision;

    /** The recommended upgrade action for the device (may be null) */
    private UpgradeAction upgradeAction;

    //
    // State data...
    //
    /** Textual status of upgrade. (eg. "Current", "Not Upgraded", "Upgraded") */
    private String status;

    /** Localization token for status (see Constants.STATUS_*) */
    private String statusLocToken;

    /**
     * Represents the details of one component upgrade action. In order
     * to represent this fairly completely, a descriptor of the component,
     * the current revision, the target revision, the action required or
     * was performed on the device to perform the upgrade, and the action's
     * status on the device is required.
     * @param componentID Unique ID of the component.
     * @param componentName Name of the component.
     * @param componentFlavor Flavor of the component.
     * @param currentRevision The currently running revision.
     * @param targetRevision Ideally, the target currentRevision. Null if
     *     already upRev.
     * @param upgradeAction May be null.
     * @param upgradeType Upgrade type description.
     * @param upgradeTypeLocToken Token for localization of the upgrade type.
     * @param status Describes the result of the action.
     * @param statusLocToken Localization token for status.
     */
    public UpgradeDetails(Identity componentID, String componentName,
            String componentFlavor, Revision currentRevision,
            Revision targetRevision, UpgradeAction upgradeAction,
            String upgradeType, String upgradeTypeLocToken,
            String status, String statusLocToken) {
        // Every field is set here, including the target revision and action, which may be null.
        // Upgrade type and its token have private setters, so they are fixed after construction,
        // while status and its token can still change.
        setComponentID(componentID);
        setComponentName(componentName);
        setComponentFlavor(componentFlavor);

        setCurrentRevision(currentRevision);
        // A null target marks a component with no target revision, the UPREV case.
        // UpgradeDetailsReport.toString prints it as null and prints no action for it.
        setTargetRevision(targetRevision);

        // May be null. When a target revision is present, UpgradeDetailsReport.toString reads this
        // action too.
        setUpgradeAction(upgradeAction);

        setUpgradeType(upgradeType);
        setUpgradeTypeLocToken(upgradeTypeLocToken);
        // The status text and its token are set separately, and nothing keeps them in step. The
        // token is expected to be one of the Constants.STATUS_* keys, while the status is display
        // text.
        setStatus(status);
        setStatusLocToken(statusLocToken);
    }

    /**
     * The Component's identifier.
     * @return The ID of the component.
     */
    public Identity getComponentID() {
        return componentID;
    }

    /**
     * Set the component ID.
     * @param componentID The ID of the device.
     */
    public void setComponentID(Identity componentID) {
        this.componentID = componentID;
    }

    /**
     * Get the name of the component, if it has one.
     * @return The name of the component, or null if none exists.
     */
    public String getComponentName() {
        return componentName;
    }

    /**
     * Set the name of the component.
     * @param componentName The name of the component.
     */
    public void setComponentName(String componentName) {
        this.componentName = componentName;
    }

    /**
     * Get the component's flavor, if it has one.
     * @return The flavor of the component, or <CODE>null<CODE>.
     */
    public String getComponentFlavor() {
        return componentFlavor;
    }

    /**
     * Set the component's flavor.
     * @param componentFlavor The flavor of the component.
     */
    public void setComponentFlavor(String componentFlavor) {
        this.componentFlavor = componentFlavor;
    }

    /**
     * Get the <B>current</B> revision of this component.
     * @return The current revision of this component.
     */
    public Revision getCurrentRevision() {
        return currentRevision;
    }

    /**
     * Set the <B>current</B> revision of this component.
     * @param upRev The current running revision of this component.
     */
    public void setCurrentRevision(Revision upRev) {
        this.currentRevision = upRev;
    }

    /**
     * Get the target revision of this component. This is the revision
     * it "should" have running on it. If this is UPREV
     * then this field is set to <code>null</code>.
     * @return The desired revision of this component. It is compared to the
     *     result of {@link UpgradeDetails#getCurrentRevision()} in order to
     *     determine its upgrade status.
     */
    public Revision getTargetRevision() {
        // Null here means no target revision is given, the UPREV case described above.
        return targetRevision;
    }

    /**
     * Set the target (aka desired) revision of this component. See
     * {@link UpgradeDetails#getTargetRevision()} for more information about
     * this value.
     * @param targetRevision The target component's revision to use for
     *     comparative purposes. If this is UPREV, then this is set to
     *     <code>null</code>
     */
    public void setTargetRevision(Revision targetRevision) {
        this.targetRevision = targetRevision;
    }

    /**
     * The upgrader for this component. Some components may not have an
     * upgrader, in which case this is null.
     * @return The Revision Action Required to Upgrade the component. This may
     *     be null.
     */
    public UpgradeAction getUpgradeAction() {
        // Null when the component has no upgrader.
        return upgradeAction;
    }

    /**
     * The upgrade action (may be null) for this object.
     * @param upgradeAction The action that can cause the target revision or
     *     its "equivelent" revision to appear on the device.
     */
    public void setUpgradeAction(UpgradeAction upgradeAction) {
        this.upgradeAction = upgradeAction;
    }

    /**
     * Gets the upgrade type for this object.
     * @return The type of revision information described by the entry.
     */
    public String getUpgradeType() {
        return upgradeType;
    }

    /**
     * Sets the type of upgrade for this object (its label).
     * @param type The type of revision information described by the entry.
     */
    private void setUpgradeType(String type) {
        this.upgradeType = type;
    }

    /**
     * Get localization token corresponding to the UpgradeType.
     * @return The localization token corresponding to the UpgradeType.
     */
    public String getUpgradeTypeLocToken() {
        return upgradeTypeLocToken;
    }

    /**
     * Set localization token corresponding to the UpgradeType.
     * @param locToken The localization token corresponding to the UpgradeType.
     */
    private void setUpgradeTypeLocToken(String locToken) {
        this.upgradeTypeLocToken = locToken;
    }

    /**
     * Get the state of the upgrade item on the device.
     * @return The state of the upgrade (Action) on the device after
     *      obtaining valid data.
     */
    public String getStatus() {
        return status;
    }

    /**
     * Set the state of the upgrade item on the device after obtaining valid
     * data.
     * @param status The state of the upgrade (Action) on the device.
     */
    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * Get localization token corresponding to the status.
     * @return The localization token corresponding to the status.
     */
    public String getStatusLocToken() {
        return statusLocToken;
    }

    /**
     * Set localization token corresponding to the status.
     * @param locToken The localization token corresponding to the status.
     */
    public void setStatusLocToken(String locToken) {
        this.statusLocToken = locToken;
    }

    /**
     * For comparison purposes, two UpgradeDetails objects are considered equal
     * iff all four significant fields are equal. Those fields include
     * target revision, current revision, upgrade action, and componentID.
     * @param other The other details to be compared to this object.
     * @return Whether or not two objects are equal.
     */
    @Override
    public boolean equals(Object other) {
        // instanceof is false for null, so null or another type gives false.
        if (!(other instanceof UpgradeDetails)) {
            return false;
        }

        UpgradeDetails details = (UpgradeDetails) other;

        // Only component ID, target revision, current revision and upgrade action are compared.
        // Name, flavor, upgrade type, status and both tokens are ignored. Target revision and
        // upgrade action may be null; the other two are compared by calling equals on the
        // argument's field, so those two must be non-null on the argument.
        return
            details.getComponentID().equals(getComponentID())
            && (details.getTargetRevision() == null ? getTargetRevision() == null
                : details.getTargetRevision().equals(getTargetRevision()))
            && details.getCurrentRevision().equals(getCurrentRevision())
            && (details.getUpgradeAction() == null ? getUpgradeAction() == null
                : details.getUpgradeAction().equals(getUpgradeAction()))
            ;
    }
}
