/*
 * Builds status reports for a Fibre Channel switch reached over SNMP, and registers diagnostic
 * tests for some switch families. The constructor reads cached identity values from the properties
 * and installs an inner SwitchReportGenerator as the device report. When a property-supplied host
 * answers, it also picks a vendor-specific reporter at once. Each report first checks
 * reachability, then either makes an inband report or retries the chosen reporter up to three
 * times. Every step runs under the generator's lock, and it shares the ip, wwn, identity fields
 * and the reporter references with the outer class. When a step fails, the caller gets a FAILURE
 * report string rather than an exception.
 */
package com.sun.jade.device.fcswitch.fibrealliance.service;

import com.sun.jade.apps.command.CommandExec;
import com.sun.jade.device.fcswitch.ancor.diag.AncorLoopbackTest;
import com.sun.jade.device.fcswitch.ancor.diag.AncorPortStatusTest;
import com.sun.jade.device.fcswitch.ancor.diag.AncorSwitchTest;
import com.sun.jade.device.fcswitch.fibrealliance.diag.brocade.BrocadeTest;
import com.sun.jade.device.fcswitch.fibrealliance.diag.switch2G.Switch2GTest;
import com.sun.jade.device.fcswitch.fibrealliance.io.AncorDeviceReport;
import com.sun.jade.device.fcswitch.fibrealliance.io.BrocadeDeviceReport;
import com.sun.jade.device.fcswitch.fibrealliance.io.GenericInbandSwitchDeviceReport;
import com.sun.jade.device.fcswitch.fibrealliance.io.InrangeDeviceReport;
import com.sun.jade.device.fcswitch.fibrealliance.io.McDataDeviceReport;
import com.sun.jade.device.fcswitch.fibrealliance.io.SwitchDeviceReport;
import com.sun.jade.device.fcswitch.util.snmp.SwitchWWNsnmp;
import com.sun.jade.logic.mf.AbstractMF;
import com.sun.jade.logic.mf.MFStatus;
import com.sun.jade.logic.wbem.ReportGenerator;
import com.sun.jade.util.locale.LocalizedMessage;
import com.sun.jade.util.locale.LocalizedString;
import com.sun.jade.util.log.Report;
import com.sun.jade.util.unittest.UnitTest;

import java.util.Properties;

/**
 * Model Factory class for Switch device, responsible for generating various
 * property reports for SNMP capable Brocade, McData, QLogic and Inrange Switch
 * Diagnostic tests are also provided by this module.
 */
public class SwitchMF extends AbstractMF {
    private String ip;
    /**
     * Switch WWN; null until it comes from the "wwn" property or SNMP, so getName can return null
     * before the reporter is chosen.
     */
    private String wwn;
    /**
     * SNMP sysDescr text; its prefix decides which reporter family is used for QLogic-vendor
     * switches.
     */
    private String switchType;
    private String wwnSnmp;
    private MFStatus status;
    private Properties props = null;
    /**
     * SNMP enterprise ID, compared against the *_ENTERPRISE_ID constants to pick the vendor
     * branch.
     */
    private String snmpVendorId;
    private String displaySwitchModel;
    /**
     * Out-of-band reporter, chosen once by selectReporter; while it stays null, each
     * doGenerateReport call tries the selection again.
     */
    private ReportGenerator reporter = null;
    /**
     * Inband reporter, created lazily on the first report made while the switch does not answer
     * over Ethernet.
     */
    private ReportGenerator inband_reporter = null;

    private static final String DISPLAY_SWITCH_MODEL = "displaySwitchModel";
    private static final String QLOGIC = "QLogic";
    private static final String BROCADE = "Brocade";
    private static final String MCDATA = "MCDATA";
    private static final String SUN = "Sun";
    private static final String SANBOX_1GB = "SANbox1";
    private static final String SUN_SANBOX_2GB = "Sun SANbox2";
    private static final String SUN_SANBOX_1GB = "Sun SANbox";
    private static final String FIBRE_CHANNEL_SWITCH = "Fibre Channel Switch";
    private static final String CAPTION = "caption";
    private static final String DESCRIPTION = "description";
    private static final String DEFAULT_CAPDESCR = FIBRE_CHANNEL_SWITCH;
    private static final String PING = "ping ";

