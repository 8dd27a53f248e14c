/*
 * Holds a user object fixed at construction and an ordered list of children that only grows. A
 * serialized node brings its user object and subtree with it, so the user object must be
 * serializable too.
 */
package com.sun.jade.ui.topology.tree;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * A node of a topology tree: a user object and the nodes below it.
 */
public class TreeNode implements Serializable {

    private Object userObject;
    private List children = new ArrayList();

    public TreeNode(Object userObject) {
        this.userObject = userObject;
    }

    public Object getUserObject() {
        return userObject;
    }

    /**
     * @return the nodes below this one, in the order added
     */
    public Iterator getChildren() {
        return children.iterator();
    }

    public void addChild(TreeNode child) {
        children.add(child);
    }
}
