package com.sun.netstorage.mgmt.esm.logic.domainmodel.impl.domainobjects;

import com.sun.jade.logic.mf.MF;
import com.sun.netstorage.mgmt.esm.logic.device.component.array.api.VolumeResult;
import com.sun.netstorage.mgmt.esm.logic.domainmodel.api.StorageVolume;
import com.sun.netstorage.mgmt.esm.logic.domainmodel.api.VolumeOpResult;

/**
 * This is the object implementation of the VolumeOpResult interface.
 */
public class VolumeOpResultImpl implements VolumeOpResult {

    private static final String sccs_id =
    "@(#)VolumeOpResultImpl.java 1.1   03/09/29 SMI";

    /**
     * Stays null when the default constructor is used, and getVolume then returns null.
     */
    private StorageVolume volume;

    /**
     * Default Constructor
     *
     */
    public VolumeOpResultImpl() {
    }

    /**
     * Constructor taking the resulting volume.
     *
     * @param volume Volume of the result
     *
     * @exception IllegalArgumentException if volume == null
     */
    public VolumeOpResultImpl(StorageVolume volume) {
        if (volume == null) throw new IllegalArgumentException("volume == null");
        this.volume = volume;
    }

    /**
     * Get the volume in question
     *
     * @return The volume in question
     */
    public StorageVolume getVolume() {
        return this.volume;
    }

    /**
     * This is what I'll basically always use to convert the objects
     *
     * @param array Array on which this volume resides
     * @param result Volume's Op Result Bean equivalent
     *
     * @return Converted Volume Op Result Bean
     */
    protected static VolumeOpResult volumeResultConverter(
            MF array,
            VolumeResult result) {
        // A null result, or a null bean inside it, throws NullPointerException. Otherwise the
        // converted volume is never null, so the constructor's null check cannot fire on this
        // path.
        StorageVolume volume = VolumeImpl.volumeBeanConverter(array,
                result.getVolume());
        return new VolumeOpResultImpl(volume);
    }
}