    //Enterprise IDs
    private static final String QLOGIC_ANCOR_ENTERPRISE_ID = "1663";
    private static final String BROCADE_ENTERPRISE_ID = "1588";
    private static final String MCDATA_ENTERPRISE_ID = "289";
    private static final String INRANGE_ENTERPRISE_ID = "824";
    //Sun Enterprise ID for QLogic 1 and 2Gb SANBox switches
    private static final String SUN_QLOGIC_ANCOR_ENTERPRISE_ID = "42.2.28.3.4.1.1";
    private static final String SANBOX_2GB = "SANbox2";
    /**
     * Report text that begins with this prefix marks a failure; generateReport tests results with
     * startsWith on it.
     */
    private static final String ERROR_STRING = "Error in SwitchMF instantiating appropriate Device report of type :";
    private static final String REPORT_FAILURE = "<report ReturnCode='FAILURE'>";
    private static final int MAX_TRIES = 3;
    /**
     * Sixty seconds in milliseconds; with MAX_TRIES of 3, a failing switch can hold the generator
     * for about three minutes.
     */
    private static final long RETRY_TIMEOUT = 60 * 1000;
    /**
     * Set when the host comes from "remoteIP" instead of "ip"; it disables the eager reporter
     * choice and the registration of every diagnostic test.
     */
    private boolean remoteEnabled;

    public static final String sccs_id = "@(#)SwitchMF.java  1.13 09/03/02 SMI";

    public SwitchMF(Properties props) {
        super(props);
        this.props = props;
        String s;
        s = this.props.getProperty("wwn");
        // Blank values are treated as absent, so selectReporter queries SNMP for them later.
        if (s != null && !"".equals(s.trim())) {
            this.wwn = s;
        }
        s = props.getProperty("snmpsysDescr");
        if (s != null && !"".equals(s.trim())) {
            this.switchType = s;
        }
        s = props.getProperty("snmpEnterpriseID");
        if (s != null && !"".equals(s.trim())) {
            this.snmpVendorId = s;
        }
        s = props.getProperty("wwnSnmp");
        if (s != null && !"".equals(s.trim())) {
            this.wwnSnmp = s;
        }
        // set the display model value for updating discovery props;
        // to be available for consumers of switch agent
        s = props.getProperty("DeviceDisplayModel");
        if (s != null && !"".equals(s.trim())) {
            this.displaySwitchModel = s;
        }
        // Only a property-supplied "ip" goes through resolveIP; otherwise "remoteIP" is used as
        // given and the device is marked remote.
        if (props.getProperty("ip") != null) {
            this.ip = resolveIP(props);
        } else {
            this.ip = props.getProperty("remoteIP");
            this.remoteEnabled = true;
        }
        // The generator must be installed before selectReporter runs, because that method writes
        // the outer reporter fields the generator reads.
        SwitchReportGenerator generator = new SwitchReportGenerator();
        setDeviceReport(generator);
        // A switch of the device store has its GUID, vendor and model when it is installed, as a
        // discovered one: its reporter is chosen now, when the switch answers.
        if (props.getProperty("GUID") == null && !remoteEnabled && checkEthernetConnection(ip)) {
            try {
                generator.selectReporter();
            } catch (Exception e) {
                // A failed eager selection only leaves reporter null; the first report will try
                // again.
                Report.debug.log(e.toString());
            }
        }
    }

