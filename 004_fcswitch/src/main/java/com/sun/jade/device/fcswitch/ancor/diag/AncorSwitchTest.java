package com.sun.jade.device.fcswitch.ancor.diag;

import com.sun.jade.cim.diag.DiagnosticException;
import com.sun.jade.cim.diag.DiagnosticSetting;
import com.sun.jade.cim.diag.StandAloneTestDriver;
import com.sun.jade.cim.diag.TestExecutable;
import com.sun.jade.cim.diag.TestTemplate;
import com.sun.jade.cim.diag.TestableElement;
import com.sun.jade.cim.util.ReferenceForMSE;
import com.sun.jade.util.locale.Localizer;

import java.util.Locale;

/**
 * Describes Test Object to be used for diagnosing the Health Status
 * of a SanBox switch.
 */
public class AncorSwitchTest implements TestTemplate {

    /** Localized messages */
    private static final Localizer msgs = Messages.getLocalizer();

	/**
	 * Seconds, passed as the time for the single testable element. The executable reports its own
	 * estimate to the result separately.
	 */
	private static final int TIME_OF_PERFORMING = 60;   // Seconds
	private static final String TEST_NAME = "Sun StorEdge network FC switch test";
    
	/**
	 * Default constructor.
 	 */
	public AncorSwitchTest() {
	}

	/**
	 * Return the name of the test.
	 * @return test name.
	 */
	public String getTestName() {
		// This fixed name is the test's identifier. Callers that need display text should use the
		// localized caption instead.
		return TEST_NAME;
	}

	/**
	 * Return the caption of the test.
	 * @param locale locale.
	 * @return test caption.
	 */
	public String getTestCaption(Locale locale ) {
	    return msgs.getString( locale, "switchtest.caption" );
	}

	/**
	 * Return the description of the test.
	 * @param locale locale.
	 * @return test description.
	 */
	public String getTestDescription(Locale locale)  {
	    return msgs.getString( locale, "switchtest.description" );
	}

	/**
	 * Return the CIM package names list of test.
	 * @return CIM package names.
	 */
	public String[] getTestPackageNames() {
		// No CIM packages are listed. Each call returns a new empty array.
		return new String[] { };
	}

	/**
	 * Return the default setting of the test.
	 * @param locale locale.
	 * @return switch test default setting.
	 */
	public DiagnosticSetting getDefaultSetting(Locale locale) {
		// A new setting is built for every call with the caller's locale, so callers never share
		// one instance.
		return new DiagnosticSetting( locale, "AncorSwitchTestSetting");
	}

	/**
	 * Return a list of tests this test depends on.
	 * @return list which is empty as this test is independent of other tests.
	 */
	public String[] getDependancies() {
		return new String[] {  };
	}

	/**
	 * Return list of symptoms this test diagnoses.
	 * @return list containing Diagnostic state symptom.
	 */
	public int[] getSymptoms() {
		// Exactly one symptom is returned. The array is built fresh each call, so a caller that
		// edits it does not change later results.
		int[] symps = new int[1];

		symps[0] = 1;
		return symps;
	}

	/**
	 * Return the list of characteristics of this test.
	 * @return array containing EXTENDED_TEST characteristic.
	 */
	public int[] getTestCharacteristics() {
		// Exactly one characteristic is returned, in a new array each call.
		int[] array = new int[1];
		array[0] = 2;
		return array;
	}

	/**
	 * Return the list of resources required by this test.
	 * @return empty array.
	 */
	public int[] getTestResources() {
		return new int[0]; 
	}

	/**
	 * Return the list of elements whose health this test can diagnose.
	 * @return array containing the unitary computer system object.
	 */
	public TestableElement[] getTestableElements() {
        // This class name must match the one main() uses for its ReferenceForMSE, or the
        // standalone run targets a different element.
        return new TestableElement[] {
            new TestableElement( "StorAdeSwitch_UnitaryComputerSystem", TIME_OF_PERFORMING, true )
        };
	}

	/**
	 * Return the TestExecutable class this test uses.
	 * @param mse reference of the switch.
	 * @param setting test default setting.
	 * @return AncorSwitchTestExecutable object.
	 */
	public TestExecutable getTestExec(ReferenceForMSE mse,
                                      DiagnosticSetting setting)
		throws DiagnosticException {
		return new AncorSwitchTestExecutable(mse, setting);
	}

	/**
	 * Standalone entry point. It needs exactly one argument, the switch address. Any other count
	 * prints usage and returns.
	 */
	public static void main( String[] args) {

        if (args.length != 1) {
            System.err.println("Usage AncorSwitchTest <switch-ip>");
            return;
        }

		AncorSwitchTest obj = new AncorSwitchTest();
		
		// Create an instance of StandAloneTestDriver to run the Test.
		ReferenceForMSE mse = 
            new ReferenceForMSE("StorAdeSwitch_UnitaryComputerSystem", args[0]);

        new StandAloneTestDriver(obj, mse);
	}

    private static final String sccs_id =
        "@(#)AncorSwitchTest.java\t1.6 02/20/03 SMI";
}
