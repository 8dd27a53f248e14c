package com.sun.jade.device.fcswitch.ancor.diag;

import com.sun.jade.apps.diags.lib.DiagUtil;
import com.sun.jade.cim.diag.DiagnosticException;
import com.sun.jade.cim.diag.DiagnosticResult;
import com.sun.jade.cim.diag.DiagnosticSetting;
import com.sun.jade.cim.diag.TestExecutableImpl;
import com.sun.jade.cim.diag.TestParameter;
import com.sun.jade.cim.util.ReferenceForMSE;
import com.sun.jade.cim.util.TestState;
import com.sun.jade.device.fcswitch.ancor.sanbox.PortCounts;
import com.sun.jade.device.fcswitch.ancor.sanbox.Sanbox;
import com.sun.jade.device.fcswitch.ancor.sanbox.TestStatus;
import com.sun.jade.util.locale.Localizer;
import com.sun.jade.util.log.Report;

import java.net.InetAddress;

import javax.wbem.cim.CIMDateTime;

/**
 * Runs the switch's loopback test on one port through Sanbox, once for each selected data pattern,
 * and polls the switch's test status until every pass of each pattern is counted.
 */
public class AncorLoopbackTestExecutable extends TestExecutableImpl {

    /** text resources for this class */
    private final static Localizer msgs = Messages.getLocalizer();

    /** polling rate for this diagnostic */
    private static final int POLL_INTERVAL = 5000; // 5 sec




    /** Holds message and statistics for this test */
    private DiagnosticResult result;

    /** Set to true when an abort of the test has been requested */
    private boolean abort;

    /** Set to true if test is running; false otherwise */
    private boolean isRunning;

    /** Set to true, if between start test and completed test */
    private boolean isTesting;

    /**
     * Transfer Size for test frames.
     */
    private int xferSize = 2000;

    /**
     * Number of passes the loopback test will go through.
     */
    private int numberOfPasses = 10000;

    /**
     * Test pattern for the Loopback test
     */
    private int testPattern = 0;

    private int patternType = 0;    //0: the critical patterns ,  1: user defined , 2: all patterns

    /** number of tests */
    private int numTests;

    /**
     * Patterns finished in this run. waitForResult uses it to take earlier patterns' packets out
     * of the cumulative port counter.
     */
    private int testsComplete;

    private int testPercent;

    private int errorsDetected;

    private Sanbox sanbox;

    private InetAddress hostAddress;

    /**
     * Zero-based port index: the MSE key value minus one. Messages add one back to show the user's
     * port number.
     */
    private int portNum;

    private TestStatus testStatus;

    private PortCounts portCounts;



    private static final String sccs_id = "@(#)AncorLoopbackTestExecutable.java\t1.12 05/08/03 SMI";


    /**
     * The only constructor for this calls allows any remote test execute object
     * to initialize it's plateform information and test settings.
     * @param mse platform specific system element this testexecutable applies
     * to
     * @param setting settings to execute this test with
     */

    public AncorLoopbackTestExecutable(ReferenceForMSE mse,
                                      DiagnosticSetting setting) {
        super(mse, setting);
        Report.debug.enableLogging();
        Report.debug.log("\nnew AncorLoopbackTestExecutable: mse     =" + mse);
        Report.debug.log("\nnew AncorLoopbackTestExecutable: setting =" +
                      setting);
    }

    /**
     * Each test runs a test on a specified MSE cannot run at the same time as
     * any other test on the specified MSE.
     * @return MSE this test must have exclusive access to
     *
     */

    public ReferenceForMSE getExclusiveMSE() {

        return new ReferenceForMSE(mse.getSystemClassName(),
                                   mse.getSystemName());
    }

