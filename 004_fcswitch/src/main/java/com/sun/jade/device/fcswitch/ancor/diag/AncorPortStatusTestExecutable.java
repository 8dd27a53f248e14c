package com.sun.jade.device.fcswitch.ancor.diag;

import com.sun.jade.apps.diags.lib.DiagUtil;
import com.sun.jade.cim.diag.DiagnosticException;
import com.sun.jade.cim.diag.DiagnosticResult;
import com.sun.jade.cim.diag.DiagnosticSetting;
import com.sun.jade.cim.diag.TestExecutableImpl;
import com.sun.jade.cim.util.ReferenceForMSE;
import com.sun.jade.cim.util.TestState;
import com.sun.jade.device.fcswitch.ancor.sanbox.ChassisStatus;
import com.sun.jade.device.fcswitch.ancor.sanbox.PortCounts;
import com.sun.jade.device.fcswitch.ancor.sanbox.Sanbox;
import com.sun.jade.util.locale.Localizer;
import com.sun.jade.util.log.Report;

import java.net.InetAddress;
import java.net.UnknownHostException;

import javax.wbem.cim.CIMDateTime;

/**
 * Checks chassis power, temperature and fans, then the CRC count and operational state of one port
 * or of every port.
 */
public class AncorPortStatusTestExecutable extends TestExecutableImpl {

    /** text resources for this class */
    private final static Localizer msgs = Messages.getLocalizer();

    /** Port number meaning that all ports are checked */
    private static final int ALL_PORTS = -1;

    /** Holds message and statistics for this test */
    private DiagnosticResult result;

    /** Set to true when an abort of the test has been requested */
    private boolean abort = false;

    /** Set to true if test is running; false otherwise */
    private boolean isRunning = false;

    private Sanbox sanbox;

    private InetAddress hostAddress;

    /**
     * Default only. parseLocalSettings always overwrites it, so all ports are checked only when
     * the MSE key value is "0".
     */
    private int portNum = ALL_PORTS;

    /**
     * Set by switchStatus. It must be read from the chassis before the all-ports loop runs.
     */
    private int numPorts;

    private static final String sccs_id = "@(#)AncorPortStatusTestExecutable.java\t1.7 05/08/03 SMI";

    /**
     * The only constructor for this calls allows any remote test execute object
     * to initialize it's plateform information and test settings.
     *
     * @param mse MSE this testexecutable applies to
     * @param setting settings to execute this test with
     */

    public AncorPortStatusTestExecutable(ReferenceForMSE mse,
                                         DiagnosticSetting setting) {
        super(mse, setting);
        Report.debug.log("\nnew AncorPortStatusTestExecutable: mse     =" + mse);
        Report.debug.log("\nnew AncorPortStatusTestExecutable: setting =" +
                         setting);
    }

    /**
     * Each test runs a test on a specified MSE cannot run at the same time as
     * any other test on the specified MSE.
     *
     * @return MSE this test must have exclusive access to
     */
    public ReferenceForMSE getExclusiveMSE() {
        return new ReferenceForMSE(mse.getSystemClassName(), mse.getSystemName());
    }

