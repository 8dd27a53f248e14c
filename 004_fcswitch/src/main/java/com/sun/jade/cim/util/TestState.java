/*
 * Enumerated diagnostic test state with four fixed instances and a private constructor. Each
 * instance holds a display name for toString and an integer for getValue, and readResolve keeps
 * the instances unique.
 */
package com.sun.jade.cim.util;

import java.io.Serializable;

/**
 * The state of a diagnostic test, with the CIM_DiagnosticResult.TestState value. One instance per
 * state, also after serialization, so states compare with ==.
 */
public final class TestState implements Serializable {

    public static final TestState PASSED = new TestState("Passed", 2);
    public static final TestState FAILED = new TestState("Failed", 3);
    public static final TestState IN_PROGRESS = new TestState("In Progress", 4);
    public static final TestState STOPPED = new TestState("Stopped", 5);

    private static final TestState[] ALL = {PASSED, FAILED, IN_PROGRESS, STOPPED};

    private final String name;
    private final int value;

    private TestState(String name, int value) {
        this.name = name;
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    public String toString() {
        return name;
    }

    /**
     * Matching is by value alone. An unknown value keeps the deserialized copy, and that copy is
     * unequal under == to every constant.
     */
    private Object readResolve() {
        for (int i = 0; i < ALL.length; i++) {
            if (ALL[i].value == value) {
                return ALL[i];
            }
        }
        return this;
    }
}