    /**
     * runs the test using settings specified by setting and result.
     *
     * result test is updated with status and test information.  setting test is
     *        the settings used.
     */
    public void runTest(DiagnosticResult result) throws DiagnosticException {
        // The counters are reset on every run because the baseline counts and progress math assume
        // they start at zero.
        isRunning = true;
        this.result = result;
        testsComplete = 0;
        testPercent = 0;
        errorsDetected = 0;

        try {
                     // An invalid user pattern has already set FAILED in parseLocalSettings. The
                     // finally block still runs.
                     if (!parseLocalSettings()) {
            return;
        }


        if (patternType == 0)
        {
            numTests = AncorLoopbackTest.criticalMap.length;
            Report.debug.log(
                    "numPatterns=" + AncorLoopbackTest.criticalMap.length);
        } else if (patternType == 1)
        {
            numTests = 1;
        } else if (patternType == 2)
        {
            numTests = AncorLoopbackTest.allPatternsMap.length;
            Report.debug.log(
                    "numPatterns=" +
                    AncorLoopbackTest.allPatternsMap.length);
        }
        result.setTestStartTime(new CIMDateTime());
        result.setTestState(TestState.IN_PROGRESS);
        // Integer arithmetic: 10000 passes, 2000-byte frames and 3 patterns give
        // (10000/10000)*2000/100*3 = 60. Fewer than 10000 passes gives 0.
        result.setEstimatedTimeOfPerforming((numberOfPasses/10000)*xferSize/100*numTests);
        result.setPercentComplete((short) 0);        
            if (reportStatus) {
                if (patternType != 1) {
                    // The setting itself is overwritten, so for non-user pattern types the echoed
                    // settings show zero instead of an unused user pattern.
                    setting.setTestParameter("UserPattern", "0x00000000");
                }
                result.addTestResults(msgs.getFormattedString(
                    "test.settings", "\n" +
                    setting.getTestParameter("TestWarningLevel") + "\n" +
                    setting.getTestParameter("ReportSoftErrors") + "\n" +
                    setting.getTestParameter("ReportStatusMessages") + "\n" +
                    setting.getTestParameter("HaltOnError") + "\n" +
                    setting.getTestParameter("TransferSize") + "\n" +
                    setting.getTestParameter("NumberOfPasses") + "\n" +
                    setting.getTestParameter("PatternType") + "\n" +
                    setting.getTestParameter("UserPattern")));

            }

        sanbox = new Sanbox(hostAddress);

        sanbox.getVersion();

        // Baseline snapshot, taken once before any pattern runs. All counts in waitForResult are
        // measured against it, not against the start of each pattern.
        testStatus  = sanbox.getTestStatus();

        // Every case not handled by the two map loops runs the single value in testPattern.
        if (numTests > 1 && patternType == 0) {


            for (int i = 0; i < numTests; i++) {
                if (reportStatus) {
                    result.addTestResults(msgs.getFormattedString(
                            "test.msg.patternMessage",
                            "0x" + Integer.toHexString(AncorLoopbackTest.
                            criticalMap[i])));
                    result.update();
                }

                Report.debug.log("Running Test " + i + " with pattern " +
                        "0x" + Integer.toHexString(AncorLoopbackTest.criticalMap[i]));

                runTest(AncorLoopbackTest.criticalMap[i]);
                // An abort takes effect between patterns, and the remaining patterns are skipped.
                if (abort) {
                    break;
                }
            }
        }else if (numTests > 1 && patternType == 2) {


            for (int i = 0; i < numTests; i++) {
                if (reportStatus) {
                    result.addTestResults(msgs.getFormattedString(
                            "test.msg.patternMessage",
                            "0x" + Integer.toHexString(AncorLoopbackTest.
                            allPatternsMap[i])));
                    result.update();
                }

                Report.debug.log("Running Test " + i + " with pattern " +
                        "0x" + Integer.toHexString(AncorLoopbackTest.allPatternsMap[i]));
                runTest(AncorLoopbackTest.allPatternsMap[i]);
                if (abort) {
                    break;
                }
            }
        }
        else {
                 if (reportStatus) {
                result.addTestResults(msgs.getFormattedString(
                        "test.msg.patternMessage",
                        (String) setting.getTestParameter("UserPattern").
                        getCurrentValue()));
                result.update();
            }

            Report.debug.log("***pattern passed to runTest:" + testPattern);
            runTest(testPattern);

        }

        // Errors make the result FAILED even when the run was aborted. The "stopped" text is added
        // only when it was not aborted.
        if (errorsDetected > 0) {
            String msg = msgs.getFormattedString("loopback.countsfail",
                                                 new Integer(errorsDetected),
                                                 new Integer(portNum + 1));
            if (!abort)
            {
            result.addTestResults(msgs.getString("test.msg.stoped"));
            }
          result.setFinalResults(TestState.FAILED, msg);

        } else if (!abort) {
            result.setFinalResults(TestState.PASSED, msgs.getString("test.passed"));
            result.setFinalResults(TestState.PASSED);
        }else{

              result.setFinalResults(TestState.STOPPED, msgs.getString("test.msg.stopedNoErrorsFound"));


        }


            } catch (Exception e) {
                e.printStackTrace();
            Report.error.log(e);
            if (reportErrors)
                result.addTestResults(e.getLocalizedMessage());
            result.setFinalResults(TestState.FAILED);
        }  finally {
            // isRunning is cleared first so abortTest refuses new aborts. cleanUp stops a switch
            // test that was started but not completed. abort is cleared last so the next run
            // starts clean.
            isRunning = false;
            cleanUp();
            abort = false;
        }

    }

