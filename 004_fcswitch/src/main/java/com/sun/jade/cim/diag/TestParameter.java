package com.sun.jade.cim.diag;

import com.sun.jade.cim.util.ParameterType;

/**
 * Placeholder for issue 12's type (com.sun.jade.cim.diag).
 */
public class TestParameter {

    public TestParameter(String name, String caption) {
    }

    public void setValidValues(String[] values, boolean choice) {
        throw new UnsupportedOperationException("placeholder");
    }

    public void setDefaultValue(Object value) {
        throw new UnsupportedOperationException("placeholder");
    }

    public void setDescription(String description) {
        throw new UnsupportedOperationException("placeholder");
    }

    public void setUnits(String units) {
        throw new UnsupportedOperationException("placeholder");
    }

    public void setParameterType(ParameterType type) {
        throw new UnsupportedOperationException("placeholder");
    }

    public Object getCurrentValue() {
        throw new UnsupportedOperationException("placeholder");
    }

    public int choiceValue(int index) {
        throw new UnsupportedOperationException("placeholder");
    }
}
