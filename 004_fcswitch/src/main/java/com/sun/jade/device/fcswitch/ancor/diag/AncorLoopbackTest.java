package com.sun.jade.device.fcswitch.ancor.diag;

import com.sun.jade.cim.diag.DiagnosticException;
import com.sun.jade.cim.diag.DiagnosticSetting;
import com.sun.jade.cim.diag.StandAloneTestDriver;
import com.sun.jade.cim.diag.TestExecutable;
import com.sun.jade.cim.diag.TestParameter;
import com.sun.jade.cim.diag.TestTemplate;
import com.sun.jade.cim.diag.TestableElement;
import com.sun.jade.cim.util.ParameterType;
import com.sun.jade.cim.util.ReferenceForMSE;
import com.sun.jade.util.locale.Localizer;
import com.sun.jade.util.log.Report;
import com.sun.jade.util.unittest.UnitTest;

import java.util.Locale;

/**
 * Diagnostic for the Loopback test of a FC switch port
 */
public class AncorLoopbackTest implements TestTemplate
{
	/**
	 * Not localized. Also used as the prefix of the default setting's name.
	 */
	static final String TEST_NAME = "Sun StorEdge network FC switch Loopback Test";

	// Parameter names
    static final String TRANSFER_SIZE_PARAM 	= "TransferSize";
    	/**< const string naming the transfer size parameter */
    static final String NUMBER_OF_PASSES_PARAM 	= "NumberOfPasses";
    	/**< const string naming the number of passes parameter */
    static final String TEST_PATTERN_PARAM 		= "PatternType";
    	/**< const string naming the test pattern parameter */
    static final String USER_PATTERN_PARAM 		= "UserPattern";
    	/**< const string naming the user test pattern parameter */

    // Parameter Values
	/**
	 * Constants for pattern
	 */
	static final int criticalMap[] = {
		0x7E7E7E7E, 	// = 0 )
		0x1E1E1E1E, 	// = 1
		0xF1F1F1F1, 	// = 2 )
		0xB5B5B5B5, 	// = 3 )
		0x4A4A4A4A, 	// = 4 )
		0x78787878, 	// = 5 )
		0xE7E7E7E7, 	// = 6 )
		0xAA55AA55, 	// = 7 )
		0x7F7F7F7F, 	// = 8 )
		0x0F0F0F0F, 	// = 9 )
		0x00FF00FF, 	// = 10 )
		0x25252525 	// = 11 )
	};