    class SwitchReportGenerator implements ReportGenerator {
        /**
         * Returns a report string and never throws, because every failure path ends in
         * getReportError text.
         */
        public synchronized String generateReport() {
            int i = 0;
            String ret = null;
            String searchOob = props.getProperty("search.oob");

            // Check whether the ethernet connection works; if it does not,
            // fall back to an inband report unless search.oob is set.
            //
            if (!checkEthernetConnection(ip)) {
                // With no Ethernet link, the inband report is used unless "search.oob" is set;
                // then an out-of-band failure is reported at once.
                if (searchOob == null) {
                    String loc = doGenerateInbandReport();
                    if (!loc.startsWith(REPORT_FAILURE)) {
                        return loc;
                    } else {
                        return (getReportError(
                            "InBand report cannot be got for device "+wwn));
                    }
                } else {
                    Report.trace.
                        log("Ethernet Connection lost for device " + ip);
                    return (getReportError(
                        "Out Of Band Connection lost to device " + ip));
                }
            }

            // A thrown exception leaves ret unchanged, so if all three tries throw, ret is null
            // and "Too many tries" is returned. Otherwise the last FAILURE report is returned.
            for (i = 0; i < MAX_TRIES; i++) {
                try {
                    ret = doGenerateReport();
                    if (!ret.startsWith(REPORT_FAILURE)) {
                        return ret;
                    }
                } catch (Exception e) {
                }
                try {
                    // wait releases this generator's monitor, so other synchronized calls can run
                    // during the 60-second pause between tries.
                    wait(RETRY_TIMEOUT);
                } catch (InterruptedException ex) {
                }
            }
            if (ret == null) {
                return (getReportError("Too many tries " +
                    ((ip == null) ? wwn : ip)));
            }
            return ret;
        }

        public synchronized String doGenerateInbandReport() {
            if (inband_reporter == null) {
                inband_reporter =
                    new GenericInbandSwitchDeviceReport(props);
                // Saves the device configuration after the inband reporter is created, as
                // selectReporter does after its choice.
                updateDeviceConfig();
            }
            if (inband_reporter != null) {
                return inband_reporter.generateReport();
            }
            return (getReportError("Inband Switch reporter falied for: " +
                wwn));
        }

        /**
         * The reporter is chosen once, on the first call unless the constructor chose it.
         */
        public synchronized String doGenerateReport() throws Exception {
            if (reporter == null) {
                selectReporter();
            }

            if (reporter != null) {
                String report = reporter.generateReport();
                // A reporter that returns null is turned into a FAILURE report, so
                // generateReport's startsWith check never sees null.
                if (report == null) {
                    Report.error.
                        log("Null Report for " + ip);
                    return (getReportError(
                        "Null Report for " + ip));
                } else {
                    return report;
                }
            }
            // Reached when no vendor branch matched, for example an enterprise ID that is none of
            // the four known ones.
            return (getReportError("Switch reporter is still not set: " +
                ip));
        }

