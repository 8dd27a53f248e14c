/*
 * Holds, fixed at construction, a CIM class name, the seconds one test run takes on its elements,
 * and whether the run needs the element to itself.
 */
package com.sun.jade.cim.diag;

import java.io.Serializable;

/**
 * A class of managed element that a test runs on, with the time a run takes.
 */
public class TestableElement implements Serializable {

    private final String className;
    private final int estimatedTime;
    private final boolean exclusive;

    /**
     * @param className the CIM class of the elements
     * @param estimatedTime seconds one run takes
     * @param exclusive true if the element can take no other test meanwhile
     */
    public TestableElement(String className, int estimatedTime, boolean exclusive) {
        this.className = className;
        this.estimatedTime = estimatedTime;
        this.exclusive = exclusive;
    }

    public String getClassName() {
        return className;
    }

    public int getEstimatedTime() {
        return estimatedTime;
    }

    public boolean isExclusive() {
        return exclusive;
    }

    public String toString() {
        // For example, class CIM_FCPort with 30 seconds prints as "CIM_FCPort (30 s)".
        return className + " (" + estimatedTime + " s)";
    }
}
