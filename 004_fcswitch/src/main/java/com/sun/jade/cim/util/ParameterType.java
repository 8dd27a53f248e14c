/*
 * Defines a closed set of parameter kinds as shared instances compared by identity. It offers a
 * lookup from name, and a readResolve that maps deserialized copies back to the shared instance.
 */
package com.sun.jade.cim.util;

import java.io.Serializable;

/**
 * The kind of value a test or job parameter takes. One instance per kind, also after
 * serialization.
 */
public final class ParameterType implements Serializable {

    public static final ParameterType UNKNOWN = new ParameterType("unknown");
    public static final ParameterType STRING = new ParameterType("string");
    public static final ParameterType PASSWORD = new ParameterType("password");
    public static final ParameterType INTEGER = new ParameterType("integer");
    public static final ParameterType HEX_NUMBER = new ParameterType("hex_number");
    public static final ParameterType OCTAL_NUMBER = new ParameterType("octal_number");
    public static final ParameterType SLIDER = new ParameterType("slider");
    public static final ParameterType BOOLEAN = new ParameterType("boolean");
    public static final ParameterType CHOICE = new ParameterType("choice");
    public static final ParameterType MULTI_CHOICE = new ParameterType("multi_choice");

    /**
     * The lookup list: a kind missing here is turned into UNKNOWN by toParameterType and by
     * deserialization.
     */
    private static final ParameterType[] ALL = {UNKNOWN, STRING, PASSWORD, INTEGER, HEX_NUMBER,
        OCTAL_NUMBER, SLIDER, BOOLEAN, CHOICE, MULTI_CHOICE};

    private final String name;

    private ParameterType(String name) {
        this.name = name;
    }

    /** The type of a name (any case, as toString gives it); UNKNOWN for any other text. */
    public static ParameterType toParameterType(String name) {
        for (int i = 0; i < ALL.length; i++) {
            // Case is ignored, so "Password" gives PASSWORD; null matches nothing and gives
            // UNKNOWN.
            if (ALL[i].name.equalsIgnoreCase(name)) {
                return ALL[i];
            }
        }
        return UNKNOWN;
    }

    public String toString() {
        return name;
    }

    private Object readResolve() {
        // Replaces the deserialized object with the shared instance of its name, so == checks such
        // as TestParameter's PASSWORD test still hold.
        return toParameterType(name);
    }
}
