/*
 * The device stand-in program: simulated devices for the station and its command-line readers,
 * in place of real switches and arrays. Each device answers SNMP (SNMP4J) on its own loopback
 * address from a data file of MIB values.
 */
package standin;

import com.sun.netstorage.mgmt.esm.util.system.Configuration;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.snmp4j.CommandResponder;
import org.snmp4j.CommandResponderEvent;
import org.snmp4j.PDU;
import org.snmp4j.Snmp;
import org.snmp4j.mp.MessageProcessingModel;
import org.snmp4j.mp.StatusInformation;
import org.snmp4j.smi.Counter32;
import org.snmp4j.smi.Gauge32;
import org.snmp4j.smi.Integer32;
import org.snmp4j.smi.IpAddress;
import org.snmp4j.smi.Null;
import org.snmp4j.smi.OID;
import org.snmp4j.smi.OctetString;
import org.snmp4j.smi.TimeTicks;
import org.snmp4j.smi.UdpAddress;
import org.snmp4j.smi.Variable;
import org.snmp4j.smi.VariableBinding;
import org.snmp4j.transport.DefaultUdpTransportMapping;

/**
 * Starts the simulated devices named in the settings and runs until stopped. Settings
 * (esm.properties, or system properties of the same names): <code>standin.devices</code>, the
 * device names; <code>device.NAME</code>, the address each one answers on;
 * <code>snmp.port</code>, the UDP port of all SNMP agents. Device NAME's MIB values are read from
 * the class path resource <code>standin/snmp/NAME.txt</code>.
 */
public class DeviceStandIn {

    public static void main(String[] args) throws Exception {
        List started = startSnmpAgents();
        started.add(RackAgent.start());
        started.addAll(SanboxSwitch.start());

        started.addAll(RemoteHBAAgent.startAll());
        started.addAll(CimomStandIn.startAll());
        started.addAll(HostAgent.startAll());
        for (int i = 0; i < started.size(); i++) {
            System.out.println(started.get(i));
        }
        System.out.println("Device stand-in running; stop it with Ctrl-C.");
        Object forever = new Object();
        synchronized (forever) {
            while (true) {
                forever.wait();
            }
        }
    }

    /**
     * Starts one SNMP agent per configured device.
     *
     * @return a line for each: name, address and port, number of MIB values
     */
    public static List startSnmpAgents() throws IOException {
        int port = Integer.parseInt(Configuration.getProperty("snmp.port", "161"));
        List started = new ArrayList();
        for (Iterator i = devices("standin.devices").entrySet().iterator(); i.hasNext();) {
            Map.Entry device = (Map.Entry) i.next();
            String name = (String) device.getKey();
            String address = (String) device.getValue();
            SnmpAgent agent = startSnmpAgent("standin/snmp/" + name + ".txt", address, port);
            started.add("SNMP agent " + name + " on " + address + "/" + port + ": "
                + agent.mib.size() + " MIB values");
        }
        return started;
    }

    /**
     * Starts an SNMP agent answering from a data file at an address and port.
     */
    static SnmpAgent startSnmpAgent(String resource, String address, int port)
        throws IOException {
        SnmpAgent agent = new SnmpAgent(load(resource));
        Snmp snmp = new Snmp(new DefaultUdpTransportMapping(
            new UdpAddress(InetAddress.getByName(address), port)));
        snmp.addCommandResponder(agent);
        snmp.listen();
        return agent;
    }

    /**
     * The simulated devices that a setting names, in its order, each with its address (the
     * setting <code>device.NAME</code>).
     *
     * @return name to address
     * @throws IOException if a named device has no address
     */
    static Map devices(String setting) throws IOException {
        String[] names = Configuration.getProperty(setting, "").trim().split("\\s+");
        Map devices = new LinkedHashMap();
        for (int i = 0; i < names.length; i++) {
            if (names[i].length() == 0) {
                continue;
            }
            String address = Configuration.getProperty("device." + names[i]);
            if (address == null) {
                throw new IOException("No setting device." + names[i]);
            }
            devices.put(names[i], address);
        }
        return devices;
    }

    /**
     * Reads "OID TYPE VALUE" lines; '#' starts a comment line.
     */
    static TreeMap load(String resource) throws IOException {
        InputStream in = DeviceStandIn.class.getClassLoader().getResourceAsStream(resource);
        if (in == null) {
            throw new IOException("No data file " + resource);
        }
        TreeMap mib = new TreeMap();
        BufferedReader reader = new BufferedReader(new InputStreamReader(in, "UTF-8"));
        try {
            String line;
            int number = 0;
            while ((line = reader.readLine()) != null) {
                number++;
                line = line.trim();
                if (line.length() == 0 || line.startsWith("#")) {
                    continue;
                }
                String[] f = line.split("\\s+", 3);
                try {
                    mib.put(new OID(f[0]), value(f[1], f.length > 2 ? f[2] : ""));
                } catch (RuntimeException e) {
                    throw new IOException(resource + " line " + number + ": " + e);
                }
            }
        } finally {
            reader.close();
        }
        return mib;
    }

