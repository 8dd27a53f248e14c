/*
 * Stand-in for the remote HBA agent of a data host (the agent that
 * RAClient speaks to). It answers RAClient's one-line queries over TCP from
 * the host's data file standin/rhba/<host>.xml: a <report> holding RHBA >
 * HOST.ASSET and ADAPTER.ASSET > PORT.ASSET > FCPTARGET.ASSET > LUN.ASSET
 * (with each LUN's SCSI device) and IE.ASSET. Not the real agent.
 */
package standin;

import com.sun.jade.device.util.DeviceClass;
import com.sun.jade.device.util.DeviceReport;
import com.sun.netstorage.mgmt.esm.util.system.Configuration;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Serves the remote HBA agents of the hosts named by the setting
 * <code>standin.hosts</code>, each on the address <code>device.&lt;host&gt;</code>
 * and the port <code>raclient.port</code>.
 */
public class RemoteHBAAgent implements Runnable {

    private DeviceClass data;
    private ServerSocket server;

    /**
     * @param data the host's data
     * @param address the address to answer on
     * @param port the port to answer on
     */
    public RemoteHBAAgent(DeviceClass data, String address, int port) throws IOException {
        this.data = data;
        server = new ServerSocket(port, 50, InetAddress.getByName(address));
    }

    /**
     * Starts the agents of the configured hosts that have a data file.
     *
     * @return one line per agent started
     */
    public static List startAll() throws IOException {
        int port = Integer.parseInt(Configuration.getProperty("raclient.port", "8653"));
        List started = new ArrayList();
        Map devices = DeviceStandIn.devices("standin.hosts");
        for (Iterator i = devices.entrySet().iterator(); i.hasNext();) {
            Map.Entry device = (Map.Entry) i.next();
            String host = (String) device.getKey();
            String address = (String) device.getValue();
            String data = "standin/rhba/" + host + ".xml";
            if (RemoteHBAAgent.class.getClassLoader().getResource(data) == null) {
                continue;
            }
            start(load(data), address, port);
            started.add("remote HBA agent " + host + " on " + address + ":" + port);
        }
        return started;
    }

    /**
     * Starts one agent on a daemon thread.
     *
     * @return the agent
     */
    public static RemoteHBAAgent start(DeviceClass data, String address, int port)
        throws IOException {
        RemoteHBAAgent agent = new RemoteHBAAgent(data, address, port);
        Thread t = new Thread(agent, "remote HBA agent " + address);
        t.setDaemon(true);
        t.start();
        return agent;
    }

    /**
     * @return the data file's report
     */
    public static DeviceClass load(String resource) throws IOException {
        String text = AgentServer.read(resource);
        if (text == null) {
            throw new IOException("No data file " + resource);
        }
        DeviceClass report = new DeviceReport(text).getDeviceClass();
        if (report == null) {
            throw new IOException("Not a report: " + resource);
        }
        return report;
    }

    /** Stops answering. */
    public void stop() throws IOException {
        server.close();
    }

    public void run() {
        while (!server.isClosed()) {
            try {
                Socket s = server.accept();
                try {
                    BufferedReader in = new BufferedReader(
                        new InputStreamReader(s.getInputStream(), "UTF-8"));
                    String answer = answer(in.readLine());
                    OutputStream out = s.getOutputStream();
                    out.write(answer.getBytes("UTF-8"));
                    out.flush();
                } finally {
                    s.close();
                }
            } catch (IOException e) {
                // the client went away, or the server was stopped
            }
        }
    }

