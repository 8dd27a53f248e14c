/*
 * Runs a loopback and pattern test on a 2 Gb Fibre Channel switch port by launching an external
 * switch2test program and turning its output into a DiagnosticResult. runTest first calls
 * parseLocalSettings, which reads the test parameters and resolves the switch address and port. It
 * then builds the command line and runs it through CommandExec, with the inner OutputListener
 * receiving each output line. The listener appends the lines to the result and advances
 * percentComplete, a field it shares with runTest. When the program exits, its return code and the
 * abort flag choose PASSED, FAILED or STOPPED.
 */
package com.sun.jade.device.fcswitch.fibrealliance.diag.switch2G;

import com.sun.jade.apps.command.CommandExec;
import com.sun.jade.apps.command.CommandOutputListener;
import com.sun.jade.apps.diags.lib.DiagUtil;
import com.sun.jade.cim.diag.DiagnosticException;
import com.sun.jade.cim.diag.DiagnosticResult;
import com.sun.jade.cim.diag.DiagnosticSetting;
import com.sun.jade.cim.diag.TestExecutableImpl;
import com.sun.jade.cim.diag.TestParameter;
import com.sun.jade.cim.util.ReferenceForMSE;
import com.sun.jade.cim.util.TestState;
import com.sun.jade.device.fcswitch.ancor.diag.Messages;
import com.sun.jade.util.locale.LocalizedString;
import com.sun.jade.util.locale.Localizer;
import com.sun.jade.util.log.Report;

import java.io.File;
import java.net.InetAddress;
import java.net.UnknownHostException;

public class Switch2GTestExecutable extends TestExecutableImpl {

    private InetAddress	hostAddress = null;
    private int portNum;

    // Global variables - define defaults.
	
    private static final String TEST_NAME = "Sun FC-2 Switch LoopBack and Pattern Test";
    private static final String TEST_PASSED = "\"Test Passed\"";
    private static final String TEST_FAILED = "\"Test Failed\"";

    private static final String DIAGS_DIR = "Diags";
    private static final String BIN = "bin";

    private static final String SADE_HOME = "storade.home";

    private int curMsgCount=0;
    private int prvMsgCount=0;
	
    private String passwd;
	private String switchip;
    private String output;
	private DiagnosticResult result;
	private static final String TYPE = "switch";
	
    // Parameters
    private int patternType = 0;

    private String patternMode;

    /**
     * Shared by runTest and the listener: runTest resets it to 0 after each final result, and the
     * listener treats 0 as a new run when it picks maxMessages.
     */
    private long percentComplete = 0;
    private long maxMessages = 0;

    private int xferSize;
    private int numberOfPasses;
    private int patternInt;
    private String testPattern = "0x00000000";
	
    private CommandExec command = null;
	
    // Localization
    private static final Localizer msgs = Messages.getLocalizer();

    private boolean abort = false;

