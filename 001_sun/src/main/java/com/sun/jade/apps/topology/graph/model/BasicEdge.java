/*
 * Records one directed link between two nodes and the object it stands for. Graph.addEdge builds
 * it and also files it in both end nodes' edge lists, so an edge made directly with this
 * constructor is seen from neither node.
 */
package com.sun.jade.apps.topology.graph.model;

import java.io.Serializable;

/**
 * A directed edge of a topology graph with its user object.
 */
public class BasicEdge implements Serializable {

    private BasicNode from;
    private BasicNode to;
    private Object userObject;

    public BasicEdge(BasicNode from, BasicNode to, Object userObject) {
        this.from = from;
        this.to = to;
        this.userObject = userObject;
    }

    public BasicNode getFrom() {
        return from;
    }

    public BasicNode getTo() {
        return to;
    }

    public Object getUserObject() {
        return userObject;
    }
}
