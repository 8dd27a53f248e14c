/*
 * Builds the topology on demand: every query rebuilds a Device list from the installer's installed
 * MFs and their latest reports, and derives fabrics, the graph or zone membership from that list,
 * so nothing is cached between calls. ReportParser fills each Device by calling its handleBean
 * once per bean of the report, recording port WWNs and the WWNs found below each port. Two devices
 * are linked when a WWN attached to one equals a port WWN of the other after normalize. The only
 * state kept between calls is lastUpdateTime, which install events reset.
 */
package com.sun.jade.apps.topology;

import com.sun.jade.apps.discovery.InstallEvent;
import com.sun.jade.apps.discovery.InstallListener;
import com.sun.jade.apps.discovery.InstallerServiceFinder;
import com.sun.jade.apps.discovery.InstallerServiceImpl;
import com.sun.jade.apps.topology.graph.model.BasicNode;
import com.sun.jade.apps.topology.graph.model.Graph;
import com.sun.jade.cim.util.CIMBean;
import com.sun.jade.cim.util.CIMBeanBase;
import com.sun.jade.cim.util.ReferenceForMSE;
import com.sun.jade.device.util.BeanHandler;
import com.sun.jade.device.util.ReportParser;
import com.sun.jade.logic.mf.AbstractMF;
import com.sun.jade.logic.mf.MF;
import com.sun.jade.ui.topology.TopologyNode;
import com.sun.jade.util.log.Report;
import com.sun.netstorage.mgmt.esm.logic.device.component.zoning.api.ZoningHelper;
import com.sun.netstorage.mgmt.esm.logic.identity.api.DeviceFlavor;
import com.sun.netstorage.mgmt.esm.logic.identity.api.Identity;
import com.sun.netstorage.mgmt.esm.logic.identity.api.IdentityType;
import com.sun.netstorage.mgmt.services.topology.TopologyElementNotFoundException;

import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The topology service of the station, read from the last reports of the installed
 * devices: each device's ports with their WWNs, the WWNs of the ports attached to them and
 * the fabric a switch port belongs to. A device is in a fabric when it is a switch of the
 * fabric or has a port attached to one; zones are read through the zoning helper of the
 * fabric's switches. WWNs are compared without their separators (colons).
 */
public class TopologyServiceImpl extends UnicastRemoteObject implements TopologyService {

    /**
     * Separates the fabric GUID from the zone name in a zone identity's value.
     */
    private static final String ZONE_SEPARATOR = "~";

    /**
     * Reset by every install event; the topology itself is recomputed on each call whatever this
     * value is.
     */
    private long lastUpdateTime = System.currentTimeMillis();

    public TopologyServiceImpl() throws RemoteException {
        // Every install event counts as a topology change, whatever kind it is.
        InstallerServiceImpl._addInstallListener(new InstallListener() {
            public void notify(InstallEvent event) {
                lastUpdateTime = System.currentTimeMillis();
            }
        });
    }

    public FabricSummary[] getFabrics() throws RemoteException {
        Map fabrics = getFabricSwitches(readDevices());
        List result = new ArrayList();
        for (Iterator i = fabrics.entrySet().iterator(); i.hasNext(); ) {
            Map.Entry e = (Map.Entry) i.next();
            // Every map value holds at least one switch, so firstSwitch always finds one.
            Device sw = firstSwitch((List) e.getValue());
            // The address is null when the property is absent or the remote read fails.
            result.add(new FabricSummary((String) e.getKey(), sw.getProperty("ipno")));
        }
        return (FabricSummary[]) result.toArray(new FabricSummary[result.size()]);
    }

    public Identity[] getDevicesInFabric(Identity fabric)
        throws RemoteException, TopologyElementNotFoundException {
        // A null flavor turns the flavor filter off.
        return getDevicesInFabric(fabric, null);
    }

