/*
 * Checks ReportParser and DeviceReport. parse turns a report string into a tree of CIM beans,
 * collected through a CIMBeanNode handler. The tree is handed back to handlers parent first, and
 * malformed or failed reports give nothing. Bean classes follow the model's package, prefix,
 * aliases and views. genericReport builds one report that two tests share, one parsing it directly
 * and one storing it as a cached file for ReportHandler.
 */
package com.sun.jade.device.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.sun.jade.cim.bean.CIM_FibrePort;
import com.sun.jade.cim.bean.CIM_LogicalNetwork;
import com.sun.jade.cim.bean.CIM_ProtocolEndpoint;
import com.sun.jade.cim.bean.CIM_StorageExtent;
import com.sun.jade.cim.bean.CIM_UnitaryComputerSystem;
import com.sun.jade.cim.bean.StorEdgeRack_PhysicalPackage;
import com.sun.jade.cim.util.CIMBean;
import com.sun.jade.cim.util.CIMBeanBase;
import com.sun.jade.cim.util.CIMBeanNode;
import com.sun.jade.device.array.generic.GenericReport;
import com.sun.netstorage.mgmt.esm.logic.device.protocol.raclient.AgentStore;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.junit.Test;

public class ReportParserTest {

    /** GenericReport's report of array1, whose in-band target ib1 has one port with one LUN. */
    static String genericReport() throws Exception {
        // The target, its port and the port's LUN are built in memory. The vendor name carries an
        // ampersand, so the bean XML's escaping is checked below.
        final DeviceClass target = new DeviceClass("FCPTARGET");
        target.setProperty("portWWN", "2000000000000001");
        DeviceClass port = target.newSubInstance("FCPDEVICE");
        port.setProperty("PortState", "2");
        port.setProperty("PortWWN", "5000000000000002");
        port.setProperty("FabricName", "1000000000000003");
        port.setProperty("VendorId", "ACME & Co");
        DeviceClass lun = port.newSubInstance("LUN");
        lun.setProperty("LUID", "600a0b80");
        lun.setProperty("BlockSize", "512");
        GenericReport report = new GenericReport("array1", "ib1");
        // GenericReport reads targets through its private field as. Reflection swaps in an
        // AgentStore that returns this tree for ib1 and null for any other name, so the report
        // needs no agent files.
        Field as = GenericReport.class.getDeclaredField("as");
        as.setAccessible(true);
        as.set(report, new AgentStore() {
            public Iterator getTarget(String name) {
                return "ib1".equals(name) ? Collections.singletonList(target).iterator() : null;
            }
        });
        return report.generateReport();
    }

    /**
     * Runs the parser with one handler that builds a CIMBeanNode tree and returns the tree's top
     * node, which is null when the parser rejects the report.
     */
    private static CIMBeanNode parse(String report) {
        ReportParser parser = new ReportParser();
        parser.setReport(report);
        CIMBeanNode.Handler tree = CIMBeanNode.getHandlerInstance();
        parser.parseReport(new BeanHandler[] {tree});
        return tree.getTopNode();
    }

    @Test
    public void genericReportBecomesBeanTreeAndBeanXml() throws Exception {
        CIMBeanNode top = parse(genericReport());

        CIMBean[] beans = top.getBeans();
        // The six beans come in document order: the system, the port, a physical element, the
        // endpoint, a logical network and the LUN's extent. The port's Availability comes out as 3
        // from PortState 2.
        assertEquals(6, beans.length);
        assertTrue(beans[0] instanceof CIM_UnitaryComputerSystem);
        assertTrue(beans[1] instanceof CIM_FibrePort);
        assertEquals(3, ((CIM_FibrePort) beans[1]).getAvailability().intValue());
        assertTrue(beans[3] instanceof CIM_ProtocolEndpoint);
        assertTrue(beans[4] instanceof CIM_LogicalNetwork);
        assertTrue(beans[5] instanceof CIM_StorageExtent);
        assertEquals(2, top.getChildren().size()); // the port and the extent
        assertEquals("<CIM_PhysicalElement Manufacture=\"ACME &amp; Co\" Tag=\"5000000000000002\"/>",
            beans[2].toBeanXML());
        // The bean XML lists attributes in name order and spells the key DeviceId. The object path
        // below uses DeviceID, after the system keys.
        assertEquals("<CIM_StorageExtent BlockSize=\"512\" DataOrganization=\"2\" "
            + "DeviceId=\"600a0b80\" SystemCreationClassName=\"CIM_UnitaryComputerSystem\" "
            + "SystemName=\"array1\"/>", beans[5].toBeanXML());
        assertEquals("CIM_StorageExtent.SystemCreationClassName=\"CIM_UnitaryComputerSystem\","
            + "SystemName=\"array1\",DeviceID=\"600a0b80\"", beans[5].getCIMObjectPath().toString());
    }

