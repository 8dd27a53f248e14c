/*
 * Models one port of a device as a domain object, reading its WWN, node WWN, type and asset/health
 * properties from the port's MF and MSE through MFUtil. Its identity is the port WWN, parented to
 * the owner's identity when the owner is Identifiable. Attached ports are found in a topology
 * graph shared by all instances: the node whose MF name matches this port's MF is located, its
 * outgoing and incoming edges are filtered by this port's MSE identity, and a new PortImpl is
 * built for the far end of each match. The topology service and graph are cached in static fields
 * under two locks, and the graph is refetched only when the service reports a newer update.
 */
package com.sun.netstorage.mgmt.esm.logic.domainmodel.impl.domainobjects;

import com.sun.jade.apps.topology.EdgeUserObject;
import com.sun.jade.apps.topology.IdResolver;
import com.sun.jade.apps.topology.TopologyService;
import com.sun.jade.apps.topology.graph.model.BasicEdge;
import com.sun.jade.apps.topology.graph.model.BasicNode;
import com.sun.jade.apps.topology.graph.model.Graph;
import com.sun.jade.cim.util.ReferenceForMSE;
import com.sun.jade.logic.mf.MF;
import com.sun.jade.ui.topology.TopologyNode;
import com.sun.netstorage.mgmt.esm.logic.domainmodel.api.DomainModelAccessException;
import com.sun.netstorage.mgmt.esm.logic.domainmodel.api.DomainModelFacility;
import com.sun.netstorage.mgmt.esm.logic.domainmodel.api.Identifiable;
import com.sun.netstorage.mgmt.esm.logic.domainmodel.api.Port;
import com.sun.netstorage.mgmt.esm.logic.domainmodel.api.ToplevelObject;
import com.sun.netstorage.mgmt.esm.logic.domainmodel.api.WWN;
import com.sun.netstorage.mgmt.esm.logic.identity.api.Identity;
import com.sun.netstorage.mgmt.esm.logic.identity.api.IdentityException;
import com.sun.netstorage.mgmt.esm.logic.identity.api.IdentityType;
import com.sun.netstorage.mgmt.esm.logic.registry.api.RMIRegistryFacility;
import com.sun.netstorage.mgmt.esm.util.trace.StackTrace;

import java.rmi.NotBoundException;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;
import java.util.logging.Level;

import org.jini.project.component.TraceFacility;

public class PortImpl implements Port {
        /**
         * Built from the port WWN in the constructor. When no WWN could be read it holds the all-F
         * WWN string, so every such port has the same identity value.
         */
        private final Identity id;
        /**
         * Device given to the constructor; never null, and used as the identity parent when it is
         * Identifiable.
         */
        protected final Object owner;
        protected final MF mf;
        protected final ReferenceForMSE portMSE;
        private final TraceFacility.TraceOut traceOut;

        private static final String PROP_WWN = "port.wwn";
        private static final String PROP_NODEWWN = "port.nwwn";
        private static final String PROP_PORTTYPE = "port.type";

        /**
         * Remote topology service cached for every PortImpl. It is reset to null after a lookup or
         * graph failure, so the next call performs a fresh registry lookup.
         */
        private static TopologyService topologyService = null;
        /**
         * Cached topology graph, replaced by getTopoGraph when it is null or graphIsOld reports a
         * newer update on the service.
         */
        private static Graph topologyGraph = null;
        private static final String TOPOSVC_KEY =
                "com.sun.jade.apps.topology";
        /**
         * Guards topologyService. getTopoGraph takes graphLock first and then svcLock, and no path
         * takes them the other way round.
         */
        private static final Object svcLock = new Object();
        /**
         * Time of the last graph fetch in milliseconds, compared against the service's last update
         * time.
         */
        private static long lastGraphRetrieval;
        private static final Object graphLock = new Object();
        /**
         * Time of the last check that found the graph stale. It starts at 0, so the first
         * staleness check always queries the service.
         */
        private static long lastCheck = 0;
        /** Time in milliseconds. */
        private static final int GRAPH_RETRIEVAL_REFRACTORY_TIME = 30 *1000;