    public Identity[] getDevicesInFabric(Identity fabric, DeviceFlavor flavor)
        throws RemoteException, TopologyElementNotFoundException {
        List devices = readDevices();
        // Normalizing lets 10:00:ab:cd and 1000ABCD find the same map key.
        String wwn = getFabricWWN(fabric);
        List switches = (List) getFabricSwitches(devices).get(wwn);
        if (switches == null) {
            throw new TopologyElementNotFoundException("No fabric " + fabric);
        }
        // Insertion-ordered: switches first, then attached devices, each once even when reached
        // through several ports.
        Set attached = new LinkedHashSet();
        for (Iterator i = switches.iterator(); i.hasNext(); ) {
            Device sw = (Device) i.next();
            attached.add(sw);
            for (Iterator p = sw.attached.values().iterator(); p.hasNext(); ) {
                for (Iterator w = ((List) p.next()).iterator(); w.hasNext(); ) {
                    // Only the switches' attached WWNs are followed, and a WWN that no installed
                    // device owns adds nothing.
                    Device d = findPortOwner(devices, (String) w.next());
                    if (d != null) {
                        attached.add(d);
                    }
                }
            }
        }
        List ids = new ArrayList();
        for (Iterator i = attached.iterator(); i.hasNext(); ) {
            Device d = (Device) i.next();
            // The flavor is inferred from the MF class name; see getFlavor.
            if (flavor == null || flavor.equals(d.getFlavor())) {
                ids.add(IdResolver.getId(d.mf));
            }
        }
        return (Identity[]) ids.toArray(new Identity[ids.size()]);
    }

    public Graph getGraph() throws RemoteException {
        List devices = readDevices();
        Graph graph = new Graph();
        // Device to graph node, so the edges below can find both ends; keys compare by identity,
        // since Device does not override equals.
        Map nodes = new HashMap();
        for (Iterator i = devices.iterator(); i.hasNext(); ) {
            Device d = (Device) i.next();
            nodes.put(d, graph.addNode(new TopologyNode(d.mf)));
        }
        for (Iterator i = devices.iterator(); i.hasNext(); ) {
            Device d = (Device) i.next();
            for (Iterator p = d.attached.entrySet().iterator(); p.hasNext(); ) {
                Map.Entry e = (Map.Entry) p.next();
                ReferenceForMSE port = (ReferenceForMSE) e.getKey();
                for (Iterator w = ((List) e.getValue()).iterator(); w.hasNext(); ) {
                    String wwn = (String) w.next();
                    Device other = findPortOwner(devices, wwn);
                    // WWNs owned by no device, or by this same device, produce no edge.
                    if (other == null || other == d) {
                        continue;
                    }
                    // A link reported from both sides becomes two edges, one from each device,
                    // because each device's attached lists are scanned separately.
                    EdgeUserObject edge = new EdgeUserObject();
                    edge.mf1 = d.mf;
                    edge.mse1 = port;
                    edge.id1 = (String) d.ports.get(port);
                    edge.mf2 = other.mf;
                    edge.mse2 = other.findPort(wwn);
                    edge.id2 = wwn;
                    // The connection ids reuse the WWNs: id1 as the port's own report wrote it,
                    // id2 as this device's attached list wrote it.
                    edge.c1InId = edge.id1;
                    edge.c2InId = wwn;
                    edge.basicEdge = graph.addEdge((BasicNode) nodes.get(d),
                        (BasicNode) nodes.get(other), edge);
                }
            }
        }
        return graph;
    }

    public long getLastUpdateTime() throws RemoteException {
        return lastUpdateTime;
    }

    public ZoneSummary[] getZones(Identity fabric)
        throws RemoteException, TopologyElementNotFoundException {
        String wwn = getFabricWWN(fabric);
        ZoningHelper helper = getZoningHelper(wwn);
        // Rebuilt from the normalized WWN, so zone identities come out the same whatever form of
        // fabric identity the caller passed.
        Identity guid = new FabricSummary(wwn, null).getIdentity();
        List zones = new ArrayList();
        try {
            String[] names = helper.getZones();
            for (int i = 0; i < names.length; i++) {
                // For fabric 1000ABCD and zone zoneA the value is 1~FABRIC~WWN~1000ABCD~zoneA.
                zones.add(new ZoneSummary(new Identity(guid.getValue() + ZONE_SEPARATOR
                    + names[i], IdentityType.GUID), names[i], helper.getZoneType(names[i])));
            }
        } catch (Exception e) {
            throw new TopologyElementNotFoundException("Zones of fabric " + wwn
                + " unreadable: " + e.getMessage());
        }
        return (ZoneSummary[]) zones.toArray(new ZoneSummary[zones.size()]);
    }

