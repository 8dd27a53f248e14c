/*
 * Serializable wrapper returned by `ArrayHelper.createVolume`, holding the bean of the new volume,
 * whose object path the map and mask calls take.
 */
package com.sun.netstorage.mgmt.esm.logic.device.component.array.api;

import java.io.Serializable;

/**
 * The result of a volume's creation: the volume created.
 */
public class VolumeResult implements Serializable {

    static final long serialVersionUID = -8113915207766310248L;

    private final VolumeBean myVolume;

    public VolumeResult(VolumeBean theVolume) {
        myVolume = theVolume;
    }

    public VolumeBean getVolume() {
        return myVolume;
    }
}