	/**
	 * Constructor.
	 *
	 * @param owner
	 *      The object to which the port connects physically.
	 *      This value cannot be null.
	 * @param mf
	 *      The MF associated with the port.  This value cannot be null.
	 * @param mse
	 *      The MSE associated with the port.  This value cannot be null.
	 * @exception IllegalArgumentException
	 *      The owner object, MF or MSE was null.
	 */
	public PortImpl(Object owner, MF mf, ReferenceForMSE mse) {
		if (owner == null) {
			throw new IllegalArgumentException("owner == null");
		}

                if (mf == null) {
                        throw new IllegalArgumentException("mf == null");
                }

                if (mse == null) {
                        throw new IllegalArgumentException("mse == null");
                }

                this.owner = owner;
                this.mf = mf;
                this.portMSE = mse;
                traceOut = TraceFacility.Singleton.get().getTracer(
                        getClass().getPackage());
                // mf and portMSE must already be assigned here, because getWWN reads the port's
                // asset properties through them. A missing or unparsable WWN yields the all-F
                // fallback instead of an exception.
                id = new Identity(getWWN().toString(),
                                IdentityType.WWN);


                // When the owner carries an Identity, it becomes this port's parent identity. Any
                // failure while setting it is ignored and construction still succeeds.
                if (owner instanceof Identifiable) {
                        try {
                                id.setParent(((Identifiable)owner).getIdentity());
                        } catch (Exception ex) {
                                // do we care about this type of exception?
                        }
                }
        }
	
	/**
	 * Gets the Identity for this host port.
	 *
	 * @return The Identity for this host port.  The returned value
	 *      cannot be null.
	 */
	public Identity getIdentity() {
		return id;
	}

	/**
	 * Gets the properties for this host port that relate to health.
	 *
	 * @return A list of the health properties for this host port.
	 *      The returned value will not be null.
	 */
	public Properties getHealthProperties() {
		// portMSE is never null, so MFUtil returns the port's own Health view rather than the
		// MF-level one.
		return MFUtil.getPropertiesFromMF(mf, portMSE, "Health", null);
	}

	/**
	 * Gets the properties affiliated with the host port.
	 *
	 * @return The properties for the host port.
	 *      The return value will not be null.
	 */
	public Properties getProperties() {
		return MFUtil.getPropertiesFromMF(mf, portMSE, "Asset", null);
	}

