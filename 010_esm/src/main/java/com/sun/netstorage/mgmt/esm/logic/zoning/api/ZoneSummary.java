package com.sun.netstorage.mgmt.esm.logic.zoning.api;

import com.sun.netstorage.mgmt.esm.logic.identity.api.Identity;

import java.io.Serializable;
import java.util.Locale;

/**
 * Contains basic zone information which can be attained relatively inexpensively.
 *
 *
 */
public class ZoneSummary implements Serializable {


    /////////////////////////////////////////////////////////////////////////////////////////////////
    /** Constructor for a summary info that includes type and activation. */
    public ZoneSummary(Identity zoneId, String name, String type, String active) {
        this.zoneId = zoneId;
        this.name = name;
        this.type = type;
        this.active = active;
    }

    /** Constructor for a summary info that does not include type or activation. */
    public ZoneSummary(Identity zoneId, String name) {
        // type and active stay null with this constructor. Unless a subclass overrides them,
        // getType(Locale), getActivationStatus(Locale) and isActive(Locale) then throw
        // NullPointerException, and the plain getters return null.
        this.zoneId = zoneId;
        this.name = name;
    }    


    /** @return This zone's Identity */
    public Identity getIdentity() {
        return zoneId;
    }


    /** @return This zone's name */
    public String getName() {
        return name;
    }


    /** @return The String constant for this zone's type -- either Hard or Soft. */
    public String getType() {
        return type;
    }


    /** @return The localized text for this zone's type -- either &quot;Hard&quot; or &quot;Soft&quot;. */
    public String getType(Locale locale) {
        // The comparison is exact and case-sensitive, so "hard" or any other value gives the
        // localized unknown text. A null type throws NullPointerException.
        if (type.equals(ZoningConstants.HARD))
            return Localization.RES_HARD.getLocalizedText(locale);
        else if (type.equals(ZoningConstants.SOFT))
            return Localization.RES_SOFT.getLocalizedText(locale);
        else
            return Localization.RES_UNKNOWN.getLocalizedText(locale);
    }


    /** @return The String constant for this zone's activation status */
    public String getActivationStatus() {
        return active;
    }


    /** @return The localized text for this zone's activation status -- either &quot;Active&quot; or &quot;Inactive&quot;. */
    public String getActivationStatus(Locale locale) {
        // Values other than exactly ACTIVE or INACTIVE give the localized unknown text. A null
        // value throws NullPointerException.
        if (active.equals(ZoningConstants.ACTIVE))
            return Localization.RES_ACTIVE.getLocalizedText(locale);
        else if (active.equals(ZoningConstants.INACTIVE))
            return Localization.RES_INACTIVE.getLocalizedText(locale);
        else
            return Localization.RES_UNKNOWN.getLocalizedText(locale);
    }


    /** @return Whether this zone is currently active -- &quot;Yes&quot; or &quot;No&quot;. */
    public String isActive(Locale locale) {
        // Returns localized Yes/No text, not a boolean, with the same null and unknown rules as
        // getActivationStatus(Locale).
        if (active.equals(ZoningConstants.ACTIVE))
            return Localization.RES_YES.getLocalizedText(locale);
        else if (active.equals(ZoningConstants.INACTIVE))
            return Localization.RES_NO.getLocalizedText(locale);
        else
            return Localization.RES_UNKNOWN.getLocalizedText(locale);
    }


    private Identity zoneId;
    private String name;
    private String type;
    private String active;

    static final long serialVersionUID = -820452659138724211L;
    private static final String sccs_id = "@(#)ZoneSummary.java 1.8    04/03/19 SMI";

}
