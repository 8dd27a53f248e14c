/*
 * Holds one zone as a read-only value. The constructor takes the identity, name and type text, and
 * wraps the text in a ZoneType at once, so getType never returns null, even when the text is null.
 * ZoneType keeps the raw text for getName and turns it into display text for a given locale. Both
 * classes are Serializable, so a summary can be passed along together with its identity and type.
 */
package com.sun.jade.apps.topology;

import com.sun.netstorage.mgmt.esm.logic.identity.api.Identity;
import com.sun.netstorage.mgmt.esm.logic.zoning.api.Localization;
import com.sun.netstorage.mgmt.esm.logic.zoning.api.ZoningConstants;

import java.io.Serializable;
import java.util.Locale;

/**
 * A zone of a fabric as the topology service lists it. Its identity is the fabric's GUID
 * followed by "~" and the zone name.
 */
public class ZoneSummary implements Serializable {

    private Identity identity;
    private String name;
    private ZoneType type;

    public ZoneSummary(Identity identity, String name, String type) {
        this.identity = identity;
        this.name = name;
        this.type = new ZoneType(type);
    }

    public Identity getIdentity() {
        return identity;
    }

    public String getName() {
        return name;
    }

    public ZoneType getType() {
        return type;
    }

    /**
     * A zone's type (ZoningConstants.HARD, SOFT, or another text for unknown).
     */
    public static class ZoneType implements Serializable {

        private String name;

        public ZoneType(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }

        /**
         * Matches the text exactly and case-sensitively against ZoningConstants.HARD and SOFT; any
         * other text, null included, falls through to the unknown resource rather than failing.
         */
        public String getLocalizedName(Locale locale) {
            if (ZoningConstants.HARD.equals(name)) {
                return Localization.RES_HARD.getLocalizedText(locale);
            } else if (ZoningConstants.SOFT.equals(name)) {
                return Localization.RES_SOFT.getLocalizedText(locale);
            }
            return Localization.RES_UNKNOWN.getLocalizedText(locale);
        }
    }
}
