/*
 * Runs a health check of one SanBox switch and records the outcome in a DiagnosticResult. runTest
 * parses the settings, marks the result in progress, resolves the switch's IP from the MSE
 * reference, opens a Sanbox on it and hands off to switchStatus. switchStatus reads the version
 * and chassis status and reports power-supply, temperature and fan conditions through the
 * inherited status, softError and failure calls. If switchStatus returns, the result is PASSED;
 * any exception makes it FAILED.
 */
package com.sun.jade.device.fcswitch.ancor.diag;

import com.sun.jade.apps.diags.lib.DiagUtil;
import com.sun.jade.cim.diag.DiagnosticException;
import com.sun.jade.cim.diag.DiagnosticResult;
import com.sun.jade.cim.diag.DiagnosticSetting;
import com.sun.jade.cim.diag.TestExecutableImpl;
import com.sun.jade.cim.util.ReferenceForMSE;
import com.sun.jade.cim.util.TestState;
import com.sun.jade.device.fcswitch.ancor.sanbox.ChassisStatus;
import com.sun.jade.device.fcswitch.ancor.sanbox.Sanbox;
import com.sun.jade.device.fcswitch.ancor.sanbox.SanboxVersion;
import com.sun.jade.util.locale.Localizer;

import java.net.InetAddress;

import javax.wbem.cim.CIMDateTime;

/**
 * Implements the test to be performed for
 * Diagnosing the Health Status of a SanBox switch.
 */
public class AncorSwitchTestExecutable extends TestExecutableImpl {

    /** Localized messages */
    private static final Localizer msgs = Messages.getLocalizer();

    /**
     * Fields that are used to hold test results.
     */
    private DiagnosticResult result;
    /**
     * Both flags are set back to false in runTest's finally block, so neither stays set once a run
     * has ended, whether it passed or failed.
     */
    private boolean abort = false;
    private boolean isRunning = false;

    /**
     * Fields used by test
     */
    private static final int ALL_PORTS = -1;
    private Sanbox sanbox;
    private InetAddress hostAddress;
    private int portNum = ALL_PORTS;
    private int numPorts;

    /**
     * Constructor. Instantiated by the generic test code.
     *
     * @param mse a reference for this test executable.
     * @param setting the value of test's parameters.
     */
    public AncorSwitchTestExecutable(ReferenceForMSE mse,
                                     DiagnosticSetting setting) {
        super(mse, setting);
    }

    /**
     * Implementation of the TestExecutableImpl's main method. This method is
     * invoked to get the test going.
     * @param dres diagnostic result object.
     */
    public void runTest(DiagnosticResult dres) throws DiagnosticException {

        super.parseSettings();
        this.result = dres;
        result.setTestStartTime(new CIMDateTime());
        result.setTestState(TestState.IN_PROGRESS);
        // This ten-second estimate is separate from the 60 seconds AncorSwitchTest gives its
        // testable element.
        result.setEstimatedTimeOfPerforming(10); // estimated 10 seconds
        result.setPercentComplete((short) 0);
        isRunning = true;

        try {
            InetAddress host =
                InetAddress.getByName(DiagUtil.getIP(mse));
            sanbox = new Sanbox(host);
            switchStatus(dres);

            result.addTestResults(msgs.getString("test.passed"));
            result.setFinalResults(TestState.PASSED);
        } catch (Exception e) {
            // The exception text is recorded only when reportErrors is set. The final state is
            // FAILED either way, including when the host name cannot be resolved.
            if (reportErrors) {
                result.addTestResults(e.getLocalizedMessage());
            }
            result.setFinalResults(TestState.FAILED);
            // The return still passes through the finally block, which clears the flags.
            return;
        } finally {
            isRunning = false;
            abort = false;
        }
    }

    private void switchStatus(DiagnosticResult dres)
        throws DiagnosticException {

        // First the VERSION.
        SanboxVersion version = sanbox.getVersion();
        if (null == version || !version.isValidVersion()) {
            failure(msgs.getFormattedString("status.noresponce",
                                            mse.getKeyValue()), dres);
        }
        System.out.println(version);

        ChassisStatus status = sanbox.getChassisStatus(0);
        numPorts = status.getNumOfPorts();

        // we retry power supply to make sure it's really not running
        if (0 != status.getPowerSupplyFailed()) {
            // A nonzero power-supply flag is read a second time before anything is reported. A
            // failure is raised only if the fresh read is also nonzero, and all later checks use
            // the fresh status.
            status = sanbox.getChassisStatus(0);
            numPorts = status.getNumOfPorts();

            if (0 != 
                status.getPowerSupplyFailed()) {

                failure(msgs.getString("status.ps.failure"), dres);
            }
        }

        // The raw board temperature is halved by integer division before formatting, so a raw 71
        // is reported as 35.
        status(msgs.getFormattedString("status.temp.value", 
                                       new Integer(status.getBoardTemp() / 2)), 
                                       dres);

        // Heat status 0, 1 and 2 map to an ok message, a soft error and a failure; any other value
        // adds no message.
        switch (status.getBoardHeatStatus()) {
            case 0:
                status(msgs.getString("status.temp.ok"), dres);
                break;

            case 1:
                softError(msgs.getString("status.temp.warm"), dres);
                break;

            case 2:
                failure(msgs.getString("status.temp.overheat"), dres);
                break;
        }

        // Each of fans 1 and 2 is checked only when installed. A nonzero status on an installed
        // fan is a failure, while an absent fan is not reported.
        if (status.isFanInstalled(1)) {
            if (0 != status.getFanStatus(1)) {
                failure(msgs.getFormattedString("status.fan.failure", 
                                                new Integer(1)), dres);
            }
        }

        if (status.isFanInstalled(2)) {
            if (0 != status.getFanStatus(2)) {
                failure(msgs.getFormattedString("status.fan.failure",
                                                new Integer(2)), dres);
            }
        }

    }

    private static final String sccs_id =
        "@(#)AncorSwitchTestExecutable.java\t1.7 05/08/03 SMI";
}