	/**
	 * Constants for pattern
	 */
	static final int allPatternsMap[] = {
		// First 12 Critical Ones
		0x7E7E7E7E, 	// = 0 )
		0x1E1E1E1E, 	// = 1
		0xF1F1F1F1, 	// = 2 )
		0xB5B5B5B5, 	// = 3 )
		0x4A4A4A4A, 	// = 4 )
		0x78787878, 	// = 5 )
		0xE7E7E7E7, 	// = 6 )
		0xAA55AA55, 	// = 7 )
		0x7F7F7F7F, 	// = 8 )
		0x0F0F0F0F, 	// = 9 )
		0x00FF00FF, 	// = 10 )
		0x25252525, 	// = 11 )
		// Rest: byte-repeated patterns not already listed above
		0xFFFFFFFF, 0xFEFEFEFE, 0xFDFDFDFD, 0xFCFCFCFC, 0xFBFBFBFB, 0xFAFAFAFA, 0xF9F9F9F9, 0xF8F8F8F8,
		0xF7F7F7F7, 0xF6F6F6F6, 0xF5F5F5F5, 0xF4F4F4F4, 0xF3F3F3F3, 0xF2F2F2F2, 0xF0F0F0F0,

		0x7D7D7D7D, 0x7C7C7C7C, 0x7B7B7B7B, 0x7A7A7A7A, 0x79797979, 0x77777777, 0x76767676, 0x75757575,
		0x74747474, 0x73737373, 0x72727272, 0x71717171, 0x70707070,

		0xEFEFEFEF, 0xEEEEEEEE, 0xEDEDEDED, 0xECECECEC, 0xEBEBEBEB, 0xEAEAEAEA, 0xE9E9E9E9, 0xE8E8E8E8,
		0xE6E6E6E6, 0xE5E5E5E5, 0xE4E4E4E4, 0xE3E3E3E3, 0xE2E2E2E2, 0xE1E1E1E1, 0xE0E0E0E0,

		0x6F6F6F6F, 0x6E6E6E6E, 0x6D6D6D6D, 0x6C6C6C6C, 0x6B6B6B6B, 0x6A6A6A6A, 0x69696969, 0x68686868,
		0x67676767, 0x66666666, 0x65656565, 0x64646464, 0x63636363, 0x62626262, 0x61616161, 0x60606060,

		0xDFDFDFDF, 0xDEDEDEDE, 0xDDDDDDDD, 0xDCDCDCDC, 0xDBDBDBDB, 0xDADADADA, 0xD9D9D9D9, 0xD8D8D8D8,
		0xD7D7D7D7, 0xD6D6D6D6, 0xD5D5D5D5, 0xD4D4D4D4, 0xD3D3D3D3, 0xD2D2D2D2, 0xD1D1D1D1, 0xD0D0D0D0,

		0x5F5F5F5F, 0x5E5E5E5E, 0x5D5D5D5D, 0x5C5C5C5C, 0x5B5B5B5B, 0x5A5A5A5A, 0x59595959, 0x58585858,
		0x57575757, 0x56565656, 0x55555555, 0x54545454, 0x53535353, 0x52525252, 0x51515151, 0x50505050,

		0xCFCFCFCF, 0xCECECECE, 0xCDCDCDCD, 0xCCCCCCCC, 0xCBCBCBCB, 0xCACACACA, 0xC9C9C9C9, 0xC8C8C8C8,
		0xC7C7C7C7, 0xC6C6C6C6, 0xC5C5C5C5, 0xC4C4C4C4, 0xC3C3C3C3, 0xC2C2C2C2, 0xC1C1C1C1, 0xC0C0C0C0,

		0x4F4F4F4F, 0x4E4E4E4E, 0x4D4D4D4D, 0x4C4C4C4C, 0x4B4B4B4B, 0x49494949, 0x48484848, 0x47474747,
		0x46464646, 0x45454545, 0x44444444, 0x43434343, 0x42424242, 0x41414141, 0x40404040,

		0xBFBFBFBF, 0xBEBEBEBE, 0xBDBDBDBD, 0xBCBCBCBC, 0xBBBBBBBB, 0xBABABABA, 0xB9B9B9B9, 0xB8B8B8B8,
		0xB7B7B7B7, 0xB6B6B6B6, 0xB4B4B4B4, 0xB3B3B3B3, 0xB2B2B2B2, 0xB1B1B1B1, 0xB0B0B0B0,

		0x3F3F3F3F, 0x3E3E3E3E, 0x3D3D3D3D, 0x3C3C3C3C, 0x3B3B3B3B, 0x3A3A3A3A, 0x39393939, 0x38383838,
		0x37373737, 0x36363636, 0x35353535, 0x34343434, 0x33333333, 0x32323232, 0x31313131, 0x30303030,

		0xAFAFAFAF, 0xAEAEAEAE, 0xADADADAD, 0xACACACAC, 0xABABABAB, 0xAAAAAAAA, 0xA9A9A9A9, 0xA8A8A8A8,
		0xA7A7A7A7, 0xA6A6A6A6, 0xA5A5A5A5, 0xA4A4A4A4, 0xA3A3A3A3, 0xA2A2A2A2, 0xA1A1A1A1, 0xA0A0A0A0,

		0x2F2F2F2F, 0x2E2E2E2E, 0x2D2D2D2D, 0x2C2C2C2C, 0x2B2B2B2B, 0x2A2A2A2A, 0x29292929, 0x28282828,
		0x27272727, 0x26262626, 0x24242424, 0x23232323, 0x22222222, 0x21212121, 0x20202020,

		0x9F9F9F9F, 0x9E9E9E9E, 0x9D9D9D9D, 0x9C9C9C9C, 0x9B9B9B9B, 0x9A9A9A9A, 0x99999999, 0x98989898,
		0x97979797, 0x96969696, 0x95959595, 0x94949494, 0x93939393, 0x92929292, 0x91919191, 0x90909090,

		0x1F1F1F1F, 0x1D1D1D1D, 0x1C1C1C1C, 0x1B1B1B1B, 0x1A1A1A1A, 0x19191919, 0x18181818, 0x17171717,
		0x16161616, 0x15151515, 0x14141414, 0x13131313, 0x12121212, 0x11111111, 0x10101010,

		0x8F8F8F8F, 0x8E8E8E8E, 0x8D8D8D8D, 0x8C8C8C8C, 0x8B8B8B8B, 0x8A8A8A8A, 0x89898989, 0x88888888,
		0x87878787, 0x86868686, 0x85858585, 0x84848484, 0x83838383, 0x82828282, 0x81818181, 0x80808080,

		0x0E0E0E0E, 0x0D0D0D0D, 0x0C0C0C0C, 0x0B0B0B0B, 0x0A0A0A0A, 0x09090909, 0x08080808, 0x07070707,
		0x06060606, 0x05050505, 0x04040404, 0x03030303, 0x02020202, 0x01010101, 0x00000000
	};

