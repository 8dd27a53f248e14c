package com.sun.jade.apps.topology;

import com.sun.jade.apps.topology.graph.model.BasicEdge;
import com.sun.jade.cim.bean.CIM_ProtocolEndpoint;
import com.sun.jade.cim.bean.NWS_DirectLink;
import com.sun.jade.cim.util.CIMBeanIdentityUtil;
import com.sun.jade.cim.util.ReferenceForMSE;
import com.sun.jade.event.NSMEvent;
import com.sun.jade.logic.mf.MF;
import com.sun.jade.services.device.DeviceManagementUtil;
import com.sun.jade.util.log.Report;
import com.sun.netstorage.mgmt.esm.logic.identity.api.Identity;
import com.sun.netstorage.mgmt.esm.logic.identity.api.IdentityType;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Properties;

/**
 * Users object to store edge information
 */
public class EdgeUserObject implements Serializable {

    // edge status values
    public static int UNKNOWN = 0;
    public static int ACTIVE = 1;
    public static int DEAD = 2;

    // edge status
    public int status = ACTIVE;
    // edge type
    String type;

    // MF for the device at end1 of the edge; transient, rebuilt from its
    // key and properties when deserialized
    public transient MF mf1;

    // MSE model for the device associated with the edge
    public ReferenceForMSE mse1;

    // zones for which the edge belongs to at end1
    public String[] zones1;

    // MF for the device at end2 of the edge
    public transient MF mf2;

    // MSE model for the device associated with the edge
    public ReferenceForMSE mse2;

    // zones for which the edge belongs to at end2
    public String[] zones2;

    String id1; // wwn at end1 port

    String id2; // wwn at end2 port

    // in/out port ID to identify graph edge
    String c1OutId;
    String c1InId;
    String c2OutId;
    String c2InId;

    // graph edge
    public BasicEdge basicEdge;

    public NSMEvent event = null;

    /**
     * These fields carry each MF's key and properties through serialization in place of the
     * transient mf1 and mf2.
     */
    private String mf1Key;
    private Properties mf1Props;
    private String mf2Key;
    private Properties mf2Props;

    /**
     * Endpoints are named by the in-port id of each end.
     */
    public CIM_ProtocolEndpoint getEndpint1ModelBean() {
	return getEndpointModelBean(mf1, c1InId);
    }

    public CIM_ProtocolEndpoint getEndpint2ModelBean() {
	return getEndpointModelBean(mf2, c2InId);
    }

    /**
     * If mf is null or its getters throw, the system name and class stay empty. The endpoint is
     * still built, named by id in WWN format.
     */
    private CIM_ProtocolEndpoint
	getEndpointModelBean(final MF mf, final String id)
    {
	String systemClass = "";
	String systemName = "";
	try {
	    if (mf != null) {
		systemName = mf.getName();
		systemClass = mf.getClassName();
	    }
	} catch (Exception e) {
	    Report.error.log(e, "Cannot get mf info");
	}
	CIM_ProtocolEndpoint mep = new CIM_ProtocolEndpoint();
	mep.setCreationClassName("CIM_ProtocolEndpoint");
	mep.setName(id);
	mep.setNameFormat("WWN");
	mep.setProtocolType("Fibre Channel");
	mep.setSystemCreationClassName(systemClass);
	mep.setSystemName(systemName);
	return mep;
    }

    public NWS_DirectLink getLinkModelBean() {
	CIM_ProtocolEndpoint pe1 = getEndpint1ModelBean();
	CIM_ProtocolEndpoint pe2 = getEndpint2ModelBean();
	NWS_DirectLink link = new NWS_DirectLink();
	link.setType("FC");
	// Any status other than DEAD or ACTIVE is reported as "Unknown".
	if (status == DEAD) {
	    link.setState("Dead");
	} else if (status == ACTIVE) {
	    link.setState("Active");
	} else {
	    link.setState("Unknown");
	}
	// End1 is always the antecedent and end2 the dependent, so swapping the ends gives a different
	// link.
	link.setAntecedent(pe1.getCIMObjectPath());
	link.setDependent(pe2.getCIMObjectPath());
	return link;
    }

    public Identity getIdentity() {
	return new Identity(CIMBeanIdentityUtil.getEventSubject(getLinkModelBean()),
			    IdentityType.COP);
    }

    /**
     * This is a shallow copy: the zone arrays, MFs, MSE references, edge and event are shared with
     * the original. The serialization key and properties fields are not copied.
     */
    public Object clone() {
	EdgeUserObject obj = new EdgeUserObject();
	obj.status = status;
	obj.type = type;
	obj.mf1 = mf1;
	obj.mse1 = mse1;
	obj.zones1 = zones1;
	obj.mf2 = mf2;
	obj.mse2 = mse2;
	obj.zones2 = zones2;
	obj.id1 = id1;
	obj.id2 = id2;
	obj.c1OutId = c1OutId;
	obj.c1InId = c1InId;
	obj.c2OutId = c2OutId;
	obj.c2InId = c2InId;
	obj.basicEdge = basicEdge;
	obj.event = event;
	return obj;
    }

    /**
     * The keys and properties are captured just before the default write, because mf1 and mf2
     * themselves are transient.
     */
    private void writeObject(ObjectOutputStream s) throws IOException {
	mf1Key = getMFKey(mf1);
	mf1Props = (mf1 == null) ? null : mf1.getProperties();
	mf2Key = getMFKey(mf2);
	mf2Props = (mf2 == null) ? null : mf2.getProperties();
	s.defaultWriteObject();
    }

    private void readObject(ObjectInputStream s) throws IOException, ClassNotFoundException {
	s.defaultReadObject();
	// If rebuilding an MF throws, that field is left null.
	mf1 = getMF(mf1Key, mf1Props);
	mf2 = getMF(mf2Key, mf2Props);
    }

    /**
     * Any lookup failure yields a null key rather than aborting serialization.
     */
    private String getMFKey(MF mf) {
	try {
	    return DeviceManagementUtil.getDeviceKey(mf);
	} catch (Exception e) {
	    return null;
	}
    }

    private MF getMF(String key, Properties props) {
	try {
	    return DeviceManagementUtil.getInstance(key, props);
	} catch (Exception e) {
	    return null;
	}
    }
}
