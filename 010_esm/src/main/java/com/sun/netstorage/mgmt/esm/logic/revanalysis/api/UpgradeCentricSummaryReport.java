package com.sun.netstorage.mgmt.esm.logic.revanalysis.api;

import com.sun.netstorage.mgmt.esm.logic.identity.api.Identity;

import java.io.Serializable;

/**
 * Represents the collection of upgrade actions from a user or group's point
 * of view.  Each object is a complete, self-contained report.
 */
public class UpgradeCentricSummaryReport implements Serializable {

    /**
     * List of items for this report
     */
    private UpgradeCentricSummary[] summaries;

    /**
     * Create a new report using the appropriate summary objects.
     * @param summaries A collection of summaries for different UpgradeActions.
     *     Each represents a collection of devices that can be upgraded using
     *     an action.
     */
    public UpgradeCentricSummaryReport(UpgradeCentricSummary[] summaries) {
        setSummaries(summaries);
    }

    /**
     * Get the summary objects used to construct this report.
     * @return A collection of {@link UpgradeCentricSummary} objects.
     */
    public UpgradeCentricSummary[] getSummaries() {
        return summaries;
    }

    /**
     * Set the summary object for use in the report. Summary objects should not
     * be modified after the Report object has been constructed.
     * @param summaries The collection of summaries.
     */
    public void setSummaries(UpgradeCentricSummary[] summaries) {
        this.summaries = summaries;
    }

    /**
     * The human-readable representation of this object.
     * @return The human-readable representation of this object.
     */
    public String toString() {
        String result = "UpgradeCentricSummaryReport:\n";

        // Null and empty print the same message and return before the loop.
        if (getSummaries() == null || getSummaries().length == 0) {
            result += "\tNo upgrades required.";
            return result;
        }

        UpgradeCentricSummary[] theSummaries = getSummaries();

        result += "\t" + theSummaries.length + " upgrades found:\n";

        for (int i = 0; i < theSummaries.length; i++) {
            // The action of every summary is read for printing, so each summary needs a non-null
            // action.
            UpgradeAction anAction = theSummaries[i].getUpgradeAction();
            String elementFlavor = theSummaries[i].getElementFlavor();
            Identity[] ids = theSummaries[i].getElementIDs();
            String[] names = theSummaries[i].getElementNames();

            result += "\t\tUpgradeAction="
                    + anAction.getID() + "/"
                    + anAction.getShortDescription() + "/"
                    + anAction.getAuthorityName() + "\n";

            result += "\t\telementFlavor=" + elementFlavor + "\n";
            result += "\t\telementNames and elementIDs:\n";

            // The loop runs over IDs and reads the name at the same index. The IDs array must be
            // non-null, and the names array must be at least as long and in the same order. For
            // example, 3 IDs need names[0] to names[2].
            for (int j = 0; j < ids.length; j++) {
                result += "\t\t\tName=" + names[j] + " ID=" + ids[j] + "\n";
            }
        }

        return result;
    }
}
