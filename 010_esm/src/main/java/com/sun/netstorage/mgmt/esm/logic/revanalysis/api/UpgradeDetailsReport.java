package com.sun.netstorage.mgmt.esm.logic.revanalysis.api;

import com.sun.netstorage.mgmt.esm.logic.identity.api.Identity;

import java.io.Serializable;
import java.util.Date;

/**
 * This object describes each piece of an asset, the current revision level
 * of the installed item, and the revision which should exist for the
 * component.
 */
public class UpgradeDetailsReport implements Serializable {

    /**
     * The asset ID to describe.
     */
    private Identity elementID;

    /**
     * The name or alias or UPN of this object.
     */
    private String elementName;

    /**
     * When the instance was created.
     */
    private Date analysisDate;

    /**
     * Indicate whether or not this device is currently out of date or not.
     */
    private boolean isOutOfDate;

    /**
     * The collection of UpgradeDetails that applies to this element.
     */
    private UpgradeDetails[] upgradeDetails;

    /**
     * The alarm ID for this report.
     */
    private String alarmID;

    /**
     * Cannot initialize the object without the most commonly used, critical
     * values for the object to have.
     * @param elementID The unique ID for the element.
     * @param elementName The device name.
     * @param analysisDate The timestamp for the object's creation.
     * @param isOutOfDate Is the element up to date?
     * @param alarmID The ID for an alarm to create/link to with this report.
     */
    public UpgradeDetailsReport(Identity elementID, String elementName,
            Date analysisDate, boolean isOutOfDate, String alarmID) {
        // This constructor leaves the details array null. addDetails creates it on first use, and
        // toString prints a null array as no upgrades.
        setElementID(elementID);
        setElementName(elementName);
        setAnalysisDate(analysisDate);
        setIsOutOfDate(isOutOfDate);
        setAlarmID(alarmID);
    }


    /**
     * Cannot initialize the object without the most commonly used, critical
     * values for the object to have.
     * @param elementID The unique ID for the element.
     * @param elementName The device name.
     * @param analysisDate The timestamp for the object's creation.
     * @param upgradeDetails The List of upgrades to which this device is
     *     associated.  It can be set to null and populated using
     *     {@link #addDetails}
     */
    public UpgradeDetailsReport(Identity elementID, String elementName,
            Date analysisDate, UpgradeDetails[] upgradeDetails) {
        // With this constructor, isOutOfDate keeps its default of false and alarmID stays null.
        setElementID(elementID);
        setElementName(elementName);
        setAnalysisDate(analysisDate);
        setDetails(upgradeDetails);
    }