	/**
	 * Gets the other host ports attached to this host port, if any.
	 *
	 * @return An array of the other host ports.  This value
	 *	will not be null, but it may be an array that has length equal
	 * 	to zero, if there are no other host ports attached to this one.
	 */
	public Port[] getAttachedPorts() {
               trace("getAttachedPorts", "Beginning attached ports...", null);
                // returns other ports to which this HostPort is connected
                Graph g = null;
                // A missing registry binding or a remote failure clears the cached service so the
                // next call looks it up again. This call then returns an empty array.
                try {
                        g = getTopoGraph();
                        trace("getAttachedPorts",
                                        "Got topology service graph.", null);

                } catch (NotBoundException e) {
                        trace("getAttachedPorts",
                                        "Could not get topology service.", e);
                        setTopologyService(null); // Force another lookup next time
                        return new Port[0];
                } catch (RemoteException e) {
                        trace("getAttachedPorts",
                                        "Could not get topology service.", e);
                        setTopologyService(null); // Force another lookup next time
                        return new Port[0];
                }
                // Scans nodes until the first one whose MF name equals this port's MF name. Only
                // that node's edges are examined, and later nodes are not visited.
                Iterator it = g.nodes();
               //outEdges/inEdges: Edges going out/in
               // from/to this HostPort to/from other ports, if any.
                List outEdges = null, inEdges=null;
                boolean nodeFound = false;
                trace("getAttachedPorts", "Beginning node search...", null);
                while (it.hasNext() && nodeFound==false) {
                        BasicNode n = (BasicNode) it.next();
                        TopologyNode tn = (TopologyNode) n.getUserObject();
                        MF ten;
                        ten = tn.getMF(); //MF corresponding to the node
                        // A RemoteException while reading a name is traced, and the scan moves on
                        // to the next node.
                        try {
                                String nname = ten.getName();
                                if (mf.getName().equals(nname)) {
                                        trace("getAttachedPorts","Found a matching MF! :"+nname, null);
                                        nodeFound = true;
                                        trace("getAttachedPorts","Beginning edge search...",null);
                                        outEdges = getOutEdgesForPort(n.outEdges());
                                       inEdges = getInEdgesForPort(n.inEdges());
                                }
			} catch (RemoteException re) {
                                trace("getAttachedPorts","Getting edges failed",re);
			}
		} // while (it.hasNext)
                // outEdges and inEdges are assigned only when a node matched, so this early return
                // keeps them from being used while null.
                if (!nodeFound) {
                        trace("getAttachedPorts","No matching nodes found. Returning.",null);
                        return new Port[0];
                }

                // Outgoing edges give the far end from mf2/mse2 and incoming edges from mf1/mse1.
                // The result keeps that order, with out-edge ports first.
                int totSize = outEdges.size() + inEdges.size();
                List returnList = new ArrayList(totSize);
                returnList.addAll(buildPortObjectsForOutEdges(outEdges));
                returnList.addAll(buildPortObjectsForInEdges(inEdges));

                Port[] attachedPorts = (Port[])returnList.toArray(new Port[0]);
		return (attachedPorts);
	}

        /**
         * Turns each outgoing edge into a PortImpl for its destination end, with the owning domain
         * object looked up by the identity of that end's MF. Edges whose domain object or identity
         * cannot be resolved are traced and dropped, so the result can be shorter than the input.
         */
        private List buildPortObjectsForOutEdges(List edgesList) {
                List returnList = new ArrayList(edgesList.size());
                DomainModelFacility dm = DomainModelFacility.Singleton.get();
                Iterator it = edgesList.iterator();
                trace("getAttachedPorts",
                        "Building Port objects for outEdges...",
                        null);
                while (it.hasNext()) {
                        EdgeUserObject euo = (EdgeUserObject) it.next();
                        MF mf2 = euo.mf2;
                        try {
                                trace("getAttachedPorts",
                                        "Getting domain object, MF, and MSE.",
                                        null);
                                ToplevelObject hbaOwner =
                                        dm.getObject(IdResolver.getId(mf2));
                                ReferenceForMSE mse2 = euo.mse2;
                                Port newPort =
                                        new PortImpl(hbaOwner, mf2, mse2);
                                returnList.add(newPort);
                        } catch (DomainModelAccessException dme) {
                                trace("getAttachedPorts",
                                        "Getting domain object failed",
                                        dme);
                        } catch (IdentityException ie) {
                               trace("getAttachedPorts",
                                        "Getting Identity for domain object failed",
                                        ie);
                        }
                } //while

                return returnList;

        }