    private static final String sccs_id = "@(#)AncorLoopbackTest.java\t1.12 02/24/03 SMI";
            
    /**
     * Every caption, description and parameter label below comes from this localizer, by key.
     */
    private static final Localizer msgs = Messages.getLocalizer();

    /**
     * Returns this diagnostic's name.
     *
     * @return  test name
     */
    public String getTestName()
    {
    	return TEST_NAME;
    }
  
    /**
     * Returns this diagnostic's caption, for a given locale.
     *
     * @param locale    the locale
     *
     * @return  the test caption for the locale
     */
    public String getTestCaption(Locale locale)
    {
    	// The text depends on the locale, while getTestName always returns the same fixed string.
    	return msgs.getString(locale, "loopback.caption");
    }
  
    /**
     * Returns this diagnostic's description, for a given locale.
     *
     * @param locale    the locale
     *
     * @return  the test description for the locale
     */
    public String getTestDescription(Locale locale)
    {
    	return msgs.getString(locale, "loopback.description");
    }
    
    /**
     * Optional.
     * Returns a list of package names into which to search for the test
     * exec class and any other classes used in the test.
     *
     * @return  the list of package names
     */
    public String[] getTestPackageNames()
    {
    	// Returns an empty array rather than null; the unit test below asserts a non-null result.
    	return new String[0];
    }

    /**
     * Returns this diagnostic's default settings, based on the given locale
     *
     * @param locale    the locale
     *
     * @return  default settings for the test
     */
    public DiagnosticSetting getDefaultSetting(Locale locale)
    {
        // Plain concatenation with no separator, giving "...Loopback TestSetting".
        DiagnosticSetting ret = new DiagnosticSetting(
            locale, TEST_NAME + "Setting");

        ret.setCaption(msgs.getString(locale, "loopback.setting.caption"));
        ret.setDescription(msgs.getString(locale, "loopback.setting.description"));

        // Transfer Size: Data size per loopback transfer.
        String[] tsizes = new String[] { "2000", "1500", "1000", "500", "250" };
        TestParameter tsize = new TestParameter(
            TRANSFER_SIZE_PARAM, msgs.getString(locale, "param.TransferSize"));
        tsize.setValidValues(tsizes, true);
        // The default is the first array entry, so reordering the array changes the default (here
        // "2000").
        tsize.setDefaultValue(tsizes[0]);
        tsize.setUnits(msgs.getString(locale, "param.TransferSize.units"));
        tsize.setDescription(msgs.getString(locale, "param.TransferSize.description"));
        ret.addParameter(tsize);

        // Number Of Passes: Number of times the data test should be performed.
        String[] numPasses = new String[] { "1000", "10000", "100000", "250000", "500000", "750000", "1000000" };
        TestParameter numPassesParam = new TestParameter(
            NUMBER_OF_PASSES_PARAM, msgs.getString(locale, "param.NumberOfPasses"));
        numPassesParam.setValidValues(numPasses, true);
        // Default is the first entry, "1000" passes; keep the smallest count first to keep that
        // default.
        numPassesParam.setDefaultValue(numPasses[0]);
        numPassesParam.setDescription(msgs.getString(locale, "param.NumberOfPasses.description"));
        ret.addParameter(numPassesParam);

        // Test Pattern:	Data Test Pattern.
        String[] testdataValues = getTestValues(locale);
        TestParameter pattern = new TestParameter(
            TEST_PATTERN_PARAM, msgs.getString(locale, "param.PatternType"));
        pattern.setValidValues(testdataValues, true);
        // Index 0 of getTestValues is the "Critical" choice, so that becomes the default pattern.
        pattern.setDefaultValue(testdataValues[0]);
        pattern.setDescription(msgs.getString(locale, "param.PatternType.description"));
        ret.addParameter(pattern);

        // User Pattern:	User-Defined Data Pattern.
        TestParameter userPattern = new TestParameter(
            USER_PATTERN_PARAM, msgs.getString(locale, "param.UserPattern"));
        // Unlike the other parameters, no valid-value list is set. The default is written as 0x
        // followed by eight hex digits.
        userPattern.setDefaultValue(new String("0x00000000"));
        // Set to STRING explicitly because the value is free text rather than a choice from a
        // list.
        userPattern.setParameterType(ParameterType.STRING);
        userPattern.setDescription(msgs.getString(locale, "param.UserPattern.description"));
        ret.addParameter(userPattern);

        return ret;
    }

