/*
 * Shared strings for activation status and zone type, regular expressions for names, WWNs and
 * digits, and a name length limit for the zoning service.
 */
package com.sun.netstorage.mgmt.esm.logic.zoning.api;

/**
 * String and limit constants used by the zoning service.
 *
 *
 */
public final class ZoningConstants {

    /**
     * With a whole-string match such as String.matches, "zone-1" fits ZONE_ELEMENT_NAME_CHARS but
     * "1zone" does not, because the first character must be a letter.
     */
    public static final String
        ACTIVE = "Active",
        INACTIVE = "Inactive",
        UNKNOWN = "Unknown",
        HARD = "Hard",
        SOFT = "Soft",
        YES = "Yes",
        NO = "No",
        INVALID_WWN = "FFFFFFFFFFFFFFFF",
        ZONE_ELEMENT_NAME_CHARS = "[a-zA-Z][-a-zA-Z0-9$^_]*",
        WWN_CHARS = "[a-fA-F0-9]+",
        DP_CHARS = "[0-9]+"
        ;

    /**
     * The name pattern sets no upper length, so a 65-character name fits the pattern but exceeds
     * this limit.
     */
    public static final int MAX_ZONE_ELEMENT_NAME_LEN = 64;

    private static final String sccs_id = "@(#)ZoningConstants.java 1.7    03/11/24 SMI";
}
