package com.sun.jade.device.hba.sun.service;

import com.sun.jade.device.protocol.agent.AgentReport;
import com.sun.jade.device.protocol.agent.AgentReportListener;
import com.sun.jade.device.util.DevInfo;
import com.sun.jade.device.util.DeviceHandler;
import com.sun.jade.device.util.GUIDConstants;
import com.sun.jade.device.util.GUIDGenerator;
import com.sun.jade.logic.mf.AbstractMF;
import com.sun.jade.logic.wbem.ReportGenerator;
import com.sun.jade.util.locale.LocalizedMessage;
import com.sun.jade.util.locale.LocalizedString;
import com.sun.jade.util.log.Report;
import com.sun.jade.util.unittest.UnitTest;

import java.util.Properties;

/**
 * Management facade for an HBA data host. Without a "push" property it reports through an
 * HBADeviceReport built from its properties. With one, it serves its own reports from agent
 * reports delivered to notify.
 */
public class HBAMF
    extends AbstractMF
    implements AgentReportListener, ReportGenerator {
    //Attributes

    private Properties props;
    private String name;
    private AgentReport report;
    private long lastUpdate;
    // timeout in milliseconds before marked as LostContact!
    private long REPORT_TIMEOUT = 30 * MINUTES;
    private static final long MINUTES = 60 * 1000;
    /**
     * The string representation of the a device report denoting no report
     * information has been gathered yet
     */
    private static final String WAIT_REPORT = "<report ReturnCode='FAILURE'> <exception Reason='No Contact'/></report>";
    /**
     * The string representation of the a device report denoting that the agent
     * serving reports for this device is no longer providing timely update.
     */
    private static final String LOSTCOM_REPORT = "<report ReturnCode='FAILURE'> <exception Reason='Lost Comm'/></report>";


    //Operations
    public HBAMF(Properties props) {
        super(props);
        this.props = props;
        String inetAddr = resolveIP(props);
        String des = props.getProperty("push");
        // When pushed, this object is subscribed to the dispatcher under the "push" value and
        // becomes its own device report.
        if (des == null) {
            setDeviceReport(new HBADeviceReport(props));
            name = props.getProperty("name");
            // if name is still null, use inetAddr
            if (name == null) {
                name = inetAddr;
                props.setProperty("name", name);
                // name must be written back to system config.
                updateDeviceConfig();
            }
        } else {
            setDeviceReport(this);
            // subscribe for reports pushed by the agent
            HBAFactory.getDispatcher().subscribeListener(des, this);
            name = props.getProperty("name");
        }
        // A host of the device store or of a pushed report has its GUID when it is installed:
        // of its host ID (its name), as RemoteHBAProbe makes a host's
        if (props.getProperty("GUID") == null && name != null) {
            props.setProperty("GUID", GUIDGenerator.generateGUID(GUIDConstants.HOST, "unknown",
                "HOSTID", name));
        }
        // The timeout is read in minutes. A missing or non-numeric value is logged and 30 minutes
        // is kept. For example, "5" gives 300000 ms.
        String updateTimeout = DevInfo.getDeviceProperties("agent_host").
            getProperty("agent.update.timeout");
        int updateTimeoutInt = 30;
        try {
            updateTimeoutInt = Integer.parseInt(updateTimeout);
        } catch (Exception e) {
            Report.error.log(e, "Bad device property: agent.update.timeout");
        }
        // transform from minutes to ms
        REPORT_TIMEOUT = MINUTES * updateTimeoutInt;
    }

    public String getClassName() {
        return "StorAdeHBA_System";
    }

    public String getName() {
        return name;
    }

    public LocalizedMessage getCaption() {
        return new LocalizedString(getProperties().getProperty("logicalName"));
    }

    public LocalizedMessage getDescription() {
        return new LocalizedString("Data Host");
    }

    /**
     * The report and its arrival time are stored before parsing, so generateReport sees this
     * report as fresh.
     */
    public void notify(AgentReport ar) {
        report = ar;
        lastUpdate = System.currentTimeMillis();
        DeviceHandler.getDeviceHandler().parseReport(this, generateReport());
    }

    /**
     * Before any report arrives, this returns the No Contact report. If the last report is older
     * than REPORT_TIMEOUT, it returns the Lost Comm report. Otherwise it builds the report from
     * the latest agent report.
     */
    public String generateReport() {
        String rv = null;
        if (report == null) {
            rv = WAIT_REPORT;
        } else if (System.currentTimeMillis() - lastUpdate > REPORT_TIMEOUT) {
            rv = LOSTCOM_REPORT;
        } else {
            HBADeviceReport hdr = new HBADeviceReport(report, name);
            rv = hdr.generateReport();
        }
        return rv;
    }

    // Test Code
    public static class Test extends UnitTest {

        public void test() {
            System.out.println("Testing HBAMF");
        }
    }

    //Attributes
    // version string
    public static final String sccs_id = "@(#)HBAMF.java\t1.17 01/29/03 SMI";
}