    /**
     * Sets the abort flag to stop the test at the state that it
     * is currently in.
     */
    public synchronized boolean abortTest() throws DiagnosticException {
        // Refuses when nothing is running or an abort is already pending. notify wakes the wait in
        // waitForResult so the abort is seen at once instead of after up to 5 seconds.
        if (!isRunning || abort) //protects against Race condition
            return false;
        abort = true;
        notify(); // Notify the runTest()
        return true;
    }




    /**
     * load the test specific TestParameters for execution and check the
     * user defined test pattern
     * @return false if the user pattern is invalid; true otherwise
     */
    private boolean parseLocalSettings() throws Exception {
        // TransferSize and NumberOfPasses are parsed as decimal. A missing parameter keeps the
        // defaults 2000 and 10000. A non-numeric value throws out to runTest.
        int xfer = 0;
        int passes = 0;
        super.parseSettings(); //common settings
        TestParameter param;

        param = setting.getTestParameter("TransferSize");
        if (param != null) {
            xfer = Integer.parseInt( (String) param.getCurrentValue());

                //pass down the transfer size choice
                xferSize = xfer;
        }
        param = setting.getTestParameter("NumberOfPasses");
        if (param != null) {
            passes = Integer.parseInt( (String) param.getCurrentValue());

            //pass down the data count choice
            numberOfPasses = passes;
        }

        param = setting.getTestParameter("PatternType");
        int ptype = 0;

        if (param != null) {
            ptype = param.choiceValue(ptype);
        }

        if (ptype == 1) {

            param =  setting.getTestParameter("UserPattern");
              if (param != null) {
            String customSeed = (String) param.getCurrentValue();
            // Only a lowercase "0x" prefix is stripped, so "0X12" fails the hex parse. The value
            // is parsed as a long and cast, so "FFFFFFFF" becomes -1 and bits above 32 are
            // dropped.
            if (customSeed.startsWith("0x"))
                {
                String seed = new StringBuffer(customSeed).
                              delete(0, 2).toString();

                              try
                                  {
                testPattern = (int) Long.parseLong(seed, 16);
                                  }catch (NumberFormatException e) {
                                        Report.error.log(e);
                                         result.addTestResults(msgs.getString("test.msg.invalidPatternCause"));
                                        result.addTestResults(msgs.getString("test.msg.invalidPatternAction"));
                                        result.setFinalResults(TestState.FAILED);
                                        return false;
                                  }
                }else {
                try
                {
                testPattern = (int) Long.parseLong(customSeed, 16);

                }catch (NumberFormatException e) {
                                            Report.error.log(e);
                                             result.addTestResults(msgs.getString("test.msg.invalidPatternCause"));
                                            result.addTestResults(msgs.getString("test.msg.invalidPatternAction"));
                                            result.setFinalResults(TestState.FAILED);
                                            return false;
                                      }
            }
             Report.debug.log("User testPattern="+testPattern);
            }
        }

        // patternType is set only after the user pattern has parsed.
        patternType = ptype;
        Report.debug.log("patternType=" + patternType);
        Report.debug.log("AncorLoopBackTestExecutable",
                "Loopback test mse = " + mse.getCIMObjectPath());
        Report.debug.log("AncorLoopBackTestExecutable", "System Name = " +
                "" + mse.getSystemName() );
        hostAddress = InetAddress.getByName(DiagUtil.getIP(mse));
        // The key value is one-based, so "1" becomes port 0.
        portNum = Integer.parseInt(mse.getKeyValue()) - 1;

        return true;
    }