        /**
         * Chooses the reporter by the switch's SNMP values; the model helper sets the GUID,
         * vendor and model. SNMP is queried only if one of wwn, switchType, snmpVendorId or
         * wwnSnmp is unknown.
         */
        synchronized void selectReporter() throws Exception {
                // switchSnmp is created only when some identity value is missing; when all four
                // are cached, no SNMP query is made here.
                SwitchWWNsnmp switchSnmp = null;
                if ((wwn == null) || (switchType == null) ||
                        (snmpVendorId == null) || (wwnSnmp == null)) {
                    switchSnmp = new SwitchWWNsnmp( ip );
                }
                // A blank wwn is also refetched; the constructor already drops blank values, so
                // this matters only if wwn was blanked later.
                if ((wwn == null) || "".equals(wwn.trim())) {
                    wwn = switchSnmp.getWWNString();
                }
                if (switchType == null) {
                    switchType = switchSnmp.getDeviceType();
                }
                if (snmpVendorId == null) {
                    snmpVendorId = switchSnmp.getVendorSNMPId();
                }
                if (wwnSnmp == null) {
                    wwnSnmp = switchSnmp.getWWNSnmp();
                }
                // The reporter is chosen only when all four values are known. The discovered
                // values are written back to props so later reporters and saved configuration
                // reuse them.
                if ((switchType != null) && (snmpVendorId != null) &&
                        (wwnSnmp != null) && (wwn != null)) {
                    props.put("wwn", wwn);
                    props.put("snmpsysDescr", switchType);
                    props.put("snmpEnterpriseID", snmpVendorId);
                    props.put("wwnSnmp", wwnSnmp);
                    // the fabric, as the probes give it
                    if (props.getProperty("FabricName") == null && switchSnmp != null
                            && switchSnmp.getFabricName() != null) {
                        props.put("FabricName", switchSnmp.getFabricName());
                    }
                    // A QLogic-family switch is matched either by its own enterprise ID or by any
                    // ID that begins with the Sun prefix.
                    if (QLOGIC_ANCOR_ENTERPRISE_ID.equalsIgnoreCase(
                            snmpVendorId) || snmpVendorId.startsWith(
                            SUN_QLOGIC_ANCOR_ENTERPRISE_ID)) {
                        // The 2Gig prefixes are tested before the "Sun SANbox" prefix. For
                        // example, "Sun SANbox2 ..." takes this branch, while "Sun SANbox 8 ..."
                        // reaches the 1Gb branch below.
                        if (switchType.startsWith(QLOGIC) ||
                                switchType.startsWith(SUN_SANBOX_2GB) ||
                                    switchType.startsWith(SANBOX_2GB)) {
                            add2GBSunQlogicSwitch("Sun StorEdge network FC 2Gig switch");
                        } else if (switchType.startsWith(FIBRE_CHANNEL_SWITCH)) {
                            if (displaySwitchModel == null) {
                                getExtraSwitchProperties(props,
                                    "Sun StorEdge network FC switch");
                            }
                            reporter = new AncorDeviceReport(props);
                            // For this family, the switch name reported by AncorDeviceReport
                            // replaces the WWN taken from SNMP or props.
                            wwn = ((AncorDeviceReport)reporter).getName();
                            /* Adding all Qlogic diagnostic tests */
                            if (!remoteEnabled) {
                                addDiagnosticTest(new AncorLoopbackTest());
                                addDiagnosticTest(new AncorPortStatusTest());
                                addDiagnosticTest(new AncorSwitchTest());
                            }
                        } else if (switchType.startsWith(SANBOX_1GB) ||
                                switchType.startsWith(SUN_SANBOX_1GB)) {
                                    add2GBSunQlogicSwitch("Sun StorEdge network FC switch");
                        } else {
                            add2GBSunQlogicSwitch("Sun StorEdge network FC 2Gig switch");
                        }
                    } else if (BROCADE_ENTERPRISE_ID.equalsIgnoreCase(snmpVendorId)) {
                        if (displaySwitchModel == null) {
                            getExtraSwitchProperties(props, SwitchModel.BROCADE_SWITCH);
                        }
                        reporter = new BrocadeDeviceReport(props);
                        if (!remoteEnabled) {
                            addDiagnosticTest(new BrocadeTest());
                        }
                    } else if (MCDATA_ENTERPRISE_ID.equalsIgnoreCase(
                            snmpVendorId)) {
                        if (displaySwitchModel == null) {
                            getExtraSwitchProperties(props, SwitchModel.MCDATA_SWITCH);
                        }
                        reporter = new McDataDeviceReport(
                            props);
                    } else if (INRANGE_ENTERPRISE_ID.equalsIgnoreCase(snmpVendorId)) {
                        if (displaySwitchModel == null) {
                            getExtraSwitchProperties(props, SwitchModel.INRANGE_SWITCH);
                        }
                        /*Not having the diagnostic tests for Inrange switch*/
                        reporter = new InrangeDeviceReport(
                            props);
                    }
                }
                /*This method call is for retaining MF state*/
                updateDeviceConfig();
                // When the helper left a non-blank "DeviceDisplayModel" in props, it becomes the
                // display model, which later suppresses further helper calls and drives
                // getDescription.
                if (displaySwitchModel == null) {
                    String dispModel =
                        props.getProperty(
                            "DeviceDisplayModel");
                    if (dispModel != null &&
                            !"".equals(dispModel.trim())) {
                        displaySwitchModel = dispModel;
                    }
                }
        }
    }

    /**
     * Shared path for every QLogic-family branch that uses SwitchDeviceReport and Switch2GTest
     * instead of the Ancor reporter.
     */
    private void add2GBSunQlogicSwitch(String switchModel) {
        if (displaySwitchModel == null) {
            getExtraSwitchProperties(props, switchModel);
        }
        reporter = new SwitchDeviceReport(props);
        if (!remoteEnabled) {
            addDiagnosticTest(new Switch2GTest());
        }
    }