    @Test
    public void beanTreeIsHandedOnParentFirst() {
        // The tree has two children under one system, and one of them has a child of its own.
        CIMBeanNode top = parse("<report><model><SystemView><System Name='s'>"
            + "<FibrePort DeviceID='1'><ProtocolEndpoint Name='e'/></FibrePort>"
            + "<Fan DeviceID='2'/></System></SystemView></model></report>");
        // The handler records each call. The expected string shows start first, then each bean
        // after its parent with a null parent for the top system, endBean only after all of a
        // bean's children, and end last.
        final StringBuffer seen = new StringBuffer();
        top.handleBeans(new BeanHandler[] {new BeanHandler() {
            public void start() { seen.append("start "); }
            public void handleBean(CIMBean parent, CIMBean bean, CIMBean association) {
                seen.append(name(parent)).append('>').append(name(bean)).append(' ');
            }
            public void endBean(CIMBean bean) { seen.append('/').append(name(bean)).append(' '); }
            public void end() { seen.append("end"); }
        }});
        assertEquals("start null>CIM_System CIM_System>CIM_FibrePort "
            + "CIM_FibrePort>CIM_ProtocolEndpoint /CIM_ProtocolEndpoint /CIM_FibrePort "
            + "CIM_System>CIM_Fan /CIM_Fan /CIM_System end", seen.toString());
    }

    private static String name(CIMBean bean) {
        return bean == null ? null : ((CIMBeanBase) bean).getCIMClassName();
    }

    @Test
    public void rejectedReportsGiveNoBeans() {
        // An unclosed element, a root other than report and a FAILURE return code each leave parse
        // with no top node. DeviceReport likewise has no device class for text that is not XML.
        assertNull(parse("<report ReturnCode='OK'><model><UnitaryComputerSystem Name='a'>"));
        assertNull(parse("<html><model><UnitaryComputerSystem Name='a'/></model></html>"));
        assertNull(parse("<report ReturnCode='FAILURE'><exception Reason='Lost'/></report>"));
        assertNull(new DeviceReport("not xml").getDeviceClass());
    }

    @Test
    public void cachedReportIsReadBackAsDeviceClasses() throws Exception {
        File out = Files.createTempDirectory("storade").toFile();
        System.setProperty("storade.outputDir", out.getPath());
        File dir = new File(out, "device" + File.separator + "array");
        dir.mkdirs();
        // The report is stored as UTF-8 at device/array/array1 under the output folder, the path
        // retrieveDeviceClasses reads for name array1 and type array.
        Files.write(new File(dir, "array1").toPath(), genericReport().getBytes("UTF-8"));

        DeviceClass report = ReportHandler.retrieveDeviceClasses("array1", "array");
        // findTarget searches the whole tree for Name 5000000000000002 and lands on the FibrePort,
        // whose grandparent is the SystemView.
        DeviceClass port = ReportTools.findTarget(report, "Name", "5000000000000002");
        assertEquals("FibrePort", port.getClassName());
        assertEquals("SystemView", port.getParent().getParent().getClassName());
        assertNull(ReportHandler.retrieveDeviceClasses("array2", "array"));
    }

    @Test
    public void beanClassesFollowPrefixAliasAndViews() {
        DeviceClass report = new DeviceClass("report");
        DeviceClass model = report.newSubInstance("model");
        model.setProperty("package", "com.sun.jade.cim.bean"); // attributes read back sorted
        model.setProperty("prefix", "StorEdgeRack");
        DeviceClass system = model.newSubInstance("SystemView").newSubInstance("PhysicalPackage");
        DeviceClass port = system.newSubInstance("FibrePort");
        // The explicit CreationClassName replaces the prefixed class in the object path. The angle
        // brackets in DeviceID check that toXML escapes them and the reader restores them.
        port.setProperty("CreationClassName", "StorAdeHBA_FibrePort");
        port.setProperty("DeviceID", "p<1>");
        DeviceClass member = system.newSubInstance("Member");
        member.setAlias("ProtocolEndpoint");
        model.newSubInstance("Zone");

        DeviceReport read = new DeviceReport(report.toXML());
        // Writing the tree, reading it and writing it again gives the same XML.
        assertEquals(report.toXML(), read.getDeviceClass().toXML());
        List beans = new ArrayList(read.toBeans());
        // With the prefix StorEdgeRack, PhysicalPackage resolves to the
        // StorEdgeRack_PhysicalPackage class of the model's package.
        assertTrue(beans.get(0) instanceof StorEdgeRack_PhysicalPackage);
        assertTrue(beans.get(1) instanceof CIM_FibrePort);
        assertEquals("StorAdeHBA_FibrePort.CreationClassName=\"StorAdeHBA_FibrePort\","
            + "DeviceID=\"p<1>\"", beans.get(1).toString());
        // Member carries the alias ProtocolEndpoint, so it gets a CIM_ProtocolEndpoint bean.
        assertTrue(beans.get(2) instanceof CIM_ProtocolEndpoint);
        // Zone has no bean class, so it becomes a plain CIMBeanBase named with the prefix.
        assertSame(CIMBeanBase.class, beans.get(3).getClass());
        assertEquals("StorEdgeRack_Zone", ((CIMBeanBase) beans.get(3)).getCIMClassName());

        // a bean after the system at the model's level joins the system's node
        CIMBeanNode top = parse(report.toXML());
        assertEquals(3, top.getChildren().size());
    }
}
