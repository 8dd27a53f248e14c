/*
 * Extends JUnit's TestCase with assertCondition and an inequality check, so self-test classes
 * share one set of assertions.
 */
package com.sun.jade.util.unittest;

import junit.framework.TestCase;

/**
 * Base of the nested <code>Test</code> classes that hold the self-tests of
 * a class. Each public <code>testX</code> method is one test case; JUnit
 * runs them, and a self-test may also make an instance and call the checks
 * from its own <code>main</code>.
 */
public class UnitTest extends TestCase {

    /**
     * Fails unless the condition holds.
     *
     * @param condition the condition to check
     */
    public static void assertCondition(boolean condition) {
        assertTrue(condition);
    }

    /**
     * Fails with the message unless the condition holds.
     *
     * @param message the failure message
     * @param condition the condition to check
     */
    public static void assertCondition(String message, boolean condition) {
        assertTrue(message, condition);
    }

    /**
     * Fails when both objects are equal, or both are null.
     *
     * @param unexpected the value that must not be seen
     * @param actual the value to check
     */
    public static void assertNotEquals(Object unexpected, Object actual) {
        // Null-aware comparison: two nulls count as equal and fail, a null against a value passes,
        // and otherwise equals on unexpected decides.
        if (unexpected == null ? actual == null : unexpected.equals(actual)) {
            // The message names only the unwanted value, since actual is equal to it.
            fail("expected a value other than <" + unexpected + ">");
        }
    }
}
