/*
 * Creates one volume through createVolume and keeps the new volume's id as text in the op itself,
 * so the holder of this op can read it after perform returns.
 */
package com.sun.netstorage.mgmt.esm.logic.array.spi;

import com.sun.netstorage.mgmt.esm.common.array.StorageSetting;
import com.sun.netstorage.mgmt.esm.logic.array.api.ArrayService;
import com.sun.netstorage.mgmt.esm.logic.identity.api.Identity;

/**
 * The creation of one volume of a size and setting on an array.
 */
public class CreateVolumeOp extends ArrayConfigOp {

    static final long serialVersionUID = 2854318409650390177L;

    private final long mySize;
    private final StorageSetting mySetting;
    /**
     * Not final because perform fills it; it stays null if perform never ran, failed, or received
     * no identity from the service.
     */
    private String myVolumeId;

    /**
     * @param theTarget the array
     * @param theSize the volume's size in bytes
     * @param theSetting its setting
     */
    public CreateVolumeOp(Identity theTarget, long theSize, StorageSetting theSetting) {
        super(theTarget);
        mySize = theSize;
        mySetting = theSetting;
    }

    public long getSize() {
        return mySize;
    }

    public StorageSetting getSetting() {
        return mySetting;
    }

    /** @return the id of the volume created, or null before it is */
    public String getVolumeId() {
        return myVolumeId;
    }

    public String perform(ArrayService theService) throws Exception {
        Identity volume = theService.createVolume(getTarget(), mySize, mySetting);
        // A null identity from the service is kept as null, yet the description below still prints
        // it as "null".
        myVolumeId = (volume == null) ? null : volume.toString();
        return "volume " + myVolumeId + " (" + mySize + " bytes, " + mySetting + ") on "
            + getTarget();
    }
}