    private static Variable value(String type, String text) {
        switch (type.charAt(0)) {
        case 'i': return new Integer32(Integer.parseInt(text));
        case 'u': return new Gauge32(Long.parseLong(text));
        case 'c': return new Counter32(Long.parseLong(text));
        case 't': return new TimeTicks(Long.parseLong(text));
        case 'a': return new IpAddress(text);
        case 'o': return new OID(text);
        case 's': return new OctetString(text);
        case 'x':
            String hex = text.replaceAll("[:\\s]", "");
            byte[] bytes = new byte[hex.length() / 2];
            for (int i = 0; i < bytes.length; i++) {
                bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
            }
            return new OctetString(bytes);
        default:
            throw new IllegalArgumentException("Unknown type " + type);
        }
    }

    /**
     * Answers GET, GETNEXT and GETBULK from one device's MIB values (any community). An SNMPv1
     * request for a missing value gets noSuchName; SNMPv2c gets noSuchInstance or endOfMibView.
     * A SET stores its values (an array's configuration written by the station).
     */
    static class SnmpAgent implements CommandResponder {

        private static final int MAX_BULK = 100;

        final TreeMap mib;

        SnmpAgent(TreeMap mib) {
            this.mib = mib;
        }

        public synchronized void processPdu(CommandResponderEvent event) {
            PDU request = event.getPDU();
            if (request == null) {
                return;
            }
            int type = request.getType();
            if (type != PDU.GET && type != PDU.GETNEXT && type != PDU.GETBULK
                && type != PDU.SET) {
                return;
            }
            boolean v1 = event.getMessageProcessingModel() == MessageProcessingModel.MPv1;
            PDU response = (PDU) request.clone();
            response.setType(PDU.RESPONSE);
            response.setErrorStatus(PDU.noError);
            response.setErrorIndex(0);
            // A SET here stores every binding as sent and always answers noError, with no check of
            // access, type or value. An agent following RFC 3416 instead refuses a SET to an
            // object it cannot write, or of the wrong type, with an error status, and then applies
            // none of the request's bindings.
            if (type == PDU.SET) {
                for (int i = 0; i < request.size(); i++) {
                    mib.put(request.get(i).getOid(), request.get(i).getVariable());
                }
            } else if (type == PDU.GETBULK) {
                response.clear();
                int nonRepeaters = Math.max(0, request.getNonRepeaters());
                for (int i = 0; i < nonRepeaters && i < request.size(); i++) {
                    response.add(next(request.get(i).getOid()));
                }
                List row = new ArrayList();
                for (int i = nonRepeaters; i < request.size(); i++) {
                    row.add(request.get(i).getOid());
                }
                for (int r = 0; r < request.getMaxRepetitions() && !row.isEmpty()
                         && response.size() < MAX_BULK; r++) {
                    for (int i = 0; i < row.size(); i++) {
                        VariableBinding vb = next((OID) row.get(i));
                        response.add(vb);
                        row.set(i, vb.getOid());
                    }
                }
            } else {
                for (int i = 0; i < response.size(); i++) {
                    VariableBinding vb = response.get(i);
                    VariableBinding answer;
                    if (type == PDU.GET) {
                        // Every missing value gets noSuchInstance here, even when the OID lies
                        // under no object in the MIB. A v2c agent following RFC 3416 gives
                        // noSuchObject in that case and keeps noSuchInstance for a missing
                        // instance of an object it knows.
                        Variable v = (Variable) mib.get(vb.getOid());
                        answer = new VariableBinding(vb.getOid(),
                            v == null ? (Variable) Null.noSuchInstance : v);
                    } else {
                        answer = next(vb.getOid());
                    }
                    if (v1 && answer.getVariable().isException()) {
                        response = (PDU) request.clone();
                        response.setType(PDU.RESPONSE);
                        response.setErrorStatus(PDU.noSuchName);
                        response.setErrorIndex(i + 1);
                        break;
                    }
                    response.set(i, answer);
                }
            }
            try {
                event.getMessageDispatcher().returnResponsePdu(
                    event.getMessageProcessingModel(), event.getSecurityModel(),
                    event.getSecurityName(), event.getSecurityLevel(), response,
                    event.getMaxSizeResponsePDU(), event.getStateReference(),
                    new StatusInformation());
            } catch (Exception e) {
                System.err.println("SNMP answer not sent: " + e);
            }
            event.setProcessed(true);
        }

        private VariableBinding next(OID oid) {
            Map.Entry e = mib.higherEntry(oid);
            if (e == null) {
                return new VariableBinding(oid, Null.endOfMibView);
            }
            return new VariableBinding((OID) e.getKey(), (Variable) e.getValue());
        }
    }
}
