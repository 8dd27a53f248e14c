/*
 * Stand-in for the 1 Gb (SANbox) FC switches of the device stand-in program: each simulated
 * switch answers the switch's binary UDP management protocol on its own loopback address, from a
 * data file, decoding requests and encoding replies with the byte layouts of the project's own
 * sanbox message classes.
 */
package standin;

import com.sun.jade.device.fcswitch.ancor.sanbox.AlPortStatus;
import com.sun.jade.device.fcswitch.ancor.sanbox.ChassisStatus;
import com.sun.jade.device.fcswitch.ancor.sanbox.DataBlock;
import com.sun.jade.device.fcswitch.ancor.sanbox.HardZone;
import com.sun.jade.device.fcswitch.ancor.sanbox.Initiators;
import com.sun.jade.device.fcswitch.ancor.sanbox.NameServer;
import com.sun.jade.device.fcswitch.ancor.sanbox.NameServerNode;
import com.sun.jade.device.fcswitch.ancor.sanbox.NameServerPort;
import com.sun.jade.device.fcswitch.ancor.sanbox.NetConfig;
import com.sun.jade.device.fcswitch.ancor.sanbox.PortCounts;
import com.sun.jade.device.fcswitch.ancor.sanbox.PortState;
import com.sun.jade.device.fcswitch.ancor.sanbox.PortSteering;
import com.sun.jade.device.fcswitch.ancor.sanbox.ResetLog;
import com.sun.jade.device.fcswitch.ancor.sanbox.SanboxHeader;
import com.sun.jade.device.fcswitch.ancor.sanbox.SanboxVersion;
import com.sun.jade.device.fcswitch.ancor.sanbox.SimpleSubCommand;
import com.sun.jade.device.fcswitch.ancor.sanbox.SystemConfig;
import com.sun.jade.device.fcswitch.ancor.sanbox.TestStatus;
import com.sun.jade.device.fcswitch.ancor.sanbox.Topology;
import com.sun.jade.device.fcswitch.ancor.sanbox.VariableDefinition;
import com.sun.jade.device.fcswitch.ancor.sanbox.WWNZone;
import com.sun.netstorage.mgmt.esm.util.system.Configuration;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.math.BigInteger;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;

/**
 * One simulated 1 Gb switch. Settings: <code>standin.sanbox</code>, the switch names;
 * <code>device.NAME</code>, the address each answers on; <code>sanbox.port</code>, the UDP port
 * (default 5000). Switch NAME's values are read from the class path resource
 * <code>standin/sanbox/NAME.properties</code>: <code>KIND.FIELD = value</code>, where FIELD is a
 * field name of the reply's layout (an array field takes its values separated by blanks; a text in
 * double quotes fills a byte field) and KIND is <code>version</code>, <code>chassis</code>,
 * <code>config</code>, <code>net</code>, <code>hardzone</code>, <code>wwnzone</code> (records
 * <code>wwnzone.N.</code>), <code>initiators</code>, <code>topology</code> (links
 * <code>topology.N.</code>) or <code>port.N</code> (port state, counts, loop status and steering
 * of port N, counted from 0; its name server entries <code>port.N.ns.ALPA.</code>, ALPA in hex).
 * A field the file does not give is 0. <code>loopback.rate</code> is the passes per second of the
 * online loopback test, <code>port.N.loopback.errorEvery</code> the passes per error on port N.
 * A switch NAME that has SNMP data (<code>standin/snmp/NAME.txt</code>, as the SNMP devices of
 * DeviceStandIn) also answers SNMP at <code>snmp.port</code> on its address.
 * A request to the switch's own address (its <code>version.module_addr</code>) or to the default
 * address 0xfffffd is answered by the switch; one to another simulated switch's address is
 * answered by that switch, as a switch answers for those linked to it.
 */
public class SanboxSwitch implements Runnable {

