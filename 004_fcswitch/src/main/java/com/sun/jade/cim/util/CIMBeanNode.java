/*
 * Represents a device report as a tree of nodes and replays it. Handler builds the tree from the
 * start, handleBean, endBean and end calls that a bean walk makes. handleBeans makes those same
 * calls on other handlers by walking the tree, so a tree can be rebuilt or handed on. Each node
 * also keeps data learned later: an association bean, a database id, extra identities and an
 * element type.
 */
package com.sun.jade.cim.util;

import com.sun.jade.device.util.BeanHandler;
import com.sun.netstorage.mgmt.esm.logic.identity.api.ElementType;
import com.sun.netstorage.mgmt.esm.logic.identity.api.Identity;
import com.sun.netstorage.mgmt.esm.logic.identity.api.IdentityType;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * One bean of a device report in the report's tree: its children are the beans reported inside
 * it. A node also carries what persistence learns of it: its database id, identities and type.
 */
public class CIMBeanNode implements Serializable {

    private final CIMBean bean;
    private final List children = new ArrayList();
    private final List identities = new ArrayList();
    private CIMBean association;
    private ElementType type;
    /**
     * -1 marks an unknown id; getNodeIdentity treats any value not above zero as unknown.
     */
    private long dbid = -1;

    public CIMBeanNode(CIMBean bean) {
        this.bean = bean;
    }

    /** A new handler that builds the tree of the beans it is handed. */
    public static Handler getHandlerInstance() {
        return new Handler();
    }

    public CIMBean getBean() {
        return bean;
    }

    /** The child nodes, in report order. */
    public Collection getChildren() {
        return children;
    }

    /** The beans of this node and all below it, parents before children. */
    public CIMBean[] getBeans() {
        List all = new ArrayList();
        collect(all);
        // The order is depth first: for A with children B (holding D) and C, the array is A, B, D,
        // C.
        return (CIMBean[]) all.toArray(new CIMBean[all.size()]);
    }

    private void collect(List all) {
        all.add(bean);
        for (Iterator i = children.iterator(); i.hasNext();) {
            ((CIMBeanNode) i.next()).collect(all);
        }
    }

    /**
     * Hands this tree to each handler in turn: start, then every bean with its parent's bean and
     * its association (endBean after its children), then end.
     */
    public void handleBeans(BeanHandler[] handlers) {
        // Each handler sees the whole tree, from start to end, before the next handler starts.
        for (int i = 0; i < handlers.length; i++) {
            handlers[i].start();
            walk(handlers[i], null);
            handlers[i].end();
        }
    }

    private void walk(BeanHandler handler, CIMBean parent) {
        // The top node is handed a null parent, and every other node gets its parent's bean, so
        // the calls nest exactly as the report did.
        handler.handleBean(parent, bean, association);
        for (Iterator i = children.iterator(); i.hasNext();) {
            ((CIMBeanNode) i.next()).walk(handler, bean);
        }
        // endBean comes after all children, which is what lets Handler pop its stack of open
        // nodes.
        handler.endBean(bean);
    }

    /** The association bean that ties this bean to its parent, or null. */
    public CIMBean getAssociation() {
        return association;
    }

    public void setAssociation(CIMBean association) {
        this.association = association;
    }

    /** The database id of the bean, -1 while unknown. */
    public long getDbid() {
        return dbid;
    }

    public void setDbid(long dbid) {
        this.dbid = dbid;
    }

    /** Forgets the database id, as after the bean is stored anew. */
    public void resetIds() {
        // Only the database id is cleared; added identities and the type stay.
        dbid = -1;
    }

    /** The node's own DBID identity, or null while the database id is unknown. */
    public Identity getNodeIdentity() {
        return dbid > 0 ? new Identity(Long.toString(dbid), IdentityType.DBID) : null;
    }

    /** The identities of the bean: its object path (COP) and those added. */
    public Collection getIdentities() {
        List all = new ArrayList();
        // The COP identity is made fresh on each call and always comes first. The returned list is
        // new, so adding to it does not add to the node.
        all.add(new Identity(CIMBeanIdentityUtil.getEventSubject(bean), IdentityType.COP));
        all.addAll(identities);
        return all;
    }

    public void addIdentity(Identity identity) {
        identities.add(identity);
    }

    public ElementType getType() {
        return type;
    }

    public void setType(ElementType type) {
        this.type = type;
    }

    /**
     * Builds the node tree of the beans handed to it: the first bean is the top node, each bean
     * a child of the bean it was reported in. A bean handed at the top level after the first
     * (as a report lists associations after its system) becomes a child of the top node.
     */
    public static class Handler implements BeanHandler {

        private CIMBeanNode top;
        /**
         * A stack of nodes whose endBean has not come yet; the last one is the parent of the next
         * bean.
         */
        private final LinkedList open = new LinkedList();

        public void start() {
            // Clears both, so one handler builds one tree per start/end round.
            top = null;
            open.clear();
        }

        public void handleBean(CIMBean parent, CIMBean bean, CIMBean association) {
            CIMBeanNode node = new CIMBeanNode(bean);
            node.association = association;
            if (top == null) {
                top = node;
            } else {
                (open.isEmpty() ? top : (CIMBeanNode) open.getLast()).children.add(node);
            }
            open.addLast(node);
        }

        public void endBean(CIMBean bean) {
            // An endBean with nothing open is ignored rather than failing.
            if (!open.isEmpty()) {
                open.removeLast();
            }
        }

        public void end() {
        }

        /** The top node of the last report, or null if it held no bean. */
        public CIMBeanNode getTopNode() {
            return top;
        }
    }
}
