/*
 * Holds the topology data for one end point: its MF, MSE reference, zones, id, status and type.
 * The MF is transient, so writeObject records the MF's device key and properties just before
 * default serialization. readObject then rebuilds the MF from them through DeviceManagementUtil,
 * and if the rebuild fails, mf comes back null.
 */
package com.sun.jade.apps.topology;

import com.sun.jade.cim.util.ReferenceForMSE;
import com.sun.jade.logic.mf.MF;
import com.sun.jade.services.device.DeviceManagementUtil;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Properties;

/**
 * User's Object for end points
 */
public class EndPointUserObject implements Serializable {

    // MF associated with the end point
    private transient MF mf;

    // MSE object of the end point
    private ReferenceForMSE mse;

    // zones for which this end point belongs to
    private String[] zones;

    // device id
    private String id;

    // device status
    private int status;

    // device type
    private String type;

    /**
     * This holds the device key of mf as it was when the object was last serialized. It is set
     * only in writeObject.
     */
    private String mfKey;

    /**
     * This holds a snapshot of mf's properties taken in writeObject. readObject passes it with the
     * key to rebuild the MF.
     */
    private Properties mfProp;

    public static final String
                 sccs_id = "@(#)EndPointUserObject.java\t1.5 09/24/03 SMI";

    /**
     * Every argument is stored as given. The zones array is kept by reference, so later changes to
     * the caller's array show here.
     */
    public EndPointUserObject(MF mf,
			      ReferenceForMSE mse,
			      String[] zones,
			      String id,
			      int status,
			      String type) {
	this.mf = mf;
	this.mse = mse;
	this.zones = zones;
	this.id = id;
	this.status = status;
	this.type = type;
    }

    public void setMf(MF mf) {
	this.mf = mf;
    }

    public MF getMf() {
	return mf;
    }

    public void setMse(ReferenceForMSE mse) {
	this.mse = mse;
    }

    public ReferenceForMSE getMse() {
	return mse;
    }

    public void setZones(String[] zones) {
	this.zones = zones;
    }

    public String[] getZones() {
	return zones;
    }
    
    public void setId(String id) {
	this.id = id;
    }

    public String getId() {
	return id;
    }

    public void setStatus(int status) {
	this.status = status;
    }

    public int getStatus() {
	return status;
    }

    public void setType(String type) {
	this.type = type;
    }

    public String getType() {
	return type;
    }

    /**
     * The key and properties are taken just before the default write, because mf is transient.
     */
    private void writeObject(ObjectOutputStream s) throws IOException {
	mfKey = getMFKey(mf);
	mfProp = (mf == null) ? null : mf.getProperties();
	s.defaultWriteObject();
    }

    private void readObject(ObjectInputStream s) throws IOException, ClassNotFoundException {
	s.defaultReadObject();
	// This has to come after defaultReadObject, which restores mfKey and mfProp. A null or failed
	// rebuild leaves mf null.
	mf = getMF(mfKey, mfProp);
    }

    /**
     * A failure to get the key is swallowed and gives null, so serialization goes on without a
     * key.
     */
    private String getMFKey(MF mf) {
	try {
	    return DeviceManagementUtil.getDeviceKey(mf);
	} catch (Exception e) {
	    return null;
	}
    }

    /**
     * Any exception from DeviceManagementUtil.getInstance is swallowed and gives null rather than
     * failing deserialization.
     */
    private MF getMF(String key, Properties props) {
	try {
	    return DeviceManagementUtil.getInstance(key, props);
	} catch (Exception e) {
	    return null;
	}
    }
}