    private static final int DEFAULT_DEST = 0xfffffd;
    private static final int PORTS = 16;

    private static final int VERSION = 7;
    private static final int CHASSIS = 18;
    private static final int CONFIG_MGMT = 0x30;
    private static final int ONLINE_TEST = 0x31;
    private static final int NAME_SERVER = 0x33;
    private static final int NET_CONFIG = 0x84;

    /** The started switches by their address. */
    private static final Map SWITCHES = Collections.synchronizedMap(new HashMap());

    private final String name;
    private final Properties data;
    private final DatagramSocket socket;
    private final long bootTime = System.currentTimeMillis();

    // the online loopback test
    private final long[] portTestCount = new long[PORTS];
    private final long[] portFailCount = new long[PORTS];
    private long testFailCount;
    private int testPort = -1;
    private long testStart;
    private long testPasses;
    private long testBaseCount;
    private long testBaseFail;
    private long testBaseTotalFail;

    /**
     * Starts the switches named in the settings.
     *
     * @return a line for each: name, address and port
     */
    public static List start() throws IOException {
        int port = Integer.parseInt(Configuration.getProperty("sanbox.port", "5000"));
        List started = new ArrayList();
        Map devices = DeviceStandIn.devices("standin.sanbox");
        for (Iterator i = devices.entrySet().iterator(); i.hasNext();) {
            Map.Entry device = (Map.Entry) i.next();
            String name = (String) device.getKey();
            String address = (String) device.getValue();
            SanboxSwitch s = new SanboxSwitch(name, load(name),
                new DatagramSocket(port, InetAddress.getByName(address)));
            SWITCHES.put(new Long(s.getAddress()), s);
            String snmpData = "standin/snmp/" + name + ".txt";
            if (SanboxSwitch.class.getClassLoader().getResource(snmpData) != null) {
                DeviceStandIn.startSnmpAgent(snmpData, address,
                    Integer.parseInt(Configuration.getProperty("snmp.port", "161")));
                started.add("SNMP agent " + name + " on " + address);
            }
            Thread t = new Thread(s, "sanbox " + name);
            t.setDaemon(true);
            t.start();
            started.add("SANbox switch " + name + " on " + address + "/" + port
                + ": switch address 0x" + Long.toHexString(s.getAddress()));
        }
        return started;
    }

    private static Properties load(String name) throws IOException {
        String resource = "standin/sanbox/" + name + ".properties";
        InputStream in = SanboxSwitch.class.getClassLoader().getResourceAsStream(resource);
        if (in == null) {
            throw new IOException("No data file " + resource);
        }
        Properties p = new Properties();
        try {
            p.load(in);
        } finally {
            in.close();
        }
        return p;
    }

    SanboxSwitch(String name, Properties data, DatagramSocket socket) {
        this.name = name;
        this.data = data;
        this.socket = socket;
    }

    long getAddress() {
        return value("version.module_addr", 0);
    }

    /** Answers requests until the socket is closed. */
    public void run() {
        byte[] buf = new byte[1024];
        while (!socket.isClosed()) {
            try {
                DatagramPacket in = new DatagramPacket(buf, buf.length);
                socket.receive(in);
                byte[] request = new byte[in.getLength()];
                System.arraycopy(buf, 0, request, 0, request.length);
                byte[] reply = answer(request);
                if (reply != null) {
                    socket.send(new DatagramPacket(reply, reply.length,
                        in.getAddress(), in.getPort()));
                }
            } catch (IOException e) {
                if (!socket.isClosed()) {
                    System.err.println("sanbox " + name + ": " + e);
                }
            } catch (RuntimeException e) {
                System.err.println("sanbox " + name + ": request not understood: " + e);
            }
        }
    }

