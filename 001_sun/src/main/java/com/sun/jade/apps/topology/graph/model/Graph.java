/*
 * Builds a directed graph by adding nodes and then edges between them. The graph keeps only the
 * node list; each edge lives in the out-list of its start node and the in-list of its end node.
 * Nodes must be made first, since addEdge takes nodes rather than user objects.
 */
package com.sun.jade.apps.topology.graph.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * A directed topology graph: devices as nodes, links between their ports as edges.
 */
public class Graph implements Serializable {

    private List nodes = new ArrayList();

    /**
     * @return the nodes, in the order added
     */
    public Iterator nodes() {
        return nodes.iterator();
    }

    public BasicNode addNode(Object userObject) {
        BasicNode node = new BasicNode(userObject);
        nodes.add(node);
        return node;
    }

    /**
     * Adds an edge from one node to another.
     */
    public BasicEdge addEdge(BasicNode from, BasicNode to, Object userObject) {
        BasicEdge edge = new BasicEdge(from, to, userObject);
        from.outEdges.add(edge);
        to.inEdges.add(edge);
        return edge;
    }
}
