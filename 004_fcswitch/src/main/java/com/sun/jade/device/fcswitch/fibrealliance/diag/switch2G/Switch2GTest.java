/*
 * Describes the 2G switch port diagnostic to the diagnostic framework. It gives the test name, a
 * caption localized through the test name, fixed symptom and characteristic codes and one testable
 * element class. Its default setting offers a transfer size, a pass count, a locale-dependent
 * pattern type, a user pattern and a password. getTestExec passes the setting and MSE to a new
 * Switch2GTestExecutable. The nested Test checks that the getters return non-null, and main starts
 * one run through StandAloneTestDriver.
 */
package com.sun.jade.device.fcswitch.fibrealliance.diag.switch2G;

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

public class Switch2GTest implements TestTemplate {
    public static final String TEST_NAME = "Switch2GTest";
    public static final String TRANSFER_SIZE_PARAM = "transferSize";
    public static final String NUMBER_OF_PASSES_PARAM = "numberOfPasses";
    /**
     * This is the key getDefaultSetting registers for the pattern-type choice. It differs from
     * PATTERN_TYPE_PARAM only in case, so the two name different parameters.
     */
    public static final String TEST_PATTERN_PARAM = "PatternType";
    public static final String PASSWORD = "Password";
    public static final String PATTERN_TYPE_PARAM = "patternType";
    private static final String DEFAULT_PASSWORD = "password";
    /**
     * Default for the password parameter, so a new setting starts with an empty password.
     */
    private static final String BLANK = "";
    private static final Localizer msgs = Messages.getLocalizer();
    /**
     * Package-private key, visible to other classes in this package such as the executable.
     */
    static final String USER_PATTERN_PARAM = "UserPattern";
    public static final String LOG_TAG = "Switch2GDiags";


   public static final String sccs_id="@(#)Switch2GTest.java\t1.8 03/26/03 SMI";

    public String getTestName () {
        return TEST_NAME;
    }

    public String getTestCaption (Locale locale) {
	// The caption is looked up with TEST_NAME as the localizer key.
	return msgs.getString(locale, TEST_NAME);
    }

    public String getTestDescription (Locale locale) {
        // The description is not localized; it always returns the raw test name, whatever the
        // locale.
        return TEST_NAME;
    }

    public String[] getTestPackageNames () {
        String[] packages= new String[0];
        return packages;
    }

    /**
     * Each call starts from a fresh setting, removes three inherited parameters and adds the five
     * test-specific ones in a fixed order.
     */
    public DiagnosticSetting getDefaultSetting(Locale locale) {
        // label the setting
        DiagnosticSetting defSetting = new DiagnosticSetting
	    (locale,TEST_NAME+"Setting");

        // remove the unused parameters from the base class
        defSetting.removeParameter("TestWarningLevel");
        defSetting.removeParameter("QuickMode");
        defSetting.removeParameter("PercentOfTestCoverage");

        defSetting.setCaption(msgs.getString(locale, TEST_NAME));
        defSetting.setDescription(msgs.getString(locale, TEST_NAME));
        // add the Switch2G Test-specific parameters

        // transfer size
        String[] values= {"2000","1500","1000","500","250"};
        TestParameter testParam = new TestParameter(TRANSFER_SIZE_PARAM,
             msgs.getString(locale, "param.TransferSize"));
        testParam.setValidValues(values, true);
        testParam.setDefaultValue(values[0]);
        testParam.setUnits(msgs.getString(locale, "param.TransferSize.units"));
        testParam.setDescription(msgs.getString(locale, "param.TransferSize.description"));
        defSetting.addParameter(testParam);

        // test iterations
        String[] values1= {"1000","10000","100000","250000","500000","750000","1000000"};
        testParam = new TestParameter(NUMBER_OF_PASSES_PARAM,
             msgs.getString(locale, "param.NumberOfPasses"));
        testParam.setValidValues(values1, true);
        testParam.setDefaultValue(values1[0]);
        testParam.setDescription(msgs.getString(locale, "param.NumberOfPasses.description"));
        defSetting.addParameter(testParam);

        //test pattern type
        String[] values2 = getTestValues(locale);
        testParam = new TestParameter(TEST_PATTERN_PARAM,
             msgs.getString(locale, "param.PatternType"));
        testParam.setValidValues(values2, true);
        testParam.setDefaultValue(values2[0]);
        testParam.setDescription(msgs.getString(locale, "param.PatternType.description"));
        defSetting.addParameter(testParam);

        // FIXME -- value or characters can be used.  Need to
        // make sure we always send it out as hex prefixed with 0x
        TestParameter pattern = new TestParameter(USER_PATTERN_PARAM,
             msgs.getString(locale, "param.UserPattern"));
        // The default pattern is a hex string of eight digits, stored as a STRING parameter and
        // not as a number.
        pattern.setDefaultValue(new String("0x00000000"));
        pattern.setParameterType(ParameterType.STRING);
        pattern.setDescription(msgs.getString(locale, "param.UserPattern.description"));
        defSetting.addParameter(pattern);

        // add password to the test parameters
	TestParameter pwdParam = new TestParameter(PASSWORD,
             msgs.getString(locale, "param.Password"));
        // The password starts blank and is typed PASSWORD, unlike the plain STRING password in the
        // other loopback test.
        pwdParam.setDefaultValue(new String(BLANK));
        pwdParam.setParameterType(ParameterType.PASSWORD);
        pwdParam.setDescription(msgs.getString(locale, "param.Password.description"));
        defSetting.addParameter(pwdParam);

        return defSetting;
    }

    public String[] getDependancies() {
        String[] depend = new String[0];
        return depend;
    }

    public int[] getSymptoms() {
        // A new array is returned on each call, so callers cannot change the codes seen by later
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
     * The only offered target is the same fibre-port CIM class that main uses for its reference.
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
     * This only constructs the executable; nothing is run or parsed until the framework calls it.
     */
    public TestExecutable getTestExec (ReferenceForMSE mse, DiagnosticSetting setting)
        throws DiagnosticException {
                return new Switch2GTestExecutable(mse, setting);
    }

    /**
     * The array order matters: getDefaultSetting uses element 0, the critical pattern entry, as
     * the default.
     */
    private String[] getTestValues (Locale locale) {
        // FIXME - should be verifyatt and stdAtt and all.  i18n on these
        String [] values = {msgs.getString(locale, "param.TestPattern.Critical"),
        msgs.getString(locale, "param.TestPattern.User"),
        msgs.getString(locale, "param.TestPattern.AllPatterns")};
        return values;
    }

    /**
     * Smoke test that only asserts every template getter returns a non-null value for the default
     * locale.
     */
    public static class Test extends UnitTest {
        public void testInit () {
            Switch2GTest t=new Switch2GTest();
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

        // Exactly two arguments are required: args[0] becomes the switch key and args[1] the port
        // CIM key of the reference passed to the driver.
        if (args.length!=2) {
            System.err.println("Usage Switch2GTest <switch-ip> <port>");
            return;
        }

        // create an instance of itself, to be tested
        Switch2GTest app = new Switch2GTest();
        // pseudo-ReferenceForMSE.  It only contains what the TestExec needs.
        ReferenceForMSE mse =

            new ReferenceForMSE("StorAdeSwitch_FibrePort",    // CIM class
                args[1],                                                // CIM key
                "StorAdeSwitch_UnitaryComputerSystem",                       // Element CIM class
                args[0]                          // key for ref FCswitch
            );

        // create a test driver to start the test
        StandAloneTestDriver driver=new StandAloneTestDriver(app, mse);
    }
}