    /**
     * runs the test using settings specified by setting and result.
     *
     * @param result test is updated with status and test information.  setting
     *               test is the settings used.
     */
    public void runTest(DiagnosticResult result) throws DiagnosticException {
        Report.trace.log("runTest");
        super.parseSettings();
        this.result = result;
        result.setTestStartTime(new CIMDateTime());
        result.setTestState(TestState.IN_PROGRESS);
        // Fixed estimate, because this test does no timed work on the switch.
        result.setEstimatedTimeOfPerforming(10);
        result.setPercentComplete((short) 0);

        isRunning = true;

        try {
            // Parsed inside the try block so an unresolvable host or a non-numeric port key ends
            // the test as FAILED.
            parseLocalSettings();

            if (reportStatus) {
                result.addTestResults(msgs.getFormattedString(
                    "test.settings", "\n" +
                    setting.getTestParameter("TestWarningLevel") + "\n" +
                    setting.getTestParameter("ReportSoftErrors") + "\n" +
                    setting.getTestParameter("ReportStatusMessages") + "\n" +
                    setting.getTestParameter("HaltOnError")));
            }

            sanbox = new Sanbox(hostAddress);

            sanbox.getChassisStatus(0);

            // chassis status
            switchStatus();
            // Check all ports
            if (portNum == ALL_PORTS) {
                for (int i = 0; i < numPorts; i++) {
                    portStatus(i);
                }
            } else {
                portStatus(portNum);
            }

            status(msgs.getString("test.passed"), result);
            result.setFinalResults(TestState.PASSED);

        } catch (Exception e) {
            e.printStackTrace();
            if (reportErrors) {
                result.addTestResults(e.getLocalizedMessage());
            }

            result.setFinalResults(TestState.FAILED);
        } finally {
            isRunning = false;
            abort = false;
        }
    }

    /**
     * Reports power supply, temperature and fan status of the chassis.
     */
    private void switchStatus() throws DiagnosticException {
        sanbox.getVersion();
        ChassisStatus data;
        // perform cursory check on chassis status
        data = sanbox.getChassisStatus(0);
        numPorts = data.getNumOfPorts();

        if (0 != data.getPowerSupplyFailed()) {
            failure(msgs.getString("status.ps.failure"), result);
        }

        // Integer division: a raw reading of 71 is reported as 35.
        status(msgs.getFormattedString("status.temp.value",
                                       new Integer(data.getBoardTemp() / 2)),
               result);
        // Only 0, 1 and 2 produce a message. Any other heat status is reported silently.
        switch (data.getBoardHeatStatus()) {
        case 0:
            status(msgs.getString("status.temp.ok"), result);
            break;
        case 1:
            softError(msgs.getString("status.temp.warm"), result);
            break;
        case 2:
            failure(msgs.getString("status.temp.overheat"), result);
            break;
        }

        // A fan is judged only when it is installed. Any nonzero status is a failure.
        if (data.isFanInstalled(1) && 0 != data.getFanStatus(1)) {
            failure(msgs.getFormattedString("status.fan.failure", new Integer(1)), result);

        }

        if (data.isFanInstalled(2) && 0 != data.getFanStatus(2)) {
            failure(msgs.getFormattedString("status.fan.failure", new Integer(2)), result);
        }
    }

    /**
     * Reports CRC errors and the operational state of one port.
     */
    private void portStatus(int port) throws DiagnosticException {
        PortCounts counts = sanbox.getPortCounts(port);
        // One-based port number for messages.
        Integer nstr = new Integer(port + 1);
        // CRC errors are reported as status only, never as failure. The count is cast to int for
        // the message.
        if (counts.getfcFPortInvalidCrcs() > 0) {
           status(msgs.getFormattedString("status.port.crc",
                                          nstr,
                                          new Integer( (int) counts.getfcFPortInvalidCrcs())),
                  result);

        }

        // States 1 to 3 are informational and 4 is a failure. Any other state is a soft error.
        switch (sanbox.getPortState(port).getOperationalState()) {
        case 1:
           status(msgs.getFormattedString("status.port.online", nstr), result);
           break;
        case 2:
           status(msgs.getFormattedString("status.port.offline", nstr), result);

           break;
        case 3:
           status(msgs.getFormattedString("status.port.intest", nstr), result);
           break;
        case 4:
           failure(msgs.getFormattedString("status.port.failure", nstr), result);
           break;
        default:
           softError(msgs.getFormattedString("status.port.unknown_state", nstr), result);
               }

    }

    /**
     * get the switch address and port number from the MSE
     */
    private void parseLocalSettings() throws UnknownHostException {
        super.parseSettings(); // common settings

        hostAddress = InetAddress.getByName(DiagUtil.getIP(mse));
        // A one-based key becomes a zero-based index. "0" gives ALL_PORTS.
        portNum = Integer.parseInt(mse.getKeyValue()) - 1;

        return;
    }

}
