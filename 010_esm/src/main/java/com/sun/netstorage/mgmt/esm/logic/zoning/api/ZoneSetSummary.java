package com.sun.netstorage.mgmt.esm.logic.zoning.api;

import com.sun.netstorage.mgmt.esm.logic.identity.api.Identity;

import java.io.Serializable;
import java.util.Locale;

/**
 * Contains basic zone set information which can be attained relatively inexpensively.
 *
 *
 */
public class ZoneSetSummary implements Serializable {


    /////////////////////////////////////////////////////////////////////////////////////////////////
    /** Constructor. */
    public ZoneSetSummary(Identity zoneSetId, String name, String active) {
        this.zoneSetId = zoneSetId;
        this.name = name;
        // active is stored without checks. getActivationStatus(Locale) maps anything other than
        // ACTIVE or INACTIVE to the unknown text.
        this.active = active;
    }


    /** @return This zone set's Identity object */
    public Identity getIdentity() {
        return zoneSetId;
    }


    /** @return This zone set's name */
    public String getName() {
        return name;
    }


    /** @return The String constant for this zone set's activation status */
    public String getActivationStatus() {
        return active;
    }


    /** @return The localized text for this zone set's activation status -- either &quot;Active&quot; or &quot;Inactive&quot;. */
    public String getActivationStatus(Locale locale) {
        // A null active value throws NullPointerException. The match against "Active" and
        // "Inactive" is exact and case-sensitive.
        if (active.equals(ZoningConstants.ACTIVE))
            return Localization.RES_ACTIVE.getLocalizedText(locale);
        else if (active.equals(ZoningConstants.INACTIVE))
            return Localization.RES_INACTIVE.getLocalizedText(locale);
        else
            return Localization.RES_UNKNOWN.getLocalizedText(locale);
    }


    private Identity zoneSetId;
    private String name;
    private String active;

    static final long serialVersionUID = 2734330161841806819L;
    private static final String sccs_id = "@(#)ZoneSetSummary.java 1.5    03/10/30 SMI";

}
