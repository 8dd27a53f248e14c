/*
 * Builds one host's DeviceClass tree from RAClient calls: one for the host details, one for the
 * adapters and the devices each port sees, and one LUN call per target per port. instrumentAgent
 * drives the work, and stitchPort fills each port. The targets and interconnects maps gather one
 * copy of each device found across all ports, for getTargets and getInterconnectElements. The tree
 * is published to getHostData only after every call has succeeded.
 */
package com.sun.netstorage.mgmt.esm.logic.device.protocol.raclient;

import com.sun.jade.device.util.DeviceClass;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;

/**
 * Stitches together what the HBA agent of one data host reports: its
 * adapters' ports, the FC targets and interconnect elements each port sees,
 * and the LUNs of each target through that port. The result is the host's
 * data as the AgentStore keeps it: host &gt; HBA.PORT (portWWN) &gt;
 * FCPTARGET.ASSET &gt; LUN.ASSET, and IE.ASSET under the ports.
 */
public class AdapterSticher {

    /**
     * Passed as the timeout argument of every RAClient call made here.
     */
    private static final int TIMEOUT = 10;

    private String host;
    private DeviceClass hostData;
    private LinkedHashMap targets = new LinkedHashMap();
    private LinkedHashMap interconnects = new LinkedHashMap();

    /**
     * @param host the data host whose agent is asked
     */
    public AdapterSticher(String host) {
        this.host = host;
    }

    /**
     * @return the data host whose agent is asked
     */
    public String getHost() {
        return host;
    }

    /**
     * Asks the host's agent for its adapters, the devices their ports see and
     * the LUNs of the targets.
     *
     * @throws RAClientException when the agent does not answer
     */
    public void instrumentAgent() throws RAClientException {
        RAClient client = new RAClient();
        // The tree is built in a local variable, so a call that throws leaves getHostData on the
        // previous result.
        DeviceClass data = new DeviceClass("host");
        data.setProperty("name", host);
        DeviceClass hostInfo = first(client.getHost(host, TIMEOUT), "HOST.ASSET");
        if (hostInfo != null) {
            // Copied after name is set, so a name property in the host details replaces the host
            // argument.
            copyProperties(hostInfo, data);
        }
        // Cleared on each run. If a later call throws, these maps hold the partial results of the
        // failed run while hostData keeps the old tree.
        targets.clear();
        interconnects.clear();
        Iterator adapters = client.getHBA(host, TIMEOUT).getChildren();
        while (adapters != null && adapters.hasNext()) {
            DeviceClass adapter = (DeviceClass) adapters.next();
            Iterator ports = adapter.getChildren();
            while (ports != null && ports.hasNext()) {
                DeviceClass port = (DeviceClass) ports.next();
                // Only the PORT.ASSET children of an adapter become HBA.PORT entries; other
                // children are skipped.
                if ("PORT.ASSET".equals(port.getClassName())) {
                    stitchPort(client, adapter, port, data.newSubInstance("HBA.PORT"));
                }
            }
        }
        hostData = data;
    }

    private void stitchPort(RAClient client, DeviceClass adapter, DeviceClass port,
                            DeviceClass hbaPort) throws RAClientException {
        String portWWN = port.getProperty("PortWWN");
        hbaPort.setProperty("portWWN", portWWN);
        copyProperties(port, hbaPort);
        // The adapter's NodeWWN is set after the port's properties, so it overrides any nodeWWN
        // the port brought.
        if (adapter.getProperty("NodeWWN") != null) {
            hbaPort.setProperty("nodeWWN", adapter.getProperty("NodeWWN"));
        }
        Iterator seen = port.getChildren();
        while (seen != null && seen.hasNext()) {
            DeviceClass device = (DeviceClass) seen.next();
            if ("FCPTARGET.ASSET".equals(device.getClassName())) {
                DeviceClass target = hbaPort.newSubInstance("FCPTARGET.ASSET");
                copyProperties(device, target);
                // The LUNs are asked for this initiator and target pair only, so a target seen
                // through two ports gets each port's own LUN list.
                DeviceClass luns = client.getLUN(new String[] {portWWN},
                    new String[] {device.getProperty("PortWWN")}, host, TIMEOUT);
                Iterator infos = luns.getChildren();
                while (infos != null && infos.hasNext()) {
                    // The LUN.ASSET entries sit two levels down, under each child of the returned
                    // node; other classes there are skipped.
                    Iterator l = ((DeviceClass) infos.next()).getChildren();
                    while (l != null && l.hasNext()) {
                        DeviceClass lun = (DeviceClass) l.next();
                        if ("LUN.ASSET".equals(lun.getClassName())) {
                            copyProperties(lun, target.newSubInstance("LUN.ASSET"));
                        }
                    }
                }
                String key = device.getProperty("PortWWN");
                // Keyed by the target's PortWWN, keeping the first one. A target seen through
                // ports A and B sits under both ports in the tree but appears once in getTargets,
                // with the LUNs seen through A. A target without a PortWWN appears in the tree
                // only.
                if (key != null && !targets.containsKey(key)) {
                    targets.put(key, target);
                }
            } else if ("IE.ASSET".equals(device.getClassName())) {
                DeviceClass ie = hbaPort.newSubInstance("IE.ASSET");
                // Interconnect elements keep their whole subtree, while targets get only their
                // properties plus the LUNs asked for above.
                copyTree(device, ie);
                String key = device.getProperty("WWN");
                if (key != null && !interconnects.containsKey(key)) {
                    interconnects.put(key, ie);
                }
            }
        }
    }

    /**
     * @return the host's data after instrumentAgent, else null
     */
    public DeviceClass getHostData() {
        return hostData;
    }

    /**
     * @return the FC targets the host sees (FCPTARGET.ASSET), each once
     */
    public Collection getTargets() {
        return new ArrayList(targets.values());
    }

    /**
     * @return the interconnect elements the host sees (IE.ASSET), each once
     */
    public Collection getInterconnectElements() {
        return new ArrayList(interconnects.values());
    }

    /**
     * Searches depth first in pre-order, the node itself and then each child subtree in turn, so
     * the first match in document order wins.
     */
    private static DeviceClass first(DeviceClass node, String className) {
        if (node == null) {
            return null;
        }
        if (className.equals(node.getClassName())) {
            return node;
        }
        Iterator i = node.getChildren();
        while (i != null && i.hasNext()) {
            DeviceClass found = first((DeviceClass) i.next(), className);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    static void copyTree(DeviceClass from, DeviceClass to) {
        copyProperties(from, to);
        Iterator i = from.getChildren();
        while (i != null && i.hasNext()) {
            DeviceClass child = (DeviceClass) i.next();
            copyTree(child, to.newSubInstance(child.getClassName()));
        }
    }

    /**
     * Overwrites keys already present in to and leaves its other keys alone.
     */
    static void copyProperties(DeviceClass from, DeviceClass to) {
        Iterator k = from.getProperties().keySet().iterator();
        while (k.hasNext()) {
            String key = (String) k.next();
            to.setProperty(key, from.getProperty(key));
        }
    }
}