    /**
     * Cannot initialize the object without the most commonly used, critical
     * values for the object to have.
     * @param elementID The unique ID for the element.
     * @param elementName The device name.
     * @param analysisDate The timestamp for the object's creation.
     * @param upgradeDetails The List of upgrades to which this device is
     *     associated.  It can be set to null and populated using
     *     {@link #addDetails}.
     * @param isOutOfDate Is the element up to date?
     * @param alarmID The ID for an alarm to create/link to with this report.
     */
    public UpgradeDetailsReport(Identity elementID, String elementName,
            Date analysisDate, UpgradeDetails[] upgradeDetails,
            boolean isOutOfDate, String alarmID) {
        // Every field is set. The details array is stored as given, so the caller shares it until
        // addDetails replaces it.
        setElementID(elementID);
        setElementName(elementName);
        setAnalysisDate(analysisDate);
        setDetails(upgradeDetails);
        setIsOutOfDate(isOutOfDate);
        setAlarmID(alarmID);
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
    public void setElementID(Identity elementID) {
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
    public void setElementName(String elementName) {
        this.elementName = elementName;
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
    public void setAnalysisDate(Date analysisDate) {
        this.analysisDate = analysisDate;
    }

    /**
     * Get the collection of Upgrades that apply to this device.
     * @return The collecion of Upgrades that apply to this device.
     */
    public UpgradeDetails[] getDetails() {
        return upgradeDetails;
    }

    /**
     * Set the collection of Upgrades that apply to this device.
     * @param upgrades The collection of Upgrades that apply to this device.
     */
    public void setDetails(UpgradeDetails[] upgrades) {
        this.upgradeDetails = upgrades;
    }

    /**
     * Add a new UpgradeDetails to this Summary. No check for duplicates is
     * made, so the caller should check for the existance of the
     * UpgradeDetails prior to using this method. This method allows
     * developers to populate the object lazily.
     * @param upgradeToAdd The additional UpgradeDetails to add to this summary.
     */
    public void addDetails(UpgradeDetails upgradeToAdd) {
        // Unlike the summary classes, this makes no duplicate check. Adding the same details twice
        // stores it twice.
        if (upgradeDetails == null) {
            upgradeDetails = new UpgradeDetails[] { upgradeToAdd };
        } else {
            // The array grows by one with the new entry last. For example, 4 details become 5. An
            // array returned earlier by getDetails keeps its old length.
            UpgradeDetails[] upgrades =
                new UpgradeDetails[upgradeDetails.length + 1];

            System.arraycopy(upgradeDetails, 0, upgrades, 0,
                    upgradeDetails.length);

            upgrades[upgrades.length - 1] = upgradeToAdd;

            upgradeDetails = upgrades;
        }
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
    public void setIsOutOfDate(boolean isOutOfDate) {
        this.isOutOfDate = isOutOfDate;
    }

    /**
     * Get the Alarm ID.
     * @return The Alarm ID linked to the required upgrades.
     */
    public String getAlarmID() {
        return alarmID;
    }

    /**
     * Set the Alarm ID.
     * @param alarmID The Alarm ID linked to the required upgrades.
     */
    public void setAlarmID(String alarmID) {
        this.alarmID = alarmID;
    }

    /**
     * For convience, a <CODE>toString()</CODE> method is provided.
     * @return The human-readable representation of this object.
     */
    @Override
    public String toString() {
        String result = new StringBuffer().append("UpgradeDetailsReport for ")
            .append("device ").append(getElementName()).append(" (")
            .append(getElementID()).append("):\n").toString();

        result = new StringBuffer().append(result).append("\tGenerated at ")
            .append(getAnalysisDate()).append(", Out Of Date? ")
            .append(isOutOfDate()).append("\n").toString();

        // The header lines are always written. Null and empty details both finish with "No
        // upgrades required."
        if (getDetails() == null || getDetails().length == 0) {
            result = new StringBuffer().append(result)
                .append("\tNo upgrades required.").toString();

            return result;
        }

        UpgradeDetails[] theDetails = getDetails();

        int detailLength = theDetails.length;

        result = new StringBuffer().append(result).append("\t")
            .append(detailLength).append(" frus Analyzed: ").toString();

        for (int i = 0; i < detailLength; i++) {
            UpgradeAction upgradeAction = theDetails[i].getUpgradeAction();

            // The current revision's name and value are read for every entry, so it must be
            // non-null.
            Revision curRevision = theDetails[i].getCurrentRevision();
            Revision tarRevision = theDetails[i].getTargetRevision();

            result = new StringBuffer().append(result)
                .append("\n\t\tUpgrade:\n\t\t\t")
                .append("ComponentID=")
                .append(theDetails[i].getComponentID()).append("\n")
                .append("\t\t\tComponentName=")
                .append(theDetails[i].getComponentName()).append("\n")
                .append("\t\t\tComponentFlavor=")
                .append(theDetails[i].getComponentFlavor()).append("\n")
                .append("\t\t\tCurrentRevision=")
                .append(curRevision.getName()).append("/")
                .append(curRevision.getValue()).append("\n")
                .append("\t\t\tStatus=")
                .append(theDetails[i].getStatus()).append("\n")
                .toString();

            // Without a target revision, the target and action print as the text null and the
            // upgrade type is left out. With a target, the action is read too and must then be
            // non-null.
            if (tarRevision != null) {
                result = new StringBuffer().append(result)
                    .append("\t\t\tUpgradeType=")
                    .append(theDetails[i].getUpgradeType()).append("\n")
                    .append("\t\t\tTargetRevision=")
                    .append(tarRevision.getName()).append("/")
                    .append(tarRevision.getValue()).append("\n")
                    .append("\t\t\tUpgradeAction=")
                    .append(upgradeAction.getID()).append("/")
                    .append(upgradeAction.getShortDescription()).append("/")
                    .append(upgradeAction.getAuthorityName()).toString();
            } else {
                result = new StringBuffer().append(result)
                    .append("\t\t\tTargetRevision=null")
                    .append("\n\t\t\tUpgradeAction=null").toString();
            }
        }

        return result;
    }
}