    public Identity[] getDevicesInZone(Identity zone)
        throws RemoteException, TopologyElementNotFoundException {
        String value = zone.getValue();
        // The last occurrence is used because the GUID prefix itself contains the separator.
        int sep = value.lastIndexOf(ZONE_SEPARATOR);
        if (!value.startsWith(FabricSummary.FABRIC_GUID_PREFIX) || sep < 0) {
            throw new TopologyElementNotFoundException("No zone " + zone);
        }
        String name = value.substring(sep + 1);
        // From 1~FABRIC~WWN~1000ABCD~zoneA, name is zoneA and the WWN is the text between the
        // prefix and the last separator, 1000ABCD.
        String wwn = value.substring(FabricSummary.FABRIC_GUID_PREFIX.length(), sep);
        String[] members;
        try {
            members = getZoningHelper(wwn).getZoneMembers(name);
        } catch (TopologyElementNotFoundException e) {
            // Rethrown unchanged so the no-fabric and no-helper messages from getZoningHelper
            // survive.
            throw e;
        } catch (Exception e) {
            throw new TopologyElementNotFoundException("No zone " + name + ": "
                + e.getMessage());
        }
        List devices = readDevices();
        Set ids = new LinkedHashSet();
        for (int i = 0; i < members.length; i++) {
            // Members are matched as port WWNs; a member that no installed port owns is dropped,
            // and a device with several member ports appears once.
            Device d = findPortOwner(devices, members[i]);
            if (d != null) {
                ids.add(IdResolver.getId(d.mf));
            }
        }
        return (Identity[]) ids.toArray(new Identity[ids.size()]);
    }

    /**
     * @return the zoning helper of the fabric's principal switch, else of its first switch
     *         that has one
     */
    private ZoningHelper getZoningHelper(String fabricWWN)
        throws RemoteException, TopologyElementNotFoundException {
        List switches = (List) getFabricSwitches(readDevices()).get(fabricWWN);
        if (switches == null) {
            throw new TopologyElementNotFoundException("No fabric " + fabricWWN);
        }
        // Moves the principal, or else first, switch to the front and keeps the rest in install
        // order.
        List ordered = new ArrayList(switches);
        ordered.remove(firstSwitch(switches));
        ordered.add(0, firstSwitch(switches));
        for (Iterator i = ordered.iterator(); i.hasNext(); ) {
            MF mf = ((Device) i.next()).mf;
            // A null answer means this switch offers no zoning helper, and the next switch is
            // tried.
            ZoningHelper helper =
                (ZoningHelper) mf.getServiceHelper(ZoningHelper.class.getName());
            if (helper != null) {
                return helper;
            }
        }
        throw new TopologyElementNotFoundException("No zoning helper in fabric " + fabricWWN);
    }

    /**
     * @return the fabric WWN of a fabric GUID or FABRIC_WWN identity
     */
    private static String getFabricWWN(Identity fabric) throws TopologyElementNotFoundException {
        String value = fabric.getValue();
        // A FABRIC_WWN identity carries the bare WWN and a GUID carries it after the prefix; both
        // are normalized.
        if (IdentityType.FABRIC_WWN.equals(fabric.getType())) {
            return Device.normalize(value);
        }
        if (value != null && value.startsWith(FabricSummary.FABRIC_GUID_PREFIX)) {
            return Device.normalize(value.substring(FabricSummary.FABRIC_GUID_PREFIX.length()));
        }
        // A non-FABRIC_WWN identity with a null value also ends here.
        throw new TopologyElementNotFoundException("Not a fabric: " + fabric);
    }

    /**
     * @return fabric WWN to its switches, in the order installed
     */
    private static Map getFabricSwitches(List devices) {
        // Insertion order follows each fabric's first installed switch and fixes the order
        // getFabrics returns.
        Map fabrics = new LinkedHashMap();
        for (Iterator i = devices.iterator(); i.hasNext(); ) {
            Device d = (Device) i.next();
            // Only switches define fabrics; hosts and arrays join one only by being attached to a
            // switch port.
            if (d.fabric == null || !DeviceFlavor.SWITCH.equals(d.getFlavor())) {
                continue;
            }
            // Switches that write the same fabric WWN with different separators or case are
            // grouped together.
            String wwn = Device.normalize(d.fabric);
            List switches = (List) fabrics.get(wwn);
            if (switches == null) {
                switches = new ArrayList();
                fabrics.put(wwn, switches);
            }
            switches.add(d);
        }
        return fabrics;
    }

