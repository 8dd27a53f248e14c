package com.sun.jade.cim.diag;

import java.util.Locale;

/**
 * Placeholder for issue 12's type (com.sun.jade.cim.diag).
 */
public class DiagnosticSetting {

    public DiagnosticSetting(Locale locale, String name) {
    }

    public void removeParameter(String name) {
        throw new UnsupportedOperationException("placeholder");
    }

    public void setCaption(String caption) {
        throw new UnsupportedOperationException("placeholder");
    }

    public void setDescription(String description) {
        throw new UnsupportedOperationException("placeholder");
    }

    public void addParameter(TestParameter parameter) {
        throw new UnsupportedOperationException("placeholder");
    }

    public TestParameter getTestParameter(String name) {
        throw new UnsupportedOperationException("placeholder");
    }

    public void setTestParameter(String name, Object value) {
        throw new UnsupportedOperationException("placeholder");
    }
}
