package com.sun.netstorage.mgmt.esm.logic.zoning.api;

import com.sun.netstorage.mgmt.esm.logic.identity.api.Identity;

import java.io.Serializable;
import java.util.Locale;

/**
 * Extends ZoneSummary with zone type and activation information.
 *
 *
 */
public class ZoneDetails extends ZoneSummary implements Serializable {


    /////////////////////////////////////////////////////////////////////////////////////////////////
    /** Constructor. */
    public ZoneDetails(
            Identity zoneID,
            String name,
            MemberDetails[] memberDetails,
            String type,
            String active) {
        // The two-argument superclass constructor leaves ZoneSummary's own type and activation
        // fields null. This class keeps its own copies, and every getter that reads them is
        // overridden here.
        super(zoneID, name);
        this.memberDetails = memberDetails;
        this.type = type;
        // The constructor parameter "active" is stored as status.
        this.status = active;
    }

    
    /** @return This zone's member details. */
    public MemberDetails[] getMemberDetails() {
        return memberDetails;
    }


    /** @return The String constant for this zone's type -- either Hard or Soft. */
    public String getType() {
        return type;
    }


    /** @return The localized text for this zone's type -- either &quot;Hard&quot; or &quot;Soft&quot;. */
    public String getType(Locale locale) {
        // A null type throws NullPointerException. The comparison is exact and case-sensitive, so
        // any value other than HARD or SOFT gives the localized unknown text.
        if (type.equals(ZoningConstants.HARD))
            return Localization.RES_HARD.getLocalizedText(locale);
        else if (type.equals(ZoningConstants.SOFT))
            return Localization.RES_SOFT.getLocalizedText(locale);
        else
            return Localization.RES_UNKNOWN.getLocalizedText(locale);
    }


    /** @return The String constant for this zone's activation status */
    public String getActivationStatus() {
        return status;
    }


    /** @return The localized text for this zone's activation status -- either &quot;Active&quot; or &quot;Inactive&quot;. */
    public String getActivationStatus(Locale locale) {
        // A null status throws NullPointerException. Values other than exactly ACTIVE or INACTIVE
        // give the localized unknown text.
        if (status.equals(ZoningConstants.ACTIVE))
            return Localization.RES_ACTIVE.getLocalizedText(locale);
        else if (status.equals(ZoningConstants.INACTIVE))
            return Localization.RES_INACTIVE.getLocalizedText(locale);
        else
            return Localization.RES_UNKNOWN.getLocalizedText(locale);
    }


    /** @return Whether this zone is currently active -- &quot;Yes&quot; or &quot;No&quot;. */
    public String isActive(Locale locale) {
        // Returns localized Yes/No text, not a boolean. The same null and unknown rules apply as
        // for getActivationStatus(Locale).
        if (status.equals(ZoningConstants.ACTIVE))
            return Localization.RES_YES.getLocalizedText(locale);
        else if (status.equals(ZoningConstants.INACTIVE))
            return Localization.RES_NO.getLocalizedText(locale);
        else
            return Localization.RES_UNKNOWN.getLocalizedText(locale);
    }


    private MemberDetails[] memberDetails;
    private String type;
    private String status;

    static final long serialVersionUID = -4784475411162351390L;
    private static final String sccs_id = "@(#)ZoneDetails.java 1.8    04/03/19 SMI";

}
