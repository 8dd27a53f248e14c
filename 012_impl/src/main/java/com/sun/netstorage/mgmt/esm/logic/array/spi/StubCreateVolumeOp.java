/*
 * Produces the same result shape as CreateVolumeOp without calling the service: perform ignores
 * its argument, even a null one, sets the fixed volume id, and returns a description in the real
 * op's form.
 */
package com.sun.netstorage.mgmt.esm.logic.array.spi;

import com.sun.netstorage.mgmt.esm.common.array.StorageSetting;
import com.sun.netstorage.mgmt.esm.logic.array.api.ArrayService;
import com.sun.netstorage.mgmt.esm.logic.identity.api.Identity;

/**
 * The volume creation of stub mode: it touches no array and names the
 * volume "stub-v0".
 */
public class StubCreateVolumeOp extends ArrayConfigOp {

    static final long serialVersionUID = -4002958117236716530L;

    private final long mySize;
    private final StorageSetting mySetting;
    private String myVolumeId;

    public StubCreateVolumeOp(Identity theTarget, long theSize, StorageSetting theSetting) {
        super(theTarget);
        mySize = theSize;
        mySetting = theSetting;
    }

    public String getVolumeId() {
        return myVolumeId;
    }

    /**
     * Declares no exception, since nothing here can fail; every run yields the same id.
     */
    public String perform(ArrayService theService) {
        myVolumeId = "stub-v0";
        return "volume " + myVolumeId + " (" + mySize + " bytes, " + mySetting + ") on "
            + getTarget();
    }
}
