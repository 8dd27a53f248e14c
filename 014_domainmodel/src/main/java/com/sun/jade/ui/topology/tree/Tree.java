/*
 * An ordered list of root TreeNodes. Serializing a Tree carries the whole node structure along
 * with it, since each node holds its children.
 */
package com.sun.jade.ui.topology.tree;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * A topology tree: the elements of a device, each root with the elements below it.
 */
public class Tree implements Serializable {

    private List roots = new ArrayList();

    /**
     * @return the root nodes, in the order added
     */
    public Iterator getRoots() {
        return roots.iterator();
    }

    public void addRoot(TreeNode root) {
        roots.add(root);
    }
}
