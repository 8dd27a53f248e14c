package com.sun.jade.cim.util;

import java.io.Serializable;

/**
 * PLACEHOLDER (issue 4) until com.sun.jade.cim is written.
 */
public final class ParameterType implements Serializable {

    private final String myName;

    private ParameterType(String name) {
        myName = name;
    }

    public static final ParameterType UNKNOWN = new ParameterType("unknown");
    public static final ParameterType STRING = new ParameterType("string");
    public static final ParameterType PASSWORD = new ParameterType("password");
    public static final ParameterType INTEGER = new ParameterType("integer");
    public static final ParameterType HEX_NUMBER = new ParameterType("hex");
    public static final ParameterType OCTAL_NUMBER = new ParameterType("octal");
    public static final ParameterType SLIDER = new ParameterType("slider");
    public static final ParameterType BOOLEAN = new ParameterType("boolean");
    public static final ParameterType CHOICE = new ParameterType("choice");
    public static final ParameterType MULTI_CHOICE = new ParameterType("multichoice");

    private static final ParameterType[] ALL = {UNKNOWN, STRING, PASSWORD, INTEGER,
        HEX_NUMBER, OCTAL_NUMBER, SLIDER, BOOLEAN, CHOICE, MULTI_CHOICE};

    public static ParameterType toParameterType(String name) {
        for (int i = 0; i < ALL.length; i++) {
            if (ALL[i].myName.equalsIgnoreCase(name)) {
                return ALL[i];
            }
        }
        return UNKNOWN;
    }

    public boolean equals(Object o) {
        return (o instanceof ParameterType) && ((ParameterType) o).myName.equals(myName);
    }

    public int hashCode() {
        return myName.hashCode();
    }

    public String toString() {
        return myName;
    }
}
