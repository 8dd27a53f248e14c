/*
 * Holds one named parameter of a test setting and checks the values set on it. setValidValues with
 * restricted true turns the parameter into a CHOICE and makes setCurrentValue reject any value
 * outside the list. getCurrentValue falls back to the default while no value is set, and
 * choiceValue and toString both read through it.
 */
package com.sun.jade.cim.diag;

import com.sun.jade.cim.util.ParameterType;

import java.io.Serializable;

/**
 * One parameter of a diagnostic setting: its name, caption, default and current value, and the
 * values it may take.
 */
public class TestParameter implements Serializable {

    private final String name;
    private String caption;
    private String description;
    private String units;
    /**
     * Starts as STRING; a restricted setValidValues switches it to CHOICE, and an unrestricted one
     * leaves it as it is.
     */
    private ParameterType type = ParameterType.STRING;
    private String[] validValues;
    private boolean restricted;
    private String defaultValue;
    private String currentValue;

    public TestParameter(String name, String caption) {
        this.name = name;
        this.caption = caption;
    }

    public String getName() {
        return name;
    }

    public String getCaption() {
        return caption;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDescription() {
        return description;
    }

    public void setUnits(String units) {
        this.units = units;
    }

    public String getUnits() {
        return units;
    }

    public void setParameterType(ParameterType type) {
        this.type = type;
    }

    public ParameterType getParameterType() {
        return type;
    }

    /**
     * @param values the values the parameter offers
     * @param restricted true if it takes no other value; the parameter is then a choice
     */
    public void setValidValues(String[] values, boolean restricted) {
        this.validValues = values;
        this.restricted = restricted;
        if (restricted) {
            type = ParameterType.CHOICE;
        }
    }

    public String[] getValidValues() {
        return validValues;
    }

    public void setDefaultValue(String value) {
        defaultValue = value;
    }

    public String getDefaultValue() {
        return defaultValue;
    }

    /**
     * @throws IllegalArgumentException if the parameter is restricted to its valid values and
     *         the value is not one of them
     */
    public void setCurrentValue(String value) {
        // indexOf never matches null, so a restricted parameter rejects a null value.
        if (restricted && indexOf(value) < 0) {
            StringBuffer valid = new StringBuffer();
            for (int i = 0; i < validValues.length; i++) {
                // The message lists the valid values joined by ", ", for example "fast, slow".
                valid.append(i == 0 ? "" : ", ").append(validValues[i]);
            }
            throw new IllegalArgumentException(value + " is not a value of " + name
                + "; it takes " + valid);
        }
        currentValue = value;
    }

    /**
     * @return the value set for this run, else the default
     */
    public Object getCurrentValue() {
        // Setting null clears the value, so the default shows again.
        return currentValue != null ? currentValue : defaultValue;
    }

    /**
     * @param defaultIndex the answer when the current value is none of the valid values
     * @return the position of the current value among the valid values
     */
    public int choiceValue(int defaultIndex) {
        // The cast holds because both the current and default values are strings. With valid
        // values {"fast", "slow"}, a current value "slow" gives 1; a value outside the list, or no
        // valid values at all, gives defaultIndex.
        int index = indexOf((String) getCurrentValue());
        return index < 0 ? defaultIndex : index;
    }

    private int indexOf(String value) {
        if (validValues == null || value == null) {
            return -1;
        }
        for (int i = 0; i < validValues.length; i++) {
            // The comparison is exact and case matters: "Slow" does not match "slow".
            if (validValues[i].equals(value)) {
                return i;
            }
        }
        return -1;
    }

    /** "Name = value"; a password shows as stars. */
    public String toString() {
        Object value = getCurrentValue();
        // PASSWORD is compared by identity; ParameterType keeps one instance per kind, so this
        // also holds after deserialization.
        if (type == ParameterType.PASSWORD && value != null) {
            value = "****";
        }
        return name + " = " + value;
    }
}