    /**
     * @return the reply to a request, or null when the request is not answered (an unknown
     *         command, or a switch address no simulated switch has)
     */
    byte[] answer(byte[] request) {
        SanboxHeader header = new SanboxHeader(request);
        SanboxSwitch target = this;
        long dest = header.getDestinationAddress();
        if (dest != DEFAULT_DEST && dest != getAddress()) {
            target = (SanboxSwitch) SWITCHES.get(new Long(dest));
            if (target == null) {
                return null;
            }
        }
        SanboxHeader reply = target.reply(header.getCommand(), request);
        if (reply == null) {
            return null;
        }
        reply.setCommand(header.getCommand());
        reply.getBlock().setVariable(SanboxHeader.SEQ_NUM, header.getSequenceNumber());
        return reply.getBytes();
    }

    private SanboxHeader reply(int command, byte[] request) {
        SanboxHeader r;
        switch (command) {
        case VERSION:
            r = new SanboxVersion();
            fill(r.getBlock(), "version.");
            return r;
        case CHASSIS:
            r = new ChassisStatus(new byte[0]);
            fill(r.getBlock(), "chassis.");
            return r;
        case NET_CONFIG:
            r = new NetConfig(new byte[0]);
            fill(r.getBlock(), "net.");
            return r;
        case NAME_SERVER:
            return nameServer(request);
        case CONFIG_MGMT:
            return configuration(request);
        case ONLINE_TEST:
            return onlineTest(request);
        default:
            return null;
        }
    }

    private SanboxHeader configuration(byte[] request) {
        int sub = subCommand(request);
        SanboxHeader r;
        int port = -1;
        switch (sub) {
        case 0x204:
            r = new SystemConfig(new byte[0]);
            fill(r.getBlock(), "config.");
            r.getBlock().setVariable("sysUpTime", value("config.sysUpTime", 0)
                + (System.currentTimeMillis() - bootTime) / 10);
            break;
        case 0x5f:
            port = field(request, PortCounts.class, "counts_req", "port_num");
            r = new PortCounts(new byte[0]);
            break;
        case 0x51:
            port = field(request, PortState.class, "req", "port_num");
            r = new PortState(new byte[0]);
            break;
        case 0x57:
            port = field(request, AlPortStatus.class, "req", "port_num");
            r = new AlPortStatus(new byte[0]);
            break;
        case 0x7d:
            port = field(request, PortSteering.class, "req", "port_num");
            r = new PortSteering(new byte[0]);
            break;
        case 0x26:
            r = new HardZone(new byte[0]);
            fill(r.getBlock(), "hardzone.");
            break;
        case 0x3c:
            r = new WWNZone(new byte[0]);
            fill(r.getBlock(), "wwnzone.");
            fillRecords(r.getBlock(), "wwn_zones", (VariableDefinition[])
                staticField(WWNZone.class, "wwn_zone"), "wwnzone.");
            break;
        case 0x61:
            r = new Initiators(new byte[0]);
            fill(r.getBlock(), "initiators.");
            r.getBlock().setVariable("sl_loop_num",
                field(request, Initiators.class, "request", "sl_loop_num"));
            break;
        case 0x10:
            r = new Topology(new byte[0]);
            fill(r.getBlock(), "topology.");
            fillRecords(r.getBlock(), "port_links", (VariableDefinition[])
                staticField(Topology.class, "port_link_s"), "topology.");
            break;
        default:
            return null;
        }
        if (port >= 0) {
            fill(r.getBlock(), "port." + port + ".");
            r.getBlock().setVariable("port_num", port);
        }
        r.getBlock().setVariable("sub_cmd", sub);
        return r;
    }