        /**
         * Works like buildPortObjectsForOutEdges for incoming edges, using the source end (mf1,
         * mse1) as the attached port.
         */
        private List buildPortObjectsForInEdges(List edgesList) {
                List returnList = new ArrayList(edgesList.size());
                DomainModelFacility dm = DomainModelFacility.Singleton.get();
                Iterator it = edgesList.iterator();
                trace("getAttachedPorts",
                        "Building Port objects for inEdges...",
                        null);
                while (it.hasNext()) {
                        EdgeUserObject euo = (EdgeUserObject) it.next();
                        MF mf2 = euo.mf1;
                        try {
                                trace("getAttachedPorts",
                                        "Getting domain object, MF, and MSE.",
                                        null);
                               ToplevelObject hbaOwner =
                                        dm.getObject(IdResolver.getId(mf2));
                                ReferenceForMSE mse2 = euo.mse1;
                                Port newPort =
                                        new PortImpl(hbaOwner, mf2, mse2);
                                returnList.add(newPort);
                        } catch (DomainModelAccessException dme) {
                                trace("getAttachedPorts",
                                        "Getting domain object failed",
                                        dme);
                        } catch (IdentityException ie) {
                               trace("getAttachedPorts",
                                        "Getting Identity for domain object failed",
                                        ie);
                        }
                } //while
                trace("getAttachedPorts", "AttachedPorts: add done!", null);
                return returnList;
        }

        /**
         * Keeps the edges whose source MSE identity equals this port's MSE identity, which are the
         * edges leaving this port. Edges of sibling ports on the same node are skipped. For
         * example, if a node has edges from ports A and B, a call on A returns only A's edges.
         */
        private List getOutEdgesForPort(Iterator ei) {
                List edgeList = new ArrayList();
                trace("getAttachedPorts", "Beginning edge search...", null);
                while (ei.hasNext()) {
                        EdgeUserObject curEuo =
                                (EdgeUserObject) ((BasicEdge) ei.next()).getUserObject();
                        trace("getAttachedPorts",
                                        "Comparing["+curEuo.mse1.getIdentity()+
                                        "]and["+portMSE.getIdentity()+"]",
                                        null);
                        if (curEuo.mse1.getIdentity().equals(portMSE.getIdentity())) { //an outgoing edge.
                                trace("getAttachedPorts","Found a matching Edge MSE! ...",null);
                                edgeList.add(curEuo);
                        }
                } //while
                return edgeList;
        }

        /**
         * Applies the same filter to incoming edges, matching on the destination MSE (mse2)
         * instead of the source.
         */
        private List getInEdgesForPort(Iterator ei) {
                List edgeList = new ArrayList();
                trace("getAttachedPorts", "Beginning edge search...", null);
                while (ei.hasNext()) {
                        EdgeUserObject curEuo =
                                (EdgeUserObject) ((BasicEdge) ei.next()).getUserObject();
                        trace("getAttachedPorts",
                                        "Comparing["+curEuo.mse2.getIdentity()+
                                        "]and["+portMSE.getIdentity()+"]",
                                        null);
                        if (curEuo.mse2.getIdentity().equals(portMSE.getIdentity())) { //an incoming edge.
                                trace("getAttachedPorts","Found a matching Edge MSE! ...",null);
                                edgeList.add(curEuo);
                        }
                } //while
                return edgeList;
        }

	/**
	 * Gets the device to which the port is physically connected.
	 *
	 * @return The owner object given to the constructor.  The returned
	 *     value will not be null.
	 */
	public Object getContainingSystem() {
		return owner;
	}

	/**
	 * Gets the node wwn of the port.
	 *
	 * @return The node WWN, or null if it could not be determined.
	 */
	public WWN getNodeWWN() {
		WWN ret = null;

		// Any exception while reading or parsing the node WWN property is swallowed, and null is
		// returned.
		try {
			String wwn = getProperties().getProperty(PROP_NODEWWN);
			ret = new WWN(wwn);

		} catch (Exception e) {

		}

		return ret;
	}

	/**
	 * Gets the wwn of the port.
	 *
	 * @return The WWN.  If none is found, this method will
	 *	return a WWN value of 0xffffffffffffffff.
	 */
	public WWN getWWN() {
		WWN ret = null;

		// Unlike getNodeWWN, a failure here falls back to the all-F WWN. The constructor builds
		// the identity from this value and needs a non-null result.
		try {
			String wwn = getProperties().getProperty(PROP_WWN);
			ret = new WWN(wwn);

		} catch (Exception e) {
			// just in case
			ret = new WWN("FFFFFFFFFFFFFFFF");
		}

		return ret;
	}

