/*
 * Wraps an MF so that a topology graph can be serialized. writeObject records the MF's device key
 * and properties just before default serialization, and readObject rebuilds the MF from them
 * through DeviceManagementUtil. A node whose MF cannot be rebuilt comes back with a null MF rather
 * than failing the read.
 */
package com.sun.jade.ui.topology;

import com.sun.jade.logic.mf.MF;
import com.sun.jade.services.device.DeviceManagementUtil;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Properties;

/**
 * The user object of a topology graph node: one device, by its MF. The MF is carried
 * through serialization by its key and properties, and found again among the installed
 * MFs when read.
 */
public class TopologyNode implements Serializable {

    /**
     * Transient: the MF itself is never written; only mfKey and mfProps travel.
     */
    private transient MF mf;
    private String mfKey;
    private Properties mfProps;

    public TopologyNode(MF mf) {
        this.mf = mf;
    }

    public MF getMF() {
        return mf;
    }

    private void writeObject(ObjectOutputStream s) throws IOException {
        // Refreshed on every write, so the stream carries the MF's key and properties as they are
        // at that moment.
        mfKey = (mf == null) ? null : DeviceManagementUtil.getDeviceKey(mf);
        mfProps = (mf == null) ? null : mf.getProperties();
        s.defaultWriteObject();
    }

    private void readObject(ObjectInputStream s) throws IOException, ClassNotFoundException {
        s.defaultReadObject();
        try {
            // Any exception here, not only an IOException, leaves the node with a null MF.
            mf = DeviceManagementUtil.getInstance(mfKey, mfProps);
        } catch (Exception e) {
            mf = null;
        }
    }
}