    /**
     * Optional.
     * Returns the test dependancies.
     *
     * @return  the dependancies
     */
    public String[] getDependancies()
    {
    	// An empty array means no dependencies; the unit test asserts a non-null result.
    	return new String[0];
    }
    
    /**
     * Optional.
     * Returns the symptoms list.
     *
     * @return  the symptoms
     */
    public int[] getSymptoms()
    {
      	return new int[] { 1 };
    }

    /**
     * Optional.
     * Returns a list of the DiagnosticConstants.TESTCHAR_ characteristic
     * constants that apply for this test.
     *
     * @return  the list of characteristics flags
     */
    public int[] getTestCharacteristics()
    {
    	return new int[] { 2 };
    }
    
    /**
     * Optional.  Returns a list of the DiagnosticConstants.TESTRES_
     * resource constants that apply for this test.
     *
     * @return  the resources required
     */    
    public int[] getTestResources()
    {
    	// An empty array means no resource constants apply.
    	return new int[0];
    }

    /**
     * Returns a list of TestableElements that can be used to describe the
     * testable elements of this test.
     *
     * @return  the testable elements
     */
    public TestableElement[] getTestableElements()
    {
		// The class name must stay the same as the one main passes to ReferenceForMSE.
		return new TestableElement[] { 
			new TestableElement("StorAdeSwitch_FibrePort", 20, true) 
		};
    }

    /**
     *  Returns a new instance of the test exec for this diagnostic run.
     *
     * @param mse   the reference representing the MSE under test
     * @param tds   the settings to apply
     *
     * @return  the test exec
     */
    public TestExecutable getTestExec(ReferenceForMSE mse, DiagnosticSetting tds)
		throws DiagnosticException
    {
    	// Each run gets its own executable, built from the MSE reference and the settings supplied
    	// for that run.
    	return new AncorLoopbackTestExecutable(mse, tds);
    }
    
    /**
     *	Get the values for the Test Patterns
     */
    private String[] getTestValues(Locale locale)
    {
    	// The order is fixed: index 0 is used as the default in getDefaultSetting, so put new
    	// choices after it.
    	String[] val_array = new String[3];
    	val_array[0] = msgs.getString(locale, "param.TestPattern.Critical");
    	val_array[1] = msgs.getString(locale, "param.TestPattern.User");
    	val_array[2] = msgs.getString(locale, "param.TestPattern.AllPatterns");
    	return val_array;
    }

    /**
     * Checks only that each accessor returns non-null. Values and localization are not verified.
     */
    public static class Test extends UnitTest {
		public void testInit() {
			AncorLoopbackTest adt = new AncorLoopbackTest();
			assertNotNull(adt.getTestCaption(Locale.getDefault()));
			assertNotNull(adt.getTestDescription(Locale.getDefault()));
			assertNotNull(adt.getTestPackageNames());
			assertNotNull(adt.getDependancies());
			assertNotNull(adt.getDefaultSetting(Locale.getDefault()));
			assertNotNull(adt.getSymptoms());
			assertNotNull(adt.getTestCharacteristics());
			assertNotNull(adt.getTestResources());
			assertNotNull(adt.getTestableElements());
			assertNotNull(adt.getTestValues(Locale.getDefault()));
		}
    }
  
    /**
     * The main method, used to run automated tests.
     *
     * @param args  the command line arguments
     */
    public static void main(String[] args)
    {
 		// Enabled before the argument check, so even a usage error runs with trace and debug
 		// logging on.
 		Report.trace.enableLogging();
 		Report.debug.enableLogging();
 		
		// Needs exactly two arguments, the switch IP then the port. Otherwise it prints usage and
		// returns without building a test.
		if (args.length != 2) {
    		System.err.println("Usage AncorLoopbackTest <switch-ip> <port>");
    		return;
		}
    	AncorLoopbackTest apt = new AncorLoopbackTest();
		// The port argument identifies the fibre port element, and the switch IP identifies the
		// unitary computer system that holds it.
		ReferenceForMSE mse = new ReferenceForMSE("StorAdeSwitch_FibrePort",
												   args[1], 
												   "StorAdeSwitch_UnitaryComputerSystem", 
												   args[0]);
		StandAloneTestDriver atd = new StandAloneTestDriver(apt, mse);
    }
}