	/** Gets the type of the port.
	 *
	 * @return Port type
	 */
	public String getType() {
		// Null when the asset properties have no port.type entry.
		String ret = getProperties().getProperty(PROP_PORTTYPE);
		return ret;
	}

	/** Gets the index of the port within the chassis.
	 *
	 * @return Always -1.
	 */
	public int getNumber() {
		return (-1);
	}
        
        /**
         * Performs the registry lookup only when no service is cached. All callers share the same
         * instance until setTopologyService(null) clears it.
         */
        private static TopologyService getTopologyService()
                        throws NotBoundException, RemoteException {
                synchronized (svcLock) {
                        if (topologyService == null) {
                                topologyService = (TopologyService) RMIRegistryFacility.Singleton.get()
                                        .lookup(TOPOSVC_KEY);
                        }

                        return topologyService;
                }
        }

        

        private static void setTopologyService(TopologyService ts) {
                synchronized (svcLock) {
                        topologyService = ts;
                }
        }

        

        /**
         * Refetches the whole graph from the service when none is cached or a newer update exists,
         * so the first call always fetches. Holding graphLock keeps concurrent callers from
         * fetching it twice.
         */
        private static Graph getTopoGraph()
                        throws NotBoundException, RemoteException {
                synchronized (graphLock) {
                        if (topologyGraph == null || graphIsOld()) {
                                topologyGraph =
                                        getTopologyService().getGraph();
                                lastGraphRetrieval = System.currentTimeMillis();
                        }
                }
                return topologyGraph;
        }

        /**
         * Returns true only if at least 30000 ms have passed since lastCheck and the service
         * reports an update later than the last fetch. Example: with lastGraphRetrieval 100000, a
         * service update at 120000 and lastCheck far in the past, it returns true and sets
         * lastCheck. A call 10000 ms later then returns false without asking the service.
         */
        private static boolean graphIsOld()
                        throws NotBoundException, RemoteException {
                long now = System.currentTimeMillis();
                if (now - lastCheck <
                                GRAPH_RETRIEVAL_REFRACTORY_TIME) {
                        return (false);
                }
                long lastUpdate =
                        getTopologyService().getLastUpdateTime();
                boolean ret = false;
                // lastCheck advances only when the graph is found stale. While no newer update
                // exists, every call outside the 30000 ms window queries the service.
                if (lastGraphRetrieval < lastUpdate ) {
                        lastCheck = now;
                        ret = true;
                }
                return (ret);
         }


        /**
         * Writes the message at FINE and, when a throwable is given, writes its stack trace as a
         * second FINE entry. Nothing is written while tracing is off.
         */
        protected void trace(String method, String msg, Throwable t) {
                if (traceOut.on()) {
                        traceOut.trace(
                                Level.FINE,
                                CLASSNAME,
                                method,
                                msg);

                        if (t != null) {
                                traceOut.trace(Level.FINE,
                                        CLASSNAME,
                                        method, StackTrace.asString(t));
                        }
                }
        }

        /**
         * Turns a missing class into NoClassDefFoundError, so this can run in a static initializer
         * without throwing a checked exception.
         */
        static Class classForName(String className) {
                try {
                        return Class.forName(className);
                } catch (ClassNotFoundException ex) {
                        throw new NoClassDefFoundError(
                                ex.getMessage());
                }
        }

        static Class portImplClass;

        /**
         * portImplClass is still null during static initialization. This therefore loads PortImpl
         * by name, caches the Class and uses its fully qualified name for trace entries.
         */
        private static final String CLASSNAME = (portImplClass == null ?
                (portImplClass = classForName(
                        "com.sun.netstorage.mgmt.esm.logic.domainmodel."+
                        "impl.domainobjects.PortImpl")) :
                portImplClass).getName();

}
