package com.sun.netstorage.mgmt.esm.logic.revanalysis.api;

import com.sun.netstorage.mgmt.esm.logic.identity.api.Identity;

import java.io.Serializable;
import java.util.Date;

/**
 * One of these object describes one device, its means to upgrade, and the time
 * that this determination was made.
 */
public class ElementCentricSummary implements Serializable {

    /** The identity that uniquely identifies a device. */
    private Identity elementID;

    /* Static data for the asset - eg, vendor, model */
    /** The name or alias of the element (e.g. the device name) */
    private String elementName;
    /** The vendor of the device (e.g. HDS) */
    private String elementVendor;
    /** The model of the device (e.g. 9990). */
    private String elementModel;

    /** When the instance was created. */
    private Date analysisDate;
    /** Whether or not the device is out of date. */
    private boolean isOutOfDate;

    /** A collection of the ways to bring the device in line with its update
     * authority.
     */
    private UpgradeAction[] upgradeActions;

    /**
     * Construct an <CODE>ElementCentricSummary</CODE> allowing the object to
     * be fully initialized.
     * @param elementID The unique ID for the element.
     * @param elementName The device name.
     * @param elementVendor The device's vendor.
     * @param elementModel The device's model.
     * @param analysisDate The timestamp for the object's creation.
     * @param isOutOfDate Is the element up to date?
     */
    public ElementCentricSummary(Identity elementID, String elementName,
            String elementVendor, String elementModel,
            Date analysisDate, boolean isOutOfDate) {
        // A null action array is passed on. addUpgradeAction treats null as having no actions and
        // creates the array on the first add.
        this(elementID, elementName, elementVendor, elementModel,
            analysisDate, isOutOfDate, null);
    }

    /**
     * Create an <CODE>ElementCentricSummary</CODE> for a given number of
     * upgrades. If no upgrades are required, <CODE>null</CODE> or a
     * zero length <CODE>UpgradeActions</CODE> array may be specified.
     * @param elementID The unique ID for the element.
     * @param elementName The device name.
     * @param elementVendor The device's vendor.
     * @param elementModel The device's model.
     * @param analysisDate The timestamp for the object's creation.
     * @param isOutOfDate Is the element up to date?
     * @param upgradeActions A set of upgrades that apply.
     */
    public ElementCentricSummary(Identity elementID, String elementName,
            String elementVendor, String elementModel,
            Date analysisDate, boolean isOutOfDate,
            UpgradeAction[] upgradeActions) {

        // All setters in this class are private. After construction only addUpgradeAction can
        // change the state, and the other fields stay fixed for the life of the object.
        setElementID(elementID);

        setElementName(elementName);
        setElementVendor(elementVendor);
        setElementModel(elementModel);

        setAnalysisDate(analysisDate);
        setIsOutOfDate(isOutOfDate);

        // The array is stored as given, not copied. The caller and this summary share it until
        // addUpgradeAction swaps in a new array.
        setUpgradeActions(upgradeActions);
    }

    /**
     * Get the Asset's Identity.
     * @return The Asset's Identity.
     */
    public Identity getElementID() {
        return elementID;
    }

    /**
     * Set the Asset's Identity.
     * @param elementID The Asset's identity.
     */
    private void setElementID(Identity elementID) {
        this.elementID = elementID;
    }

    /**
     * Get the device name or alias.
     * @return The device name.
     */
    public String getElementName() {
        return elementName;
    }

    /**
     * Set the device name.
     * @param elementName The device name.
     */
    private void setElementName(String elementName) {
        this.elementName = elementName;
    }

    /**
     * Get the device's vendor.
     * @return The device's vendor.
     */
    public String getElementVendor() {
        return elementVendor;
    }

    /**
     * Set the device's vendor.
     * @param elementVendor The device's vendor.
     */
    private void setElementVendor(String elementVendor) {
        this.elementVendor = elementVendor;
    }

    /**
     * Get the device's model.
     * @return The device's model.
     */
    public String getElementModel() {
        return elementModel;
    }

    /**
     * Set the device's model.
     * @param elementModel The device's model.
     */
    private void setElementModel(String elementModel) {
        this.elementModel = elementModel;
    }

    /**
     * When was this object created?
     * @return When it created.
     */
    public Date getAnalysisDate() {
        return analysisDate;
    }

    /**
     * Set when this object was created.
     * @param analysisDate When it was created.
     */
    private void setAnalysisDate(Date analysisDate) {
        this.analysisDate = analysisDate;
    }

    /**
     * Is the device out of date?
     * @return Whether or not the device is out of date.
     */
    public boolean isOutOfDate() {
        return isOutOfDate;
    }

    /**
     * Set whether or not the device is out of date.
     * @param isOutOfDate Whether or not the device is out of date.
     */
    private void setIsOutOfDate(boolean isOutOfDate) {
        this.isOutOfDate = isOutOfDate;
    }

    /**
     * Get the collection of Upgrades that apply to this device.
     * @return The collecion of Upgrades that apply to this device.
     */
    public UpgradeAction[] getUpgradeActions() {
        return upgradeActions;
    }

    /**
     * Set the collection of Upgrades that apply to this device.
     * @param upgradeActions The collection of Upgrades that apply to this
     * device.
     */
    private void setUpgradeActions(UpgradeAction[] upgradeActions) {
        this.upgradeActions = upgradeActions;
    }

    /**
     * Add a new UpgradeAction to this Summary. If the new UpgradeAction is
     * already present (in {@link UpgradeAction#equals(Object)}), then no action
     * is taken. If the specified upgrade is new, it is added.
     * @param upgradeToAdd The Upgrade to add to this summary.
     */
    public void addUpgradeAction(UpgradeAction upgradeToAdd) {
        // Null means no actions yet. It is handled on its own because the copy below needs an
        // existing length.
        if (upgradeActions != null) {
            for (int i = 0; i < upgradeActions.length; i++) {
                // Duplicates are found with UpgradeAction.equals, which compares ID, description
                // and authority. equals is called on each stored entry, so stored entries must be
                // non-null.
                if (upgradeActions[i].equals(upgradeToAdd)) {
                    return;
                }
            }

            // The array grows by exactly one slot per new action. For example, 3 actions become a
            // new array of 4 with the new action at index 3. The old array is left as it was, so
            // an array returned earlier by getUpgradeActions does not see the addition.
            UpgradeAction[] upgrades =
                new UpgradeAction[upgradeActions.length + 1];

            System.arraycopy(upgradeActions, 0, upgrades, 0,
                    upgradeActions.length);

            upgrades[upgrades.length - 1] = upgradeToAdd;
            upgradeActions = upgrades;
        } else {
            // This is the first action, so it goes into a one-element array with nothing to check
            // for duplicates.
            upgradeActions = new UpgradeAction[] { upgradeToAdd };
        }
    }
}
