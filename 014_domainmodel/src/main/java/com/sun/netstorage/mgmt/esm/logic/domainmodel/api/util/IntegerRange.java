package com.sun.netstorage.mgmt.esm.logic.domainmodel.api.util;

/**
 * Utility class representing a range of integer values.
 *
 */
public class IntegerRange {
    private int min;
    private int max;
    private int defaultVal;

    /**
     * Constructor.
     *
     * @param min minimum value inclusive
     * @param max maximum value inclusive
     * @param def default value
     */
    public IntegerRange (int min, int max, int def) {
        // Requires min <= def <= max, with equal values allowed, so (5, 5, 5) is a valid
        // single-value range. Any other ordering fails here and no field is set.
        if (max < min || max < def || min > def) {
            throw new IllegalArgumentException("invalid constructor parameter:"
                + " min " + min
                + " max: " + max
                + " default: " + def);
        } else {
            this.min = min;
            this.max = max;
            this.defaultVal = def;
        }
    }

    /**
     * Return the minimum value of the range.
     *
     * @return minimum value
     */
    public int getMin() {
        return min;
    }

    /**
     * Return the maximum value of the range.
     *
     * @return max value
     */
    public int getMax() {
        return max;
    }

    /**
     * Return the default value.
     *
     * @return default
     */
    public int getDefault() {
        return defaultVal;
    }
}
