/*
 * Fixed set of report kinds, one constant each. The private constructor allows no others, so
 * instances can be compared with ==, and toString gives the lower-case name.
 */
package com.sun.netstorage.mgmt.esm.ui.common;

/**
 * The kinds of report an asset page shows: summary, details, physical and
 * logical components, health.
 */
public final class ReportType {

    public static final ReportType SUMMARY = new ReportType("summary");
    public static final ReportType DETAILS = new ReportType("details");
    public static final ReportType PHYSICAL = new ReportType("physical");
    public static final ReportType LOGICAL = new ReportType("logical");
    public static final ReportType HEALTH = new ReportType("health");

    private final String name;

    private ReportType(String name) {
        this.name = name;
    }

    public String toString() {
        return name;
    }
}