    /**
     * Called to return report with SNMP exception,generally to be called by SNMP 
     * devices 
     * 
     * @param errMsg  String containing the exception message
     */
    protected String getReportError(String errMsg) {
        // Example: getReportError("x") gives "<report ReturnCode='FAILURE'><exception Reason='Lost
        // Comm'>x</exception>\n</report>\n".
        StringBuffer sb = new StringBuffer();
        sb.append(REPORT_FAILURE);
        sb.append("<exception Reason='Lost Comm'>");
        sb.append(errMsg);
        sb.append("</exception>\n");
        sb.append("</report>\n");
        return sb.toString();
    }

    /**
     * get Custom Switch Properties 
     * 
     * @param props  Properties containing properties of Switch device from
     *               the Config file
     * @param model  String containing the display model
     * 
     * @return      Updated Properties of Switch device
     */
    private Properties
    getExtraSwitchProperties(Properties props, String model) {
        // Exceptions from the helper are swallowed; only IllegalArgumentException is logged. The
        // given props are then returned, and callers here discard the return value.
        try {
            SwitchModelHelper swHelper = new SwitchModelHelper(model, props);
            props = swHelper.getExtraSwitchProperties();
        } catch (IllegalArgumentException iae) {
            Report.debug.log(iae.toString());
            return props;
        } catch (Exception e) {
            return props;
        }
        return props;
    }

    private static boolean checkEthernetConnection(String ip) {
        if (ip == null) {
            return false;
        }
        // If an SNMP WWN read succeeds, the host counts as reachable and ping is skipped.
        String WWNString = new SwitchWWNsnmp( ip ).
            getWWNString();
        if( WWNString != null ) {
            return true;
        }
        try {
            StringBuffer sb = new StringBuffer();
            sb.append(PING);
            sb.append(ip);
            CommandExec execute = new CommandExec(sb.toString());
            execute.exec();
            execute.getReturnValue();
            String out = execute.getStandardOutput().trim();
            String err = execute.getErrorOutput().trim();
            String output = out + err;
            // The trimmed stdout and stderr are joined, and only output ending in "alive" counts
            // as reachable. For example, "host is alive" gives true.
            if (!output.endsWith("alive")) {
                return false;
            } else {
                return true;
            }
        } catch (Exception e) {
            return true;
        }
    }

    public String getClassName() {
        return SwitchModel.CIM_CLASS_NAME;
    }

    public String getName() {
        return wwn;
    }

    public LocalizedMessage getCaption() {
        return (new LocalizedString(getProperties().getProperty("logicalName")));
    }

    /**
     * When no display model is known, DEFAULT_CAPDESCR ("Fibre Channel Switch") is passed as the
     * fallback text.
     */
    public LocalizedMessage getDescription() {
        return (new LocalizedString("com.sun.jade.device.fcswitch.fibrealliance.service.resource.SwitchModel",
            displaySwitchModel,
                (displaySwitchModel == null) ? DEFAULT_CAPDESCR :
                    displaySwitchModel));
    }
    // End method getDescription

    public static void main(String args[]) {
        Properties props = new Properties();
        props.setProperty("ip",args[0]);
        props.setProperty("type","switch");
        props.setProperty("logicalName",args[0]);
        // Prints only the reachability check for the host given as the first argument; the props
        // built above are not used.
        System.out.println(checkEthernetConnection(args[0]));
    }

    public static class Test extends UnitTest {
        /**
         * Needs a live switch address, because it asserts the Ethernet check passes before
         * comparing the CIM class name.
         */
        public void testSwitchMF(String ip1) throws IllegalArgumentException {
            Properties props = new Properties();
            props.setProperty("ip",ip1);
            props.setProperty("type","switch");
            props.setProperty("logicalName",ip1);
            SwitchMF switchMF = new SwitchMF(props);
            assertCondition(checkEthernetConnection(ip1) == true);
            assertEquals(switchMF.getClassName(),"StorAdeSwitch_UnitaryComputerSystem");
        }

        public static void main(String args[]) {
            new Test().testSwitchMF(args[0]);
        }

    }

} // End of class SwitchMF