    private SanboxHeader nameServer(byte[] request) {
        DataBlock req = request(request, NameServer.class, "fc_addr");
        int key = (int) req.getVariableValue("switch_port_num");
        int mode = (int) req.getVariableValue("entry_index");
        int port = (key >> 8) & 0x3f;
        int alpa = key & 0xff;
        String prefix = "port." + port + ".ns." + Integer.toHexString(alpa) + ".";
        NameServer r;
        DataBlock entry;
        if (mode == 0) {
            r = new NameServerPort(new byte[0]);
            entry = new DataBlock((VariableDefinition[])
                staticField(NameServerPort.class, "ns_get_all_1_ret_s"));
        } else {
            r = new NameServerNode(new byte[0]);
            entry = new DataBlock((VariableDefinition[])
                staticField(NameServerNode.class, "ns_get_all_2_ret_s"));
        }
        DataBlock b = r.getBlock();
        b.setVariable("request_code", req.getVariableValue("request_code"));
        b.setVariable("entry_index", mode);
        b.setVariable("port_num", port);
        b.setVariable("seq_complete", 1);
        if (fill(entry, prefix) == 0) {
            b.setVariable("msg_rejected", 1);
        }
        put(b, "data", 0, entry.getBlockData());
        return r;
    }

    private synchronized SanboxHeader onlineTest(byte[] request) {
        int sub = subCommand(request);
        advance();
        switch (sub) {
        case TestStatus.OL_STRT_LOOP_INTEG_LPBK:
            DataBlock req = request(request, TestStatus.class, "test_start_request");
            int port = (int) req.getVariableValue("port_num");
            if (port < PORTS) {
                testPort = port;
                testStart = System.currentTimeMillis();
                testPasses = req.getVariableValue("test_count");
                testBaseCount = portTestCount[port];
                testBaseFail = portFailCount[port];
                testBaseTotalFail = testFailCount;
            }
            return new SimpleSubCommand(ONLINE_TEST, sub);
        case TestStatus.OL_STOP_TST:
            testPort = -1;
            return new SimpleSubCommand(ONLINE_TEST, sub);
        case ResetLog.OL_RESET_OL_ERR_LOG:
            testFailCount = 0;
            for (int i = 0; i < PORTS; i++) {
                portFailCount[i] = 0;
            }
            testBaseFail = 0;
            testBaseTotalFail = 0;
            ResetLog log = new ResetLog(new byte[0]);
            log.getBlock().setVariable("sub_cmd", sub);
            return log;
        case TestStatus.OL_CHASSIS_STATUS_REQ:
            TestStatus status = new TestStatus(new byte[0]);
            DataBlock b = status.getBlock();
            b.setVariable("sub_cmd", sub);
            b.setVariable("num_of_ports", value("chassis.num_of_ports", PORTS));
            b.setVariable("total_ports", value("chassis.num_of_ports", PORTS));
            b.setVariable("test_fail_cnt", testFailCount);
            for (int i = 0; i < PORTS; i++) {
                b.setVariable("port_test_status", i == testPort ? 1 : 0, i);
                b.setVariable("port_test_count", portTestCount[i], i);
                b.setVariable("port_fail_count", portFailCount[i], i);
            }
            return status;
        default:
            return null;
        }
    }

    /** Brings the running loopback test's counts up to now; ends it after its passes. */
    private void advance() {
        if (testPort < 0) {
            return;
        }
        long rate = value("loopback.rate", 1000);
        long done = Math.min(testPasses, (System.currentTimeMillis() - testStart) * rate / 1000);
        long every = value("port." + testPort + ".loopback.errorEvery", 0);
        long errors = every > 0 ? done / every : 0;
        portTestCount[testPort] = testBaseCount + done;
        portFailCount[testPort] = testBaseFail + errors;
        testFailCount = testBaseTotalFail + errors;
        if (done >= testPasses) {
            testPort = -1;
        }
    }

    private static int subCommand(byte[] request) {
        SimpleSubCommand s = new SimpleSubCommand(0, 0);
        s.useData(request);
        return s.getSubCommand();
    }

    /** A request laid out by the message class's own request layout. */
    private static DataBlock request(byte[] request, Class message, String layout) {
        DataBlock b = new DataBlock(SanboxHeader.getStructure(),
            (VariableDefinition[]) staticField(message, layout));
        b.useData(request);
        return b;
    }

