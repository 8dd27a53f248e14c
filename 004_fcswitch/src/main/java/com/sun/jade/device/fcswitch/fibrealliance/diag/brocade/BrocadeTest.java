/*
 * Describes the loopback and pattern diagnostic for fibre switch ports to the diagnostic
 * framework. It supplies the test name, localized text, an empty package, dependency and resource
 * list, and a single testable element class. It also builds a default setting holding a pass count
 * and a password, and hands the chosen setting with the target MSE to a new BrocadeTestExecutable,
 * which reads those parameters back by the same keys. The nested Test checks that every getter
 * returns non-null, and main drives one run from the command line through StandAloneTestDriver.
 */
package com.sun.jade.device.fcswitch.fibrealliance.diag.brocade;

import com.sun.jade.cim.diag.DiagnosticException;
import com.sun.jade.cim.diag.DiagnosticSetting;
import com.sun.jade.cim.diag.StandAloneTestDriver;
import com.sun.jade.cim.diag.TestExecutable;
import com.sun.jade.cim.diag.TestParameter;
import com.sun.jade.cim.diag.TestTemplate;
import com.sun.jade.cim.diag.TestableElement;
import com.sun.jade.cim.util.ParameterType;
import com.sun.jade.cim.util.ReferenceForMSE;
import com.sun.jade.device.fcswitch.ancor.diag.Messages;
import com.sun.jade.util.locale.Localizer;
import com.sun.jade.util.log.Report;
import com.sun.jade.util.unittest.UnitTest;

import java.util.Locale;

public class BrocadeTest implements TestTemplate {
    /**
     * Returned by getTestName and also used to label the default setting as TEST_NAME + "Setting".
     */
    public static final String TEST_NAME = "Brocade LoopBack and Pattern Test";
    /**
     * Key that BrocadeTestExecutable.parseSettings looks up, so renaming it here changes both
     * sides together.
     */
    public static final String NUMBER_OF_PASSES_PARAM = "numberOfPasses";
    /**
     * Parameter key for the switch password, also read back by
     * BrocadeTestExecutable.parseSettings.
     */
    public static final String PASSWORD = "Password";
    private static final String DEFAULT_PASSWORD = "password";
    /**
     * Shared log tag; BrocadeTestExecutable logs under it too.
     */
    public static final String LOG_TAG = "BrocadeDiags";
    /**
     * Localizer from the ancor diag Messages class; caption, description and parameter labels all
     * come from its keys.
     */
    private static final Localizer msgs = Messages.getLocalizer();


    public static final String sccs_id="@(#)BrocadeTest.java\t1.4 02/20/03 SMI";

    public String getTestName () {
        return TEST_NAME;
    }

    public String getTestCaption (Locale locale) {
	// Caption and description both resolve the same "brocadeTest" key, so they always show
	// identical text.
	return msgs.getString(locale, "brocadeTest");
    }

    public String getTestDescription (Locale locale) {
        return msgs.getString(locale, "brocadeTest");
    }

    public String[] getTestPackageNames () {
        String[] packages= new String[0];
        return packages;
    }

    /**
     * Builds a new setting on every call, so callers can change the returned parameters without
     * touching later defaults.
     */
    public DiagnosticSetting getDefaultSetting(Locale locale) {
        // label the setting
        DiagnosticSetting defSetting = new DiagnosticSetting
	    (locale,TEST_NAME+"Setting");

        // remove the unused parameters from the base class
        defSetting.removeParameter("TestWarningLevel");
        defSetting.removeParameter("QuickMode");
        defSetting.removeParameter("PercentOfTestCoverage");

        defSetting.setCaption(msgs.getString(locale, "brocadeTest"));
        defSetting.setDescription(msgs.getString(locale, "brocadeTest"));
        // add the Brocade Test-specific parameters

        // test iterations
        String[] values= {"10000","100000","250000","500000","750000","1000000"};

        TestParameter testParam = new TestParameter(NUMBER_OF_PASSES_PARAM,
             msgs.getString(locale, "param.NumberOfPasses"));
        testParam.setValidValues(values, true);
        // The first entry is the default, so the default pass count is 10000; reordering the array
        // changes it.
        testParam.setDefaultValue(values[0]);
        testParam.setDescription(msgs.getString(locale, "param.NumberOfPasses.description"));
        defSetting.addParameter(testParam);
        // add password to the test parameters
	   TestParameter pwdParam = new TestParameter(PASSWORD,
             msgs.getString(locale, "param.Password"));
        // The value is a plain STRING parameter, and the executable casts it to String and places
        // it in the command line.
        pwdParam.setDefaultValue(DEFAULT_PASSWORD);
        pwdParam.setParameterType(ParameterType.STRING);
        pwdParam.setDescription(msgs.getString(locale, "param.Password.description"));
        defSetting.addParameter(pwdParam);

        return defSetting;
    }

    public String[] getDependancies() {
        String[] depend = new String[0];
        return depend;
    }

    public int[] getSymptoms() {
        // A new array is returned on each call, so a caller that modifies it cannot affect later
        // calls.
        int[] symptoms = new int[] {1};
        return symptoms;
    }

    public int[] getTestCharacteristics() {
        int[] characteristics= new int[] {
            2
        };
        return characteristics;
    }

    public int[] getTestResources() {
        int[] resources = new int[0];
        return resources;
    }

    /**
     * Only this CIM class is offered for testing, and main builds its reference with the same
     * class name.
     */
    public TestableElement[] getTestableElements() {
        // return the test's TestableElements
        TestableElement[] elements = new TestableElement[] {
            new TestableElement("StorAdeSwitch_FibrePort",
                300,
                true)
                };
        return elements;
    }

    /**
     * The setting is passed through unchanged; the executable parses it only when runTest runs,
     * not here.
     */
    public TestExecutable getTestExec (ReferenceForMSE mse,
            com.sun.jade.cim.diag.DiagnosticSetting setting)
            throws DiagnosticException {
        return new BrocadeTestExecutable(mse, setting);
    }

    /**
     * Smoke test that only asserts every template getter returns a non-null value for the default
     * locale.
     */
    public static class Test extends UnitTest {
        public void testInit () {
            BrocadeTest t=new BrocadeTest();
            assertNotNull(t.getTestCaption(Locale.getDefault()));
            assertNotNull(t.getTestDescription(Locale.getDefault()));
            assertNotNull(t.getTestPackageNames());
            assertNotNull(t.getDependancies());
            assertNotNull(t.getDefaultSetting(Locale.getDefault()));
            assertNotNull(t.getSymptoms());
            assertNotNull(t.getTestCharacteristics());
            assertNotNull(t.getTestResources());
            assertNotNull(t.getTestableElements());
        }
    }

    // For testing/debugging only!
    public static void main(String[] args) {

        Report.trace.enableLogging();
        Report.debug.enableLogging();

        // Exactly two arguments are required: args[0] is the switch key and args[1] the port key,
        // which the executable later parses as an int.
        if (args.length!=2) {
            System.err.println("Usage BrocadeTest <switch-ip> <port>");
            return;
        }

        // create an instance of itself, to be tested
        BrocadeTest app = new BrocadeTest();
        // pseudo-ReferenceForMSE.  It only contains what the TestExec needs.
        ReferenceForMSE mse =

            new ReferenceForMSE("StorAdeSwitch_FibrePort",    // CIM class
                args[1],                                                // CIM key
                "StorAdeSwitch_UnitaryComputerSystem",                       // Element CIM class
                args[0]                           // key for ref FCswitch
            );

        // create a test driver to start the test
        StandAloneTestDriver driver=new StandAloneTestDriver(app, mse);

    }
}