    public static final String sccs_id = "@(#)Switch2GTestExecutable.java\t1.8 05/06/03 SMI";

	
	/**
	Constructor.
	*/
	public Switch2GTestExecutable (ReferenceForMSE mse, DiagnosticSetting s) {
		super (mse, s);

		Report.debug.log("Switch2GDiags",
			"new Switch2GTestExecutable: mse     =" + mse);

		Report.debug.log("Switch2GDiags",
			"new Switch2GTestExecutable: setting =" + s);
	}
	
	
	/**
	 * Stores r in a field so that the listener and abortTest can update the same result. Any
	 * exception thrown while setting up or running the test is caught here and turned into a
	 * FAILED result.
	 */
	public void runTest(DiagnosticResult r) throws DiagnosticException {
	    
	    result = r;

	    Report.trace.log("Switch2GDiags", "runTest");
	    try 	{
	    if (!parseLocalSettings()) {
		return;
	    }

	    // hostAddress is null if the name lookup in parseLocalSettings failed, so the
	    // getHostAddress call below throws, and the catch records the run as FAILED.
	    parseSettings();
		
		// Get IP Address
		switchip = this.hostAddress.getHostAddress();

		// Get location of Diag binary.
		String binDir = System.getProperty(SADE_HOME) + File.separator+DIAGS_DIR+File.separator+BIN+File.separator;

		Report.debug.log("Switch2GDiags", "SADE HOME " + System.getProperty(SADE_HOME));

		// Generate command.
		String cmdLine = binDir +"switch2test -v -o dev=" + this.portNum +":" + this.switchip + ":"
				+ "|xfersize=" + xferSize
				+ "|iterations=" + numberOfPasses
				+ "|userpattern=" + testPattern
				+ "|selectpattern="	+ patternMode
				+ "|passwd=" + passwd;
		// The password is masked before logging, so the full command line never reaches the debug
		// log.
		Report.debug.log("Switch2GDiags", cmdLine.replace("|passwd=" + passwd, "|passwd=****"));
        
		command = new CommandExec(cmdLine);

		// Deploy
		OutputListener listener = new OutputListener();
		// Returns once the program has finished, so the listener has already handled every line
		// and output holds the last line it received.
		command.exec(listener);

		int returnValue = command.getReturnValue();       

		percentComplete = 100;
		r.setPercentComplete((short)percentComplete);

		// Exit
		if (returnValue == 0) {
			r.setFinalResults(TestState.PASSED, output);
			r.update();
			percentComplete = 0;
		} else {
			// A nonzero exit counts as STOPPED only when abortTest set abort first; otherwise it
			// counts as FAILED.
			if (!abort) {
				r.setFinalResults(TestState.FAILED, output);
				r.update();
				percentComplete = 0;
			} else if (abort) {
				r.setFinalResults(TestState.STOPPED, output);
				r.update();
				percentComplete = 0;
			} 
		}
	
			
	} catch (Exception ex) {

	    ex.printStackTrace();
	    
	    Report.error.log(ex);
	    if (reportErrors) {
		r.addTestResults(ex.getLocalizedMessage());
	    }
	    r.setFinalResults(TestState.FAILED);

	}
    }
	    /**
	     * Sets abort before stopping the process, so runTest reports STOPPED rather than FAILED.
	     * It relies on runTest having already set result and command.
	     */
	    public synchronized boolean abortTest() throws DiagnosticException {
		Report.trace.log("Switch2GDiags", "abortTest");
		this.abort = true;
		result.addTestResults("Test is aborted for time out or other reason");
		command.abort();
		return true;
	    }

    public class OutputListener implements CommandOutputListener { 

	public void stdOutput(String stdOutput) {
		
	    try {

		output = stdOutput.trim();

		// Watch for angle brackets, which are a no no.
		StringBuffer sb = new StringBuffer(output);
		for (int i = 0; i < sb.length(); i++) {
		    if (sb.charAt(i) == '<') {
			// The replacement "\t&lt;" contains no '<', so the loop never matches its own output.
			// For example, "a<b" becomes "a\t&lt;b".
			sb = sb.replace(i, i+1, "\t&lt;");
		    }
		}

		boolean endBarrel = false;

		// The end test uses the raw text, not the escaped copy. The final "Test Passed" or "Test
		// Failed" line is not added to the results, because the return code decides the outcome.
		if (output.trim().endsWith(TEST_PASSED)) {
		    endBarrel = true;
		}
		if (output.trim().endsWith(TEST_FAILED)) {
		    endBarrel = true;
		}

		if (!endBarrel) {
		    output = sb.toString().trim();
		    result.addTestResults(output);

		    if (percentComplete == 0) {
			switch (patternType) {
				case 0:
					maxMessages = 24;
					break;
				case 1:		
			
					maxMessages = 12;
					break;
				case 2:	
					maxMessages = 300;
					break;
			}
		    }

		    // This is long integer division: 100/24 gives 4 per line in Critical mode, 100/12
		    // gives 8 in User mode, and 100/300 gives 0 in All mode.
		    percentComplete = percentComplete + (100/maxMessages);
		    result.setPercentComplete((short)percentComplete);
		    result.update();    
		}

	    } catch (Exception ex) {

		ex.printStackTrace();

		LocalizedString localMsg = new LocalizedString(ex);
		result.setFinalResults(TestState.FAILED, localMsg.toString());
	    }
	}

