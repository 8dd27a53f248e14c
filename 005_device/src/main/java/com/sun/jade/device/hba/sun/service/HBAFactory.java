/*
 * Turns each agent report into a registered device: the sending host is resolved from the report's
 * address, described as an agent_host entry in the device configuration and, only when that entry
 * is new, saved and installed through the installer service. A newly installed device that listens
 * for agent reports is handed the same report, so it does not wait for the next one.
 */
package com.sun.jade.device.hba.sun.service;

import com.sun.jade.apps.discovery.InstallerException;
import com.sun.jade.apps.discovery.InstallerService;
import com.sun.jade.apps.discovery.InstallerServiceFinder;
import com.sun.jade.device.protocol.agent.AgentEventDispatcher;
import com.sun.jade.device.protocol.agent.AgentReport;
import com.sun.jade.device.protocol.agent.AgentReportListener;
import com.sun.jade.device.util.DeviceConfig;
import com.sun.jade.logic.mf.MF;
import com.sun.jade.util.StoradeEnvironment;
import com.sun.jade.util.log.Report;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Properties;

public class HBAFactory implements AgentReportListener {
    /**
     * Dispatcher shared by all instances, filled lazily by getDispatcher.
     */
    static AgentEventDispatcher eventDispatcher;

    public static final String sccs_id =
        "@(#)HBAFactory.java	1.3 10/08/02 SMI";

    public void notify(AgentReport agentReport) {
        String ipString = agentReport.getProperty("info.ipno");
        InetAddress ip;
        try {
            // An unresolvable address is logged and the report is dropped with nothing registered.
            ip = InetAddress.getByName(ipString);
        } catch (UnknownHostException ex) {
            Report.error.log("bad agent report");
            return;
        }
        String pushHostId = agentReport.getProperty("info.hostid");

        Properties installerProps = new Properties();
        installerProps.setProperty("type", "agent_host");
        installerProps.setProperty("push", pushHostId);
        // ip holds the canonical host name while ipno keeps the address text from the report; push
        // and name both carry the reporting host ID.
        installerProps.setProperty("ip", ip.getCanonicalHostName());
        installerProps.setProperty("ipno", ipString);

        String logicalName = ip.getHostName();
        installerProps.setProperty("logicalName", logicalName);
        installerProps.setProperty("name", pushHostId);

        boolean newEntry;
        DeviceConfig config = StoradeEnvironment.getDeviceConfig();

        // a device is identified by its type and name
        String nameProperties[] = { "type", "name" };

        // Identity is type plus name, so a repeat report from a known host ID returns false and
        // causes neither a store nor a reinstall.
        newEntry = config.addDevice(installerProps, nameProperties);
        if (newEntry) {
            config.store();
            try {
                // Installer failures are only logged; the configuration entry has already been
                // stored by then.
                MF device = getInstaller().installDevice(installerProps);
                if (device instanceof AgentReportListener) {
                    AgentReportListener listener =
                        (AgentReportListener) device;
                    listener.notify(agentReport);
                }
            } catch (InstallerException ex) {
                Report.error.log(ex, "unable to load agent device");
            }
        }
    }

    /**
     * A null lookup result is not cached, so later calls search again until a service is found.
     */
    static AgentEventDispatcher getDispatcher() {
        if (eventDispatcher != null) {
            return eventDispatcher;
        }

        // Find the local dispatcher service and cache it
        eventDispatcher = (AgentEventDispatcher)
            InstallerServiceFinder.findLocalService(
            AgentEventDispatcher.class);
        return eventDispatcher;
    }

    private InstallerService getInstaller() {
        return InstallerServiceFinder.getInstallerService();
    }
}
