/*
 * Polls each device's reports on a daemon Timer of its own, kept in a map keyed by the MF. Each
 * tick asks the report generator for a report and passes it through parseReport into the MF's
 * updateStatus. add always cancels an existing timer first, so one MF has at most one poller, and
 * removeDevice cancels it. All map access is under the handler's lock.
 */
package com.sun.jade.device.util;

import com.sun.jade.logic.mf.AbstractMF;
import com.sun.jade.logic.mf.MF;
import com.sun.jade.logic.wbem.ReportGenerator;
import com.sun.jade.util.log.Report;
import com.sun.netstorage.mgmt.esm.util.system.Configuration;

import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Hands the reports of the devices to their MFs. Each device added is
 * polled for a report by its report generator, first after
 * <code>storade.reportDelay</code> seconds (default 2: the MF is added
 * while it is being built and installed) and then every
 * <code>storade.reportInterval</code> seconds (default 300), while it is
 * monitored, each device by a timer of its own, so that a device out of
 * reach holds no other device's report; reports that an agent pushes come
 * in through parseReport.
 */
public class DeviceHandler {

    /**
     * Setting: seconds between two reports of a device.
     */
    public static final String INTERVAL_PROPERTY = "storade.reportInterval";

    /**
     * Setting: seconds before the first report of a device.
     */
    public static final String DELAY_PROPERTY = "storade.reportDelay";

    private static DeviceHandler handler = new DeviceHandler();

    private HashMap timers = new HashMap();

    /**
     * @return the handler of this station
     */
    public static DeviceHandler getDeviceHandler() {
        return handler;
    }

    /**
     * Starts polling the device's reports.
     */
    public static void addDevice(ReportGenerator generator, AbstractMF mf) {
        handler.add(generator, mf);
    }

    private synchronized void add(final ReportGenerator generator,
        final AbstractMF mf) {
        // Adding the same MF again replaces its poller instead of running two.
        removeDevice(mf);
        long period = seconds(INTERVAL_PROPERTY, 300);
        long delay = seconds(DELAY_PROPERTY, 2);
        TimerTask task = new TimerTask() {
            public void run() {
                // The check runs on every tick, so an MF that is not monitoring keeps its timer
                // but skips the generator call until monitoring resumes.
                if (mf.getAdmin().isMonitoring()) {
                    try {
                        parseReport(mf, generator.generateReport());
                    } catch (RuntimeException e) {
                        Report.error.log(e, "Report failed for " + mf.getName());
                    }
                }
            }
        };
        // A daemon timer thread does not keep the JVM alive at shutdown.
        Timer timer = new Timer(true);
        timers.put(mf, timer);
        // The settings are in seconds and Timer wants milliseconds: the defaults 2 and 300 give a
        // first run after 2000 ms and then one every 300000 ms. The runs are at fixed delay, so a
        // slow report pushes the later ones back.
        timer.schedule(task, delay * 1000, period * 1000);
    }

    private static long seconds(String setting, long value) {
        try {
            // A value such as 5m fails to parse, so the default is used and a warning is logged.
            return Long.parseLong(Configuration.getProperty(setting, "" + value));
        } catch (NumberFormatException e) {
            Report.warning.log("Bad " + setting + ", using " + value);
            return value;
        }
    }

    /**
     * Stops polling the device's reports.
     */
    public synchronized void removeDevice(MF mf) {
        Timer timer = (Timer) timers.remove(mf);
        if (timer != null) {
            timer.cancel();
        }
    }

    /**
     * Hands a report of the device to its MF.
     */
    public void parseReport(AbstractMF mf, String report) {
        mf.updateStatus(report, new ReportParser(),
            new DeviceReportExceptionParser());
    }
}
