/*
 * Offers two static checks that turn a false condition into an unchecked exception whose message
 * prefixes the given description. requires is for bad input from the caller and throws
 * IllegalArgumentException; ensures is for a method's own results and throws
 * IllegalStateException.
 */
package com.sun.netstorage.mgmt.esm.util.dbc;

/**
 * Design by Contract checks. A package extends this class under a name of
 * its own (Contract) and calls the checks through it.
 */
public class DesignByContract {

    /**
     * Only subclasses are made.
     */
    protected DesignByContract() {
    }

    /**
     * Checks a precondition.
     *
     * @param condition the condition that must hold
     * @param description the condition as text
     * @throws IllegalArgumentException if the condition does not hold
     */
    public static void requires(boolean condition, String description) {
        if (!condition) {
            // Example: requires(x > 0, "x > 0") with x = 0 throws with the message "Precondition
            // failed: x > 0".
            throw new IllegalArgumentException("Precondition failed: " + description);
        }
    }

    /**
     * Checks a postcondition.
     *
     * @param condition the condition that must hold
     * @param description the condition as text
     * @throws IllegalStateException if the condition does not hold
     */
    public static void ensures(boolean condition, String description) {
        if (!condition) {
            // Both exceptions are unchecked, so methods that use these checks need no throws
            // clause.
            throw new IllegalStateException("Postcondition failed: " + description);
        }
    }
}