    /**
     * @return the principal switch of the list, else its first
     */
    private static Device firstSwitch(List switches) {
        for (Iterator i = switches.iterator(); i.hasNext(); ) {
            Device d = (Device) i.next();
            if (d.principal) {
                return d;
            }
        }
        // Callers pass only lists built by getFabricSwitches, which are never empty, so get(0)
        // succeeds.
        return (Device) switches.get(0);
    }

    /**
     * Returns the first owner in install order; findPort normalizes both sides.
     */
    private static Device findPortOwner(List devices, String wwn) {
        for (Iterator i = devices.iterator(); i.hasNext(); ) {
            Device d = (Device) i.next();
            if (d.findPort(wwn) != null) {
                return d;
            }
        }
        return null;
    }

    /**
     * @return the installed devices as their last reports show them
     */
    static List readDevices() {
        List devices = new ArrayList();
        InstallerServiceImpl installer =
            (InstallerServiceImpl) InstallerServiceFinder.getLocalInstallerService();
        // With no local installer the topology is empty rather than an error.
        if (installer == null) {
            return devices;
        }
        MF[] installed = installer.getInstalledSystems();
        for (int i = 0; i < installed.length; i++) {
            try {
                // A device whose report cannot be read is logged and left out, so one bad device
                // does not fail the whole query.
                devices.add(new Device(installed[i]));
            } catch (RuntimeException e) {
                Report.error.log(e, "Unable to read the topology of a device");
            } catch (RemoteException e) {
                Report.error.log(e, "Unable to read the topology of a device");
            }
        }
        return devices;
    }

    /**
     * One installed device: its ports (ReferenceForMSE to WWN), the WWNs attached to each
     * port, its fabric and whether it is the principal switch.
     */
    static class Device implements BeanHandler {

        final MF mf;
        final String className;
        /**
         * Port reference to its WWN as reported, colons kept, an empty string when none was found;
         * in report order.
         */
        final Map ports = new LinkedHashMap();
        /**
         * Same keys as ports, each holding the WWNs of protocol endpoints found below that port;
         * both maps are filled together, so every port has a list.
         */
        final Map attached = new LinkedHashMap();
        /**
         * Starts as the MF's FabricName property and is replaced by the name of any logical
         * network found below a port.
         */
        String fabric;
        boolean principal;

        /**
         * The first CIMBeanBase the parser hands over; every later bean is read as part of this
         * system.
         */
        private CIMBean system;
        /**
         * Maps a port bean and every bean below it to that port, so a child finds its port through
         * its parent.
         */
        private Map portOf = new HashMap();

        Device(MF mf) throws RemoteException {
            this.mf = mf;
            this.className = mf.getClassName();
            fabric = mf.getProperties().getProperty("FabricName");
            // Only AbstractMF exposes a device store; any other MF gives a device without ports,
            // which still becomes a graph node.
            if (mf instanceof AbstractMF) {
                ReportParser parser = new ReportParser();
                parser.setReport(((AbstractMF) mf).getDeviceStore().getReport());
                parser.parseReport(new BeanHandler[] { this });
            }
        }

        String getProperty(String key) {
            try {
                // A remote failure reads as a missing property instead of ending the query.
                return mf.getProperties().getProperty(key);
            } catch (RemoteException e) {
                return null;
            }
        }

        DeviceFlavor getFlavor() {
            // Tested in this order, so a class name containing both Switch and Host counts as a
            // switch; a name matching none of them counts as an array.
            if (className.indexOf("Switch") >= 0) {
                return DeviceFlavor.SWITCH;
            }
            if (className.indexOf("HBA") >= 0 || className.indexOf("Host") >= 0) {
                return DeviceFlavor.HOST;
            }
            return DeviceFlavor.ARRAY;
        }

        /**
         * @return a WWN without its separators (colons, blanks), in upper case
         */
        static String normalize(String wwn) {
            // For example 10:00:ab:cd becomes 1000ABCD; wwn must not be null.
            StringBuffer b = new StringBuffer();
            for (int i = 0; i < wwn.length(); i++) {
                char c = wwn.charAt(i);
                if (c != ':' && !Character.isWhitespace(c)) {
                    b.append(Character.toUpperCase(c));
                }
            }
            return b.toString();
        }

