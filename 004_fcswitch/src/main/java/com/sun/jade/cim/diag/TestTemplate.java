package com.sun.jade.cim.diag;

import com.sun.jade.cim.util.ReferenceForMSE;

import java.util.Locale;

/**
 * A diagnostic test that a device offers; facades register theirs through
 * <code>AbstractMF.addDiagnosticTest</code>. The template describes the test and its settings and
 * makes the executable that runs it on one managed element.
 */
public interface TestTemplate {

    /** @return the test's name, not localized */
    String getTestName();

    /** @return the test's caption in the locale */
    String getTestCaption(Locale locale);

    /** @return the test's description in the locale */
    String getTestDescription(Locale locale);

    /** @return packages that hold the test's classes; may be empty */
    String[] getTestPackageNames();

    /** @return the setting a run starts from, with its parameters and their defaults */
    DiagnosticSetting getDefaultSetting(Locale locale);

    /** @return names of the tests this one depends on; may be empty */
    String[] getDependancies();

    /** @return the symptoms the test diagnoses */
    int[] getSymptoms();

    /** @return the characteristics of the test */
    int[] getTestCharacteristics();

    /** @return the resources the test needs */
    int[] getTestResources();

    /** @return the element classes the test runs on */
    TestableElement[] getTestableElements();

    /**
     * @param mse the element to test
     * @param setting the setting of this run
     * @return a new executable for one run
     */
    TestExecutable getTestExec(ReferenceForMSE mse, DiagnosticSetting setting)
        throws DiagnosticException;
}
