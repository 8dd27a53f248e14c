/*
 * Turns each device report into this helper's state. A handler from getBeanHandler walks the
 * report's beans: the first non-null bean sets the principal flag and the parsed status on this
 * helper at once, and every later bean may add a node to a fresh tree. That tree replaces the one
 * getTree returns only when end runs, so readers see the last complete tree, or null until the
 * first report ends. Calls must come in order: start, handleBean for each bean, then end.
 */
package com.sun.jade.apps.topology.lib;

import com.sun.jade.cim.bean.CIM_ManagedSystemElement;
import com.sun.jade.cim.util.CIMBean;
import com.sun.jade.cim.util.CIMBeanBase;
import com.sun.jade.cim.util.ReferenceForMSE;
import com.sun.jade.device.util.BeanHandler;
import com.sun.jade.logic.mf.AbstractMF;
import com.sun.jade.logic.mf.MFStatus;
import com.sun.jade.ui.topology.tree.Tree;
import com.sun.jade.ui.topology.tree.TreeNode;

import java.util.HashMap;
import java.util.Map;

/**
 * The topology helper of a device MF. Its bean handler reads the status
 * of the device from the top bean of each report, and the device's
 * elements as a tree: the logical devices below the top bean are the roots,
 * those inside them their children.
 */
public class DeviceTopologyHelperImpl implements TopologyHelper {

    private AbstractMF mf;
    /**
     * Stays UNKNOWN until a report's top bean is handled, and is set back to UNKNOWN when that
     * bean has no recognizable Status.
     */
    private MFStatus parsedStatus = MFStatus.UNKNOWN;
    private Tree tree;
    private boolean principal;

    public DeviceTopologyHelperImpl(AbstractMF mf) {
        this.mf = mf;
    }

    public String getHelperName() {
        // Returns the interface's class name rather than this class's, so the helper is named by
        // the service it offers.
        return TopologyHelper.class.getName();
    }

    /**
     * @return the status of the device in the last report parsed
     */
    public MFStatus getParsedMFStatus() {
        return parsedStatus;
    }

    public Tree getTree() {
        return tree;
    }

    /**
     * @return whether the last report's top bean says PrincipalSwitch "Yes"
     */
    public boolean isPrincipal() {
        return principal;
    }

    /**
     * @return a handler that takes the device status from the report's top
     *         bean (Status; UNKNOWN when missing or not a status)
     */
    public BeanHandler getBeanHandler() {
        // Each call returns a new handler with its own walk state, while every handler writes the
        // same status, flag and tree of this helper.
        return new BeanHandler() {
            private boolean top;
            private CIMBean system;
            private Tree newTree;
            private Map nodes;

            public void start() {
                // start must run before handleBean, since it creates the tree and map that
                // addElement fills; it also makes the next non-null bean the top bean again.
                top = true;
                system = null;
                newTree = new Tree();
                nodes = new HashMap();
            }

            public void handleBean(CIMBean parent, CIMBean bean,
                CIMBean formerAssociatedBean) {
                if (bean == null) {
                    return;
                }
                if (!top) {
                    addElement(parent, bean);
                    return;
                }
                top = false;
                system = bean;
                // String.valueOf turns a missing property into the text "null", which never
                // matches "Yes", so a missing property or a top bean that is not a CIMBeanBase
                // gives false.
                principal = bean instanceof CIMBeanBase && "Yes".equalsIgnoreCase(
                    String.valueOf(((CIMBeanBase) bean).getProperty("PrincipalSwitch")));
                MFStatus status = MFStatus.UNKNOWN;
                if (bean instanceof CIM_ManagedSystemElement) {
                    try {
                        // MFStatus throws IllegalArgumentException for a null or unknown name, so
                        // a top bean with no Status or an unlisted one yields UNKNOWN instead of
                        // failing the report.
                        status = new MFStatus(
                            ((CIM_ManagedSystemElement) bean).getStatus());
                    } catch (IllegalArgumentException e) {
                        status = MFStatus.UNKNOWN;
                    }
                }
                parsedStatus = status;
            }

            public void endBean(CIMBean bean) {
            }

            public void end() {
                tree = newTree;
            }

            /**
             * A logical device (a bean with a DeviceID, statistics left out)
             * right below the top bean becomes a root; one inside such a
             * device becomes its child.
             */
            private void addElement(CIMBean parent, CIMBean bean) {
                if (!(bean instanceof CIMBeanBase)) {
                    return;
                }
                CIMBeanBase b = (CIMBeanBase) bean;
                Object id = b.getProperty("DeviceID");
                String cls = b.getCIMClassName();
                if (id == null || cls.indexOf("Statistic") >= 0
                    || cls.indexOf("Counters") >= 0) {
                    return;
                }
                // The system class and name fall back to the top bean's class and Name when this
                // bean lacks them.
                TreeNode node = new TreeNode(new ReferenceForMSE(cls, id.toString(),
                    property(b, "SystemCreationClassName", getSystemClass()),
                    property(b, "SystemName", getSystemName())));
                // For example, a port with DeviceID "p1" right under the top bean becomes a root,
                // and a bean under that port becomes its child. A bean under a skipped statistics
                // bean has no node to hang on, so it is dropped, and so is everything below it.
                if (parent == system) {
                    newTree.addRoot(node);
                } else if (nodes.containsKey(parent)) {
                    ((TreeNode) nodes.get(parent)).addChild(node);
                } else {
                    return;
                }
                // Recording the node under its bean lets that bean's own children find it later in
                // the walk.
                nodes.put(bean, node);
            }

            private String getSystemClass() {
                return system instanceof CIMBeanBase
                    ? ((CIMBeanBase) system).getCIMClassName() : "";
            }

            private String getSystemName() {
                return system instanceof CIMBeanBase
                    ? property((CIMBeanBase) system, "Name", "") : "";
            }

            private String property(CIMBeanBase b, String name, String dflt) {
                Object value = b.getProperty(name);
                // Gives the default for a missing property and the string form of any other value.
                return value == null ? dflt : value.toString();
            }
        };
    }
}
