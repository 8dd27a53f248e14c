/*
 * Immutable serializable port description returned by the provisioning service, for example as an
 * array's targets or a host's initiators. The three-argument constructor leaves the full name, HBA
 * WWN, switch and fabric null. `toString` gives "wwn (fabric, switch)" for list display.
 */
package com.sun.netstorage.mgmt.esm.logic.provisioning.api;

import com.sun.netstorage.mgmt.esm.logic.identity.api.Identity;

import java.io.Serializable;

/**
 * A port as the provisioning screens list it: identity, WWN, number, and
 * where known its full name, the HBA's WWN, its switch and fabric.
 */
public class PortInfo implements Serializable {

    static final long serialVersionUID = 8316447398471627731L;

    private final Identity myIdentity;
    private final String myWwn;
    /**
     * The port number is kept as text, exactly as the caller supplies it.
     */
    private final String myNumber;
    private final String myFullName;
    private final String myHbaWwpn;
    private final String mySwitchName;
    private final String myFabricName;

    public PortInfo(Identity theIdentity, String theWwn, String theNumber) {
        // Delegates so that every field is assigned in one place, with the four optional ones
        // null.
        this(theIdentity, theWwn, theNumber, null, null, null, null);
    }

    public PortInfo(Identity theIdentity, String theWwn, String theNumber, String theFullName,
                    String theHbaWwpn, String theSwitchName, String theFabricName) {
        myIdentity = theIdentity;
        myWwn = theWwn;
        myNumber = theNumber;
        myFullName = theFullName;
        myHbaWwpn = theHbaWwpn;
        mySwitchName = theSwitchName;
        myFabricName = theFabricName;
    }

    public Identity getIdentity() {
        return myIdentity;
    }

    public String getWWN() {
        return myWwn;
    }

    public String getNumber() {
        return myNumber;
    }

    public String getFullName() {
        return myFullName;
    }

    public String getHbaWwpn() {
        return myHbaWwpn;
    }

    public String getSwitchName() {
        return mySwitchName;
    }

    public String getFabricName() {
        return myFabricName;
    }

    public String toString() {
        // Null parts print as "null", e.g. a port with only WWN 210000e08b0a0b0c shows
        // "210000e08b0a0b0c (null, null)".
        return myWwn + " (" + myFabricName + ", " + mySwitchName + ")";
    }
}