    /**
     * @param query the query line
     * @return the answer: a report, or a line starting with ERROR
     */
    String answer(String query) {
        String[] q = query == null ? new String[0] : query.trim().split("\\s+");
        if (q.length == 0 || q[0].length() == 0) {
            return "ERROR no query\n";
        }
        DeviceClass report = new DeviceClass("report");
        if ("HOST".equals(q[0])) {
            for (Iterator i = children(data); i.hasNext(); ) {
                DeviceClass c = (DeviceClass) i.next();
                if ("RHBA".equals(c.getClassName())) {
                    copy(c, report.newSubInstance(), true);
                }
            }
        } else if ("HBA".equals(q[0])) {
            for (Iterator i = children(data); i.hasNext(); ) {
                DeviceClass c = (DeviceClass) i.next();
                if ("ADAPTER.ASSET".equals(c.getClassName())) {
                    copy(c, report.newSubInstance(), false);
                }
            }
        } else if ("TARGETMAP".equals(q[0]) && q.length == 2) {
            List hbas = Arrays.asList(q[1].split(","));
            for (Iterator p = ports(); p.hasNext(); ) {
                DeviceClass port = (DeviceClass) p.next();
                if (hbas.contains(port.getProperty("PortWWN"))) {
                    targetMap(port, report.newSubInstance("TARGET.MAPPING.RESPONSE"));
                }
            }
        } else if ("LUN".equals(q[0]) && q.length == 3) {
            List hbas = Arrays.asList(q[1].split(","));
            List targets = Arrays.asList(q[2].split(","));
            for (Iterator p = ports(); p.hasNext(); ) {
                DeviceClass port = (DeviceClass) p.next();
                if (!hbas.contains(port.getProperty("PortWWN"))) {
                    continue;
                }
                for (Iterator t = children(port); t.hasNext(); ) {
                    DeviceClass target = (DeviceClass) t.next();
                    if ("FCPTARGET.ASSET".equals(target.getClassName())
                        && targets.contains(target.getProperty("PortWWN"))) {
                        DeviceClass info = report.newSubInstance("FCPTARGET.LUNINFO");
                        info.setProperty("HbaPWWN", port.getProperty("PortWWN"));
                        info.setProperty("TargetPWWN", target.getProperty("PortWWN"));
                        for (Iterator l = children(target); l.hasNext(); ) {
                            DeviceClass lun = (DeviceClass) l.next();
                            DeviceClass a = info.newSubInstance("LUN.ASSET");
                            a.setProperty("LUID", lun.getProperty("LUID"));
                            a.setProperty("FcpLunId", lun.getProperty("FcpLunId"));
                            a.setProperty("BlockSize", lun.getProperty("BlockSize"));
                            a.setProperty("NumBlocks", lun.getProperty("NumBlocks"));
                        }
                    }
                }
            }
        } else {
            return "ERROR unknown query " + query + "\n";
        }
        return report.toXML();
    }

    /** The mapping of one HBA port's LUNs to the host's SCSI devices. */
    private static void targetMap(DeviceClass port, DeviceClass response) {
        response.setProperty("PortWWN", port.getProperty("PortWWN"));
        response.setProperty("PortIsSpecific", port.getProperty("PortIsSpecific"));
        for (Iterator t = children(port); t.hasNext(); ) {
            DeviceClass target = (DeviceClass) t.next();
            if (!"FCPTARGET.ASSET".equals(target.getClassName())) {
                continue;
            }
            for (Iterator l = children(target); l.hasNext(); ) {
                DeviceClass lun = (DeviceClass) l.next();
                DeviceClass entry = response.newSubInstance("FCPSCSIENTRY");
                DeviceClass fcp = entry.newSubInstance("FCPID");
                fcp.setProperty("FcId", target.getProperty("PortFcID"));
                fcp.setProperty("NodeWWN", target.getProperty("NodeWWN"));
                fcp.setProperty("PortWWN", target.getProperty("PortWWN"));
                fcp.setProperty("FcpLun", lun.getProperty("FcpLunId"));
                DeviceClass scsi = entry.newSubInstance("SCSIID");
                scsi.setProperty("OSDeviceName", lun.getProperty("OSDeviceName"));
                scsi.setProperty("ScsiBusNumber", lun.getProperty("ScsiBusNumber"));
                scsi.setProperty("ScsiTargetNumber", lun.getProperty("ScsiTargetNumber"));
                scsi.setProperty("ScsiOSLun", lun.getProperty("ScsiOSLun"));
            }
        }
    }

    private Iterator ports() {
        List ports = new ArrayList();
        for (Iterator a = children(data); a.hasNext(); ) {
            DeviceClass adapter = (DeviceClass) a.next();
            if ("ADAPTER.ASSET".equals(adapter.getClassName())) {
                for (Iterator p = children(adapter); p.hasNext(); ) {
                    DeviceClass port = (DeviceClass) p.next();
                    if ("PORT.ASSET".equals(port.getClassName())) {
                        ports.add(port);
                    }
                }
            }
        }
        return ports.iterator();
    }

    private static Iterator children(DeviceClass dc) {
        Iterator i = dc.getChildren();
        return i == null ? new ArrayList().iterator() : i;
    }

    /** Copies a tree; without LUNs unless withLuns. */
    private static void copy(DeviceClass from, DeviceClass to, boolean withLuns) {
        to.setClassName(from.getClassName());
        for (Iterator k = from.getProperties().keySet().iterator(); k.hasNext(); ) {
            String key = (String) k.next();
            to.setProperty(key, from.getProperty(key));
        }
        for (Iterator i = children(from); i.hasNext(); ) {
            DeviceClass c = (DeviceClass) i.next();
            if (withLuns || !"LUN.ASSET".equals(c.getClassName())) {
                copy(c, to.newSubInstance(), withLuns);
            }
        }
    }
}
