package com.sun.netstorage.mgmt.esm.logic.revanalysis.api;

import java.io.Serializable;

/**
 * A collection of {@link ElementCentricSummary} objects.  This is used by
 * report-generating methods to represent the results of an analysis.
 */
public class ElementCentricSummaryReport implements Serializable {

    /**
     * A listing of every summary that is part of this object.
     */
    private ElementCentricSummary[] summaries;

    /**
     * Initialize the ElementCentricSummary instance.
     * @param summaries The summaries to add to the object.
     */
    public ElementCentricSummaryReport(ElementCentricSummary[] summaries) {
        // The array is stored as given. In toString, null and zero-length arrays both print as "No
        // upgrades required."
        setSummaries(summaries);
    }

    /**
     * Get the raw summaries.
     * @return All of the summaries in this object.
     */
    public ElementCentricSummary[] getSummaries() {
        return summaries;
    }

    /**
     * Set the summaries of this object.
     * @param summaries The summaries to add to the object.
     */
    public void setSummaries(ElementCentricSummary[] summaries) {
        this.summaries = summaries;
    }

    /**
     * For convience, a <CODE>toString()</CODE> method is provided.
     * @return The human-readable representation of this object.
     */
    public String toString() {
        String result = "ElementCentricSummaryReport: \n";

        // Null and empty are treated alike and return early, so the loop below never runs on a
        // null array.
        if (getSummaries() == null || getSummaries().length == 0) {
            result += "\tNo upgrades required.";
            return result;
        }

        ElementCentricSummary[] theSummaries = getSummaries();

        result += "\t" + theSummaries.length + " summaries found: \n";
        for (int i = 0; i < theSummaries.length; i++) {
            result += "\t\tSummary for " + theSummaries[i].getElementID()
                + "\n";

            result += "\t\t\tName=" + theSummaries[i].getElementName() + "\n";
            result += "\t\t\tVendor=" + theSummaries[i].getElementVendor()
                + "\n";
            result += "\t\t\tModel=" + theSummaries[i].getElementModel() + "\n";

            result += "\t\t\tAnalysisDate=" + theSummaries[i].getAnalysisDate()
                + "\n";
            result += "\t\t\tisOutOfDate=" + theSummaries[i].isOutOfDate()
                + "\n";

            UpgradeAction[] actions = theSummaries[i].getUpgradeActions();

            // A summary with null or no actions still gets an explicit line, so every element in
            // the text shows its action state.
            if (actions != null && actions.length != 0) {
                for (int j = 0; j < actions.length; j++) {
                    // Each action prints as ID/description/authority, e.g. "P1/Apply patch/AuthA".
                    // A null field prints as "null", but the action itself must be non-null.
                    result += "\t\t\tUpgradeAction=" + actions[j].getID() + "/"
                        + actions[j].getShortDescription() + "/"
                        + actions[j].getAuthorityName() + "\n";
                }
            } else {
                result += "\t\t\tNo UpgradeActions required.\n";
            }
        }

        return result;
    }
}
