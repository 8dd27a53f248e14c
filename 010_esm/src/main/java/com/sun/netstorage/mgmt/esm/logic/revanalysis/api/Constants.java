package com.sun.netstorage.mgmt.esm.logic.revanalysis.api;

/**
 * Constants used by the revision analysis service.
 */
public class Constants {
    /**
     * The status for a device that is <B>below</B> the latest revision.
     */
    public static String STATUS_DOWNREV = "status.DOWNREV";
    /**
     * The status for a device that is <B>beyond</B> the latest revision.
     */
    public static String STATUS_UPREV = "status.UPREV";
    /**
     * The status for a device that <B>is</B> the latest revision.
     */
    public static String STATUS_CURRENT = "status.CURRENT";
    /**
     * The status for a device whose revision is <B>unknown</B>.
     */
    public static String STATUS_UNKNOWN = "status.UNKNOWN";
}
