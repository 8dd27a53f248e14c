package com.sun.jade.device.fcswitch.ancor.diag;

import com.sun.jade.cim.diag.DiagnosticException;
import com.sun.jade.cim.diag.DiagnosticSetting;
import com.sun.jade.cim.diag.StandAloneTestDriver;
import com.sun.jade.cim.diag.TestExecutable;
import com.sun.jade.cim.diag.TestTemplate;
import com.sun.jade.cim.diag.TestableElement;
import com.sun.jade.cim.util.ReferenceForMSE;
import com.sun.jade.util.locale.Localizer;
import com.sun.jade.util.log.Report;
import com.sun.jade.util.unittest.UnitTest;

import java.util.Locale;

/**
 * Template for the port status test. It supplies names, settings and targets, and builds an
 * AncorPortStatusTestExecutable to do the actual checks.
 */
public class AncorPortStatusTest implements TestTemplate {

    /**
     * Internal name used to reference the test in the CIM tables. It must not be localized, and
     * the unit test checks this exact text.
     */
    static final String TEST_NAME =
        "Sun StorEdge network FC switch Port Status Test";
    static final String SETTING_NAME =
        "Sun StorEdge network FC switch Port Status Test Setting";
    private static final Localizer msgs = Messages.getLocalizer();
    private static final String sccs_id = "@(#)AncorPortStatusTest.java\t1.7 02/20/03 SMI";

    /**
     * returns name of this test.  This is the internal name that
     * is used when referencing objects of this type in the CIM Tables. This
     * name can not be localized.
     *
     * @return name of the test
     */
    public String getTestName() {
        return TEST_NAME;
    }

    /**
     * returns caption of this test.  This caption may be shown to the user and
     * is localized.
     *
     * @param locale the Locale of the caption to return
     * @return caption of the test
     */

    public String getTestCaption(Locale locale) {
        return msgs.getString(locale, "status.caption");
    }

    /**
     * returns the description of the caption.  In this case the test name is
     * both the class and the user readable name.  This description may be shown
     * to the user and is localized
     *
     * @param locale the Locale of the description to return
     * @return description of the test
     */
    public String getTestDescription(Locale locale) {
        return msgs.getString(locale, "status.description");
    }

    /**
     * returns the package names for the java supporting test classes used by
     * this test.  For utilities loaded by this test class, this method returns
     * ALL of the ".jar" files that are required to make this test run.
     *
     * @return list of all package names used by the test
     */

    public String[] getTestPackageNames() {

        // Returns an empty array rather than null. The unit test requires a non-null value.
        String[] tnames = {};
        return tnames;
    }

    /**
     * The default setting has no test-specific parameters. The executable reads only the common
     * settings and takes its target from the MSE.
     */
    public DiagnosticSetting getDefaultSetting(Locale locale) {
        DiagnosticSetting setting = new DiagnosticSetting(locale, SETTING_NAME);
        return setting;
    }

    /**
     * List of other diagnostic that must be run before this test
     *
     * @return String list of diagnostics by label
     */

    public String[] getDependancies() {
        // Returns an empty array rather than null, so no other diagnostic has to run first.
        String[] deps = {};
        return deps;
    }

    /**
     * returns information that this diagnostic addresses.
     *
     * @return int list of symptoms
     */
    public int[] getSymptoms() {
        int[] syms = {1};
        return syms;
    }

    public int[] getTestCharacteristics() {
        int[] chars = {2};
        return chars;
    }

    /**
     * return a list of test resources.
     *
     * @return test resources used by the test
     */

    public int[] getTestResources() {
        int[] props = {};
        return props;
    }

    /**
     * returns the list of system elements that this Diagnostic Test applies to
     *
     * @return list of testables this diagnostic applies to
     */

    public TestableElement[] getTestableElements() {
        return new TestableElement[] {
            new TestableElement(
                "StorAdeSwitch_FibrePort",
                10, true)};
    }

    /**
     * return a TestExecutable corresponding to this Test that can execute the
     * test and return results.
     *
     * @return executable for this test;
     */

    public TestExecutable getTestExec(ReferenceForMSE mse,
                                      DiagnosticSetting setting) throws
        DiagnosticException {
        return new AncorPortStatusTestExecutable(mse, setting);
    }

    /**
     * Checks that the template can be built and that every accessor returns a value.
     */
    public static class Test extends UnitTest {

        public Test() {}

        public void testInit() {
            AncorPortStatusTest apst = new AncorPortStatusTest();
            assertEquals(apst.getTestName(),
                         "Sun StorEdge network FC switch Port Status Test");
            assertNotNull(apst.getTestCaption(Locale.getDefault()));
            assertNotNull(apst.getTestDescription(Locale.getDefault()));
            assertNotNull(apst.getTestPackageNames());
            assertNotNull(apst.getDependancies());
            assertNotNull(apst.getDefaultSetting(Locale.getDefault()));
            assertNotNull(apst.getSymptoms());
            assertNotNull(apst.getTestCharacteristics());
            assertNotNull(apst.getTestResources());
            assertNotNull(apst.getTestableElements());
        }
    } // Test

    /**
     * Standalone entry point. The switch address becomes the system name and the port becomes the
     * MSE key. The port is one-based, because the executable subtracts one.
     */
    public static void main(String[] args) {
        Report.trace.enableLogging();
        Report.debug.enableLogging();
        String usage = "Usage AncorPortStatusTest <switch-ip> <port>";
        if (args.length != 2) {
            System.err.println(usage);
            return;
        }
        AncorPortStatusTest temp = new AncorPortStatusTest();
        ReferenceForMSE mse = new ReferenceForMSE(
            "StorAdeSwitch_FibrePort", args[1], "StorAdeSwitch_UnitaryComputerSystem",
            args[0]);
        StandAloneTestDriver taster = new StandAloneTestDriver(temp, mse);
    }

}
