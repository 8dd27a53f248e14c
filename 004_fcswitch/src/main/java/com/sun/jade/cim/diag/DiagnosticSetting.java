/*
 * Holds the named parameters of one diagnostic run in a Vector, in the order they were added. The
 * constructor registers six common parameters, each with a default. Four are booleans limited to
 * "true" and "false", the warning level is limited to "0" through "3", and coverage has no list of
 * valid values. A test adds its own parameters through addParameter, which replaces any parameter
 * of the same name. A caller then sets values by name through setTestParameter, where
 * TestParameter accepts or refuses each value.
 */
package com.sun.jade.cim.diag;

import java.io.Serializable;
import java.util.Locale;
import java.util.Vector;

/**
 * The settings of one diagnostic run: the common parameters of every test (warning level, which
 * messages to report, halt on error, quick mode, coverage) and those a test adds.
 */
public class DiagnosticSetting implements Serializable {

    public static final String TEST_WARNING_LEVEL = "TestWarningLevel";
    public static final String REPORT_SOFT_ERRORS = "ReportSoftErrors";
    public static final String REPORT_STATUS_MESSAGES = "ReportStatusMessages";
    public static final String HALT_ON_ERROR = "HaltOnError";
    public static final String QUICK_MODE = "QuickMode";
    public static final String PERCENT_OF_TEST_COVERAGE = "PercentOfTestCoverage";

    /**
     * The shared list of valid values for the four boolean parameters.
     */
    private static final String[] BOOLEAN = {"true", "false"};

    private final Locale locale;
    private final String name;
    private String caption;
    private String description;
    private final Vector parameters = new Vector();

    public DiagnosticSetting(Locale locale, String name) {
        this.locale = locale;
        this.name = name;
        addParameter(TEST_WARNING_LEVEL, new String[] {"0", "1", "2", "3"}, "0");
        addParameter(REPORT_SOFT_ERRORS, BOOLEAN, "true");
        addParameter(REPORT_STATUS_MESSAGES, BOOLEAN, "true");
        addParameter(HALT_ON_ERROR, BOOLEAN, "false");
        addParameter(QUICK_MODE, BOOLEAN, "false");
        // A null list skips setValidValues, so coverage gets no fixed set of valid values; its
        // default is "100".
        addParameter(PERCENT_OF_TEST_COVERAGE, null, "100");
    }

    private void addParameter(String paramName, String[] values, String value) {
        TestParameter p = new TestParameter(paramName, paramName);
        if (values != null) {
            p.setValidValues(values, true);
        }
        p.setDefaultValue(value);
        addParameter(p);
    }

    public Locale getLocale() {
        return locale;
    }

    public String getName() {
        return name;
    }

    public void setCaption(String caption) {
        this.caption = caption;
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

    /** Adds a parameter, in place of one of the same name. */
    public void addParameter(TestParameter param) {
        // Removing first keeps the names unique. The new parameter goes to the end, so replacing a
        // common parameter moves it after the others in the order getTestParameters gives.
        removeParameter(param.getName());
        parameters.add(param);
    }

    public void removeParameter(String paramName) {
        TestParameter p = getTestParameter(paramName);
        if (p != null) {
            parameters.remove(p);
        }
    }

    /** @return the parameter of that name, or null */
    public TestParameter getTestParameter(String paramName) {
        for (int i = 0; i < parameters.size(); i++) {
            TestParameter p = (TestParameter) parameters.elementAt(i);
            // Exact, case-sensitive match, so "quickmode" does not find QuickMode and the method
            // returns null.
            if (p.getName().equals(paramName)) {
                return p;
            }
        }
        return null;
    }

    /** @return the parameters, in the order they were added */
    public Vector getTestParameters() {
        // This is the live Vector, not a copy, so anything added or removed through it changes
        // this setting directly.
        return parameters;
    }

    /**
     * Sets a parameter's value for this run.
     *
     * @throws IllegalArgumentException if there is no such parameter or it does not take the
     *         value
     */
    public void setTestParameter(String paramName, String value) {
        TestParameter p = getTestParameter(paramName);
        if (p == null) {
            throw new IllegalArgumentException("No parameter " + paramName + " in " + name);
        }
        // StandAloneTestDriver treats an IllegalArgumentException from this call, or from the
        // lookup above, as a refused setting and stops before running the test.
        p.setCurrentValue(value);
    }

    public String toString() {
        // The setting's name comes first, then one indented line per parameter, each printed by
        // the parameter's own toString.
        StringBuffer sb = new StringBuffer(name);
        for (int i = 0; i < parameters.size(); i++) {
            sb.append("\n  ").append(parameters.elementAt(i));
        }
        return sb.toString();
    }
}
