package com.sun.netstorage.mgmt.esm.logic.domainmodel.api.util;

/**
 * Utility class representing a range of integer percentage values.
 *
 */
public class PercentRange extends IntegerRange {

    /**
     * Constructor.
     *
     * @param min minimum percentage, 0 - 100, inclusive
     * @param max maximum percentage, 0 - 100, inclusive
     * @param def default percentage
     */
    public PercentRange(int min, int max, int def) {
        super(min, max, def);
        // The superclass check runs first, so ordering errors are reported there. This adds the
        // 0..100 bounds, which together give 0 <= min <= def <= max <= 100.
        if (min < 0 || max > 100) {
            throw new IllegalArgumentException("invalid constructor parameter:"
                + " min " + min
                + " max: " + max
                + " default: " + def);
        }

    }

}
