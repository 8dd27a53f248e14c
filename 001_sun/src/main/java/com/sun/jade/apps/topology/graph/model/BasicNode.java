/*
 * Holds a vertex's object and two edge lists that start empty. The lists are package-private so
 * that Graph.addEdge can append to them, while this class only hands out iterators over them.
 */
package com.sun.jade.apps.topology.graph.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * A node of a topology graph with its user object and the edges leaving and entering it.
 */
public class BasicNode implements Serializable {

    private Object userObject;
    List outEdges = new ArrayList();
    List inEdges = new ArrayList();

    public BasicNode(Object userObject) {
        this.userObject = userObject;
    }

    public Object getUserObject() {
        return userObject;
    }

    /**
     * @return the edges that start at this node
     */
    public Iterator outEdges() {
        return outEdges.iterator();
    }

    /**
     * @return the edges that end at this node
     */
    public Iterator inEdges() {
        return inEdges.iterator();
    }
}