    private static int field(byte[] request, Class message, String layout, String field) {
        return (int) request(request, message, layout).getVariableValue(field);
    }

    /**
     * Sets the block's fields that the data file gives under the prefix.
     *
     * @return the number of fields set
     */
    private int fill(DataBlock b, String prefix) {
        int count = 0;
        for (Iterator i = data.keySet().iterator(); i.hasNext(); ) {
            String key = (String) i.next();
            if (!key.startsWith(prefix) || key.indexOf('.', prefix.length()) >= 0) {
                continue;
            }
            String fieldName = key.substring(prefix.length());
            VariableDefinition v = b.getVariable(fieldName);
            if (v == null) {
                continue;
            }
            String text = data.getProperty(key).trim();
            if (text.startsWith("\"")) {
                byte[] bytes = text.substring(1, text.length() - 1).getBytes();
                if (v.getNumBytes() > 8) {
                    put(b, fieldName, 0, bytes);
                } else {
                    for (int j = 0; j < bytes.length && j < v.getArraySize(); j++) {
                        b.setVariable(fieldName, bytes[j], j);
                    }
                }
            } else {
                String[] values = text.split("\\s+");
                for (int j = 0; j < values.length && j < v.getArraySize(); j++) {
                    b.setVariable(fieldName, parse(values[j]), j);
                }
            }
            count++;
        }
        return count;
    }

    /** Fills each element of an array field of records from PREFIX.N. with the record layout. */
    private void fillRecords(DataBlock b, String field, VariableDefinition[] record,
                             String prefix) {
        for (int i = 0; i < b.getVariable(field).getArraySize(); i++) {
            DataBlock r = new DataBlock(record);
            if (fill(r, prefix + i + ".") > 0) {
                put(b, field, i, r.getBlockData());
            }
        }
    }

    /** Copies bytes into element index of a field. */
    private static void put(DataBlock b, String field, int index, byte[] bytes) {
        VariableDefinition[] vars = (VariableDefinition[]) field(b, "vars");
        int offset = 0;
        for (int i = 0; i < vars.length; i++) {
            if (vars[i].getName().equals(field)) {
                offset += index * vars[i].getNumBytes();
                System.arraycopy(bytes, 0, b.getBlockData(), offset,
                    Math.min(bytes.length, vars[i].getNumBytes()));
                return;
            }
            offset += vars[i].getNumBytes() * vars[i].getArraySize();
        }
        throw new IllegalArgumentException("No field " + field);
    }

    private long value(String key, long dflt) {
        String text = data.getProperty(key);
        return text == null ? dflt : parse(text.trim().split("\\s+")[0]);
    }

    /** A number: decimal, 0x hex, or a dotted IPv4 address. */
    private static long parse(String text) {
        if (text.startsWith("0x") || text.startsWith("0X")) {
            return new BigInteger(text.substring(2), 16).longValue();
        }
        String[] quad = text.split("\\.");
        if (quad.length == 4) {
            long ip = 0;
            for (int i = 0; i < 4; i++) {
                ip = (ip << 8) | Integer.parseInt(quad[i]);
            }
            return ip;
        }
        return Long.parseLong(text);
    }

    private static Object staticField(Class c, String name) {
        try {
            Field f = c.getDeclaredField(name);
            f.setAccessible(true);
            return f.get(null);
        } catch (Exception e) {
            throw new IllegalStateException("No layout " + c.getName() + "." + name + ": " + e);
        }
    }

    private static Object field(Object o, String name) {
        try {
            Field f = o.getClass().getDeclaredField(name);
            f.setAccessible(true);
            return f.get(o);
        } catch (Exception e) {
            throw new IllegalStateException("No field " + name + ": " + e);
        }
    }

    /** Stops answering. */
    void close() {
        SWITCHES.remove(new Long(getAddress()));
        socket.close();
    }
}