        ReferenceForMSE findPort(String wwn) {
            for (Iterator i = ports.entrySet().iterator(); i.hasNext(); ) {
                Map.Entry e = (Map.Entry) i.next();
                // An empty stored WWN matches only a probe that normalizes to the empty string.
                if (normalize(wwn).equals(normalize((String) e.getValue()))) {
                    return (ReferenceForMSE) e.getKey();
                }
            }
            return null;
        }

        public void start() {
        }

        /**
         * The top bean is the system (PrincipalSwitch "Yes" for a principal switch); a
         * port (a class ending in Port, with a DeviceID, else a Name) has its WWN as PermanentAddress,
         * PortWWN, DeviceID (when that is a WWN, as the 9900's ports) or Name; below a port, a protocol endpoint of another WWN is an attached port and
         * a logical network names the fabric.
         */
        public void handleBean(CIMBean parent, CIMBean bean, CIMBean former) {
            if (!(bean instanceof CIMBeanBase)) {
                return;
            }
            CIMBeanBase b = (CIMBeanBase) bean;
            String cls = b.getCIMClassName();
            // The flag is true only when PrincipalSwitch reads Yes, in any case.
            if (system == null) {
                system = bean;
                principal = "Yes".equalsIgnoreCase(String.valueOf(b.getProperty("PrincipalSwitch")));
                return;
            }
            // Null unless the parent is a port or lies below one, so endpoints and networks
            // outside any port are ignored.
            ReferenceForMSE port = (ReferenceForMSE) portOf.get(parent);
            // a port of a generic array's report has no DeviceId when its target has no PortFcID
            Object id = b.getProperty("DeviceID") != null ? b.getProperty("DeviceID")
                : b.getProperty("Name");
            // A Port class with neither DeviceID nor Name is not registered, and the beans below
            // it are tied to no port.
            if (cls.endsWith("Port") && id != null) {
                Object wwn = b.getProperty("PermanentAddress");
                if (wwn == null) {
                    wwn = b.getProperty("PortWWN");
                }
                // DeviceID counts as the WWN only when it normalizes to 16 hex digits; otherwise
                // Name is the last choice.
                if (wwn == null && isWWN(b.getProperty("DeviceID"))) {
                    wwn = b.getProperty("DeviceID");
                }
                if (wwn == null) {
                    wwn = b.getProperty("Name");
                }
                CIMBeanBase s = (CIMBeanBase) system;
                // When the port bean lacks SystemCreationClassName or SystemName, the system
                // bean's class and Name are used instead.
                port = new ReferenceForMSE(cls, id.toString(),
                    value(b, "SystemCreationClassName", s.getCIMClassName()),
                    value(b, "SystemName", value(s, "Name", "")));
                // The empty string keeps null out of ports, so normalize never receives null from
                // it.
                ports.put(port, wwn == null ? "" : wwn.toString());
                attached.put(port, new ArrayList());
            } else if (port != null && cls.toLowerCase().endsWith("protocolendpoint")) {
                Object wwn = b.getProperty("Name");
                // The endpoint carrying the port's own WWN is skipped, so a port is never attached
                // to itself.
                if (wwn != null && !"".equals(wwn) && !normalize(wwn.toString()).equals(
                    normalize((String) ports.get(port)))) {
                    ((List) attached.get(port)).add(wwn.toString());
                }
            } else if (port != null && cls.endsWith("LogicalNetwork")
                       && b.getProperty("Name") != null) {
                // The last logical network found wins, overriding the FabricName property.
                fabric = b.getProperty("Name").toString();
            }
            if (port != null) {
                // Recording the port here lets this bean's own children find it through
                // portOf.get(parent).
                portOf.put(bean, port);
            }
        }

        /** @return true for a WWN (16 hex digits, with or without colons) */
        private static boolean isWWN(Object value) {
            // 20:00:00:11:22:33:44:55 normalizes to 16 hex digits and passes; an 8-digit id fails.
            return value != null && normalize(value.toString()).matches("[0-9A-F]{16}");
        }

        private static String value(CIMBeanBase b, String name, String dflt) {
            Object value = b.getProperty(name);
            return value == null ? dflt : value.toString();
        }

        public void endBean(CIMBean bean) {
        }

        public void end() {
        }
    }
}