    /** send test request to the switch and wait for it to complete
     * @param pattern the data pattern to test with
     *
     */
    private void runTest(int pattern) throws DiagnosticException
    {
        Report.trace.log("runTest pattern=" + pattern);

            if (startTest(pattern) && waitForResult(pattern)) {
                completeTest();
            }

        Report.trace.log("Test finished");
    }

    /**
     * This is synchronized with abortTest, so checking abort and starting the switch test cannot
     * interleave with an abort. isTesting is set only after startTest returns, so cleanUp aborts
     * only a test the switch accepted.
     */
    private synchronized boolean startTest(int pattern) throws
        DiagnosticException {
        if (abort)
            return false;

        sanbox.startTest(portNum,
            xferSize, numberOfPasses, pattern, false);
        isTesting = true;
        return true;
    }

    private synchronized void completeTest() {
        testsComplete++;
        isTesting = false;
    }

    /** waits for the running loopback test to finish
     * @param pattern the data pattern being tested
     * @return        true if the test finished; false if it was aborted
     * @overview    polls the test status of the switch until all passes of
     *        the current test are done, counting errors and updating the
     *        percentage complete.
     */
    private synchronized boolean waitForResult(int pattern) throws
        DiagnosticException {
        // Fail counts and the test counter come from the run-wide baseline. Errors and packets are
        // therefore cumulative over all patterns in this run.
        if (true == abort) {
            return false;
        }

        long portTestCount = this.testStatus.getPortTestCount(portNum);
        long packetsPerTest = numberOfPasses;
        // Total passes for the whole run, used only for the percentage. For example, 10000 passes
        // over 3 patterns gives 30000.
        long testsToBeRun  = numberOfPasses * numTests;
        long numOfCyclesAfterLastError = 0;

        long packetsReceived = 0;

        long previousPortFailCount = this.testStatus.getPortFailCount(portNum);
        long previousTestFailCount = this.testStatus.getTestFailCount();

       Report.debug.log("numTests=" + numTests);
       Report.debug.log("testsComplete=" + testsComplete);
           while (true) {

            try {
                // wait releases this object's monitor, so abortTest can enter during the poll and
                // notify.
                wait(POLL_INTERVAL);
            } catch (InterruptedException e) {}

            if (true == abort) {
                return false;
            }

            TestStatus stat = sanbox.getTestStatus();

            long testFailCount = stat.getTestFailCount();
            long portFailCount = stat.getPortFailCount(portNum);



            Report.debug.log("Errors portFailCount = " + portFailCount);


            // Any increase in either fail counter since the run began counts as an error. With
            // haltOnError set, this throws and the run is FAILED.
            if (portFailCount - previousPortFailCount > 0 || testFailCount - previousTestFailCount > 0) {

               if(haltOnError) {
                    String msg = msgs.getFormattedString("loopback.count.fail",
                            new Integer(portNum + 1));
                    throw new DiagnosticException(msg);

                } else {
                    // This is overwritten on each poll, not accumulated, and reflects the larger
                    // rise of the two fail counters.
                    errorsDetected = (int) Math.max(testFailCount - previousTestFailCount,
                            portFailCount - previousPortFailCount);
                }

            }

            // Check if test is running and collect statistics...
            long packetsSent = stat.getPortTestCount(portNum) - portTestCount;

            // packets of the current test only
            packetsReceived = packetsSent - (testsComplete * numberOfPasses);
            Report.debug.log("packetsReceived = " + packetsReceived);
            // No packets after a full poll interval is taken to mean the switch never started the
            // test.
            if (packetsReceived == 0 )
                throw new DiagnosticException(msgs.getString("loopback.start.failed"));

            // With 10000 passes and 3 patterns, 15000 of 30000 packets sent gives
            // 50.
            testPercent = (int)( packetsSent * 100 / testsToBeRun);

            result.setPercentComplete((short) testPercent);
            if(packetsReceived >=  packetsPerTest)  break;
        }

        return true;
    }

    /**
     * Abort the test on the switch if currently testing.
     */
    private boolean cleanUp() {
        Report.trace.log("cleanUp");
        if (!isTesting) {
            return true;
        }
        isTesting = false;
        try {
            sanbox.abortTest();
        } catch (Exception e) {
            return false;
        }

        return true;
    }




 }
