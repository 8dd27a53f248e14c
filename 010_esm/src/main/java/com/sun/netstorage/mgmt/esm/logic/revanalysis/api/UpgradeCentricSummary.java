package com.sun.netstorage.mgmt.esm.logic.revanalysis.api;

import com.sun.netstorage.mgmt.esm.logic.identity.api.Identity;

import java.io.Serializable;

/**
 * This object describes a set of Elements that use the same elementFlavor with
 * which the Revision Authority is associated.
 */
public class UpgradeCentricSummary implements Serializable {

    /** The UpgradeAction that has applies to the set of Element IDs */
    private UpgradeAction upgradeAction;
    /** The flavor of the asset that connects it to its RevisionAuthority. */
    private String elementFlavor;

    /** An array of the IDs for Assets which share the Upgrade. */
    private Identity[] elementIDs;

    /** An array of the names for the devices that can be upgraded. */
    private String[] elementNames;

    /**
     * Create the Upgrade-Centric summary object specifying the action to
     * be used and the elements IDs which must be upgraded.
     * @param upgradeAction The upgrade that can be applied to some set of
     *     elements.
     * @param elementFlavor The flavor of the elements.
     */
    public UpgradeCentricSummary(
        UpgradeAction upgradeAction,
        String elementFlavor) {
        // The ID and name arrays start as null. addElementID and addElementName create them on
        // first use.
        this(upgradeAction, elementFlavor, null, null);
    }

    /**
     * Create the Upgrade-Centric summary object specifying the action to
     * be used and the elements IDs which must be upgraded.  This constructor
     * allows the multiple names and IDs to be provided for each given.
     * @param upgradeAction The upgrade that can be applied to some set of
     *     elements.
     * @param elementFlavor The flavor of the elements.
     * @param elementIDs An array of all elements that require this upgrade.
     * @param elementNames An array of all element names.
     */
    public UpgradeCentricSummary(
        UpgradeAction upgradeAction,
        String elementFlavor,
        Identity[] elementIDs,
        String[] elementNames
        ) {

        // Both arrays are stored as given, not copied. The add methods replace an array rather
        // than change it in place, so a reference a caller keeps does not see later additions.
        setUpgradeAction(upgradeAction);
        setElementFlavor(elementFlavor);
        setElementIDs(elementIDs);
        setElementNames(elementNames);
    }

    /**
     * Get the Upgrade Action that can be applied to some set of elements.
     * @return The upgrade action for some number of devices.
     */
    public UpgradeAction getUpgradeAction() {
        return upgradeAction;
    }

    /**
     * Set the Upgrade Action that can be applied to some set of elements.
     * @param upgradeAction The upgrade action for some number of devices.
     */
    public void setUpgradeAction(UpgradeAction upgradeAction) {
        this.upgradeAction = upgradeAction;
    }

    /**
     * Get the flavor of device to which
     * {@link #getUpgradeAction UpgradeAction} applies.
     * @return The elementFlavor.
     */
    public String getElementFlavor() {
        return elementFlavor;
    }

    /**
     * Set the flavor of device to which
     * {@link #getUpgradeAction UpgradeAction} applies.
     * @param elementFlavor The elementFlavor.
     */
    public void setElementFlavor(String elementFlavor) {
        this.elementFlavor = elementFlavor;
    }

    /**
     * Get the Element IDs which require the Upgrade.
     * @return The elements that require updating.
     */
    public Identity[] getElementIDs() {
        return elementIDs;
    }

    /**
     * Set the Element IDs which require the Upgrade.
     * @param elementIDs The elements that require updating.
     */
    public void setElementIDs(Identity[] elementIDs) {
        this.elementIDs = elementIDs;
    }

    /**
     * Provided an element ID, add it to the upgrade-centric summary object.
     * @param elementID The ID to either add if not present or to ignore if
     *     present.
     */
    public void addElementID(Identity elementID) {
        // Null means no IDs yet, and the first add creates a one-element array.
        if (elementIDs != null) {
            for (int i = 0; i < elementIDs.length; i++) {
                // Duplicates are found with equals on each stored ID, so stored entries must be
                // non-null.
                if (elementIDs[i].equals(elementID)) {
                    return;
                }
            }

            // The array grows by one and keeps insertion order. For example, 2 IDs become 3 with
            // the new ID last. The names array has to follow the same order to stay aligned.
            Identity[] identities = new Identity[elementIDs.length + 1];

            System.arraycopy(
                    elementIDs, 0, identities, 0, elementIDs.length);

            identities[identities.length - 1] = elementID;
            elementIDs = identities;
        } else {
            elementIDs = new Identity[] { elementID };
        }
    }

    /**
     * Return the element names attached to this upgrade. The names are
     * expected to line up with elementIDs: the name for an ID is at the same
     * index as the ID.
     * @return The element names attached to this upgrade.
     */
    public String[] getElementNames() {
        return elementNames;
    }

    /**
     * Set the element names which require the upgrade
     * @param elementNames The names of the elements that require updating.
     */
    public void setElementNames(String[] elementNames) {
        this.elementNames = elementNames;
    }

    /**
     * Add an additional element name to the names for this object, unless
     * it is already present.
     * This method should only be used by code as a sister call to
     * {@link #addElementID}
     * @param elementName The element name to add to the stash.
     */
    public void addElementName(String elementName) {
        if (elementNames != null) {
            for (int i = 0; i < elementNames.length; i++) {
                // A repeated name is skipped only while every ID already has its name. If two
                // different IDs share a name, the name is added again so the names array stays
                // aligned with the IDs array.
                if (elementNames[i].equals(elementName)
                        && (elementIDs == null
                            || elementNames.length >= elementIDs.length)) {
                    return;
                }
            }

            // The array grows by one with the new name at the last index, matching the order used
            // by addElementID.
            String[] names = new String[elementNames.length + 1];


            System.arraycopy(
                    elementNames, 0, names, 0, elementNames.length);

            names[names.length - 1] = elementName;
            elementNames = names;
        } else {
            elementNames = new String[] { elementName };
        }
    }
}