	/**
	 * Handles error-stream lines in the same way as stdOutput, except for the progress step in All
	 * mode.
	 */
	public void errOutput(String errOutput) {

	    try {

		output = errOutput.trim();

		// Watch for angle brackets, which are a no no.
		StringBuffer sb = new StringBuffer(output);
		for (int i = 0; i < sb.length(); i++) {
		    if (sb.charAt(i) == '<') {
			sb = sb.replace(i, i+1, "\t&lt;");
		    }
		}

		boolean endBarrel = false;

		if (output.trim().endsWith(TEST_PASSED)) {
		    endBarrel = true;
		}
		if (output.trim().endsWith(TEST_FAILED)) {
		    endBarrel = true;
		}

		if (!endBarrel) {
		    output = sb.toString().trim();
		    result.addTestResults(output);

					switch (patternType) {
							case 0:
								maxMessages = 24;
								percentComplete = percentComplete + (100/maxMessages);
								break;
							
							case 1:			
								maxMessages = 12;
								percentComplete = percentComplete + (100/maxMessages);
								break;
							
							case 2:	
								maxMessages = 300;	
								curMsgCount+=1;
								// advance one percent every three messages
								if(curMsgCount == prvMsgCount + 3)
								{
									percentComplete += 1;
									prvMsgCount = curMsgCount;
								}
								break;
							
					}
					

			result.setPercentComplete((short)percentComplete);
		    result.update();

		    
		}

	    } catch (Exception ex) {

		ex.printStackTrace();

		LocalizedString localMsg = new LocalizedString(ex);
		result.setFinalResults(TestState.FAILED, localMsg.toString());
	    }
	}

	public void finished(int exitCode) {
	}
    }

    /**
	Reads the test parameters and resolves the switch address and port.
    */
    protected boolean parseLocalSettings() throws Exception {
	// Fills in the inherited setting before the parameters below are read from it.
	super.parseSettings();
	TestParameter tmpParam = null;


	tmpParam = setting.getTestParameter("transferSize");
	if (tmpParam != null) {
	    xferSize = Integer.parseInt((String)tmpParam.getCurrentValue());
	}

	tmpParam = setting.getTestParameter("numberOfPasses");
	if (tmpParam != null) {
	    numberOfPasses = Integer.parseInt((String)tmpParam.getCurrentValue());
	}

	tmpParam = setting.getTestParameter("PatternType");
	// Code 0 means Critical, 1 means User and 2 means All, as mapped to patternMode below.
	patternType = 0; // default is critical
	if (tmpParam != null) {
	    patternType = tmpParam.choiceValue(patternType);	
	}


	if (patternType == 1) {
	    tmpParam = setting.getTestParameter("UserPattern");
	    if (tmpParam != null) {
		String pattern = (String)tmpParam.getCurrentValue();
		// Normalises the user pattern to hex notation, so "ABCD" becomes "0xABCD". The pattern is
		// read only in User mode; the other modes keep the default "0x00000000".
		if (pattern.startsWith("0x")) {
		    testPattern = pattern;
		} else {
		    testPattern = "0x" + pattern;
		}
		Report.debug.log("Switch2GDiags","User testPattern=" + testPattern);
	    }
	}

	switch (patternType) {
	    case 0:
		patternMode = "Critical";
		break;
	    case 1:
		patternMode = "User";
		break;
	    case 2:
		patternMode = "All";
		break;
	}
	Report.debug.log("Switch2GDiags","patternType=" + patternType);
	Report.debug.log("Switch2GDiags","patternMode=" + patternMode);

	tmpParam = setting.getTestParameter("Password");
	if (tmpParam != null) {
		passwd = (String)tmpParam.getCurrentValue();			
	}

	Report.debug.log("Switch2GDiags", "patternType=" + patternType);
	Report.debug.log("Switch2GDiags", "testPattern=" + testPattern);	
	
	// Get MSE
	Report.debug.log("Switch2GDiags",
		"Loopback test mse = " + mse.getCIMObjectPath() );
	Report.debug.log("Switch2GDiags",
		"System Name = " + mse.getSystemName());

	try 
		{
			// A failed lookup is only logged here and leaves hostAddress null, which runTest then
			// meets.
			hostAddress = InetAddress.getByName(DiagUtil.getIP(mse));
		} 
	catch (UnknownHostException ue)	
		{
			Report.error.log(ue);
		}

	// The key value of the managed element must be a decimal port number, or parseInt throws.
	this.portNum = Integer.parseInt(mse.getKeyValue());

		
	// Returns true whenever it completes; failures reach runTest as exceptions instead.
	return true;
    }

 
}
