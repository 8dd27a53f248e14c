package com.sun.netstorage.mgmt.esm.logic.domainmodel.impl.domainobjects;

import com.sun.jade.apps.topology.lib.TopologyHelper;
import com.sun.jade.cim.util.ReferenceForMSE;
import com.sun.jade.logic.mf.MF;
import com.sun.jade.ui.topology.tree.Tree;
import com.sun.jade.ui.topology.tree.TreeNode;
import com.sun.netstorage.mgmt.esm.logic.domainmodel.api.FRU;
import com.sun.netstorage.mgmt.esm.logic.domainmodel.api.HBA;
import com.sun.netstorage.mgmt.esm.logic.domainmodel.api.Port;
import com.sun.netstorage.mgmt.esm.logic.identity.api.DeviceFlavor;
import com.sun.netstorage.mgmt.esm.logic.identity.api.DeviceType;
import com.sun.netstorage.mgmt.esm.logic.identity.api.ElementType;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;

/**
 * The implemenattion object for a HBA.
 */
public class HBAImpl implements HBA {

    /** The MF for the host containing this HBA. */
    private final MF hostMF;

    /** The MSE represented as the HBA. */
    private final ReferenceForMSE hbaMSE;

    /** The Name property. */
    private static final String PROP_NAME = 
        "StorAdeHBA_FibreChannelAdapter.Name";

    /** The HBA model property name. */
    private static final String PROP_MODEL = "fru.model";

    /** The HBA vendor property name. */
    private static final String PROP_VENDOR = "fru.vendor";

    /** The HBA version property name. */
    private static final String PROP_VERSION = "fru.version";

    /** service helper key for lookup. */
    private static final String TOPOSVC_KEY =
        "com.sun.jade.apps.topology.lib.TopologyHelper";

    /**
     * Constructor implementation.
     * 
     * @param mf MF of the host with which the HBA is associated
     * @param mse Referenceformse
     */
    public HBAImpl(MF mf, ReferenceForMSE mse) {
        // Both references are required because every getter and equals, hashCode and toString use
        // them directly.
        if (mf == null) {
            throw new IllegalArgumentException("mf == null");
        }

        if (mse == null) {
            throw new IllegalArgumentException("mse == null");
        }

        this.hostMF = mf;
        this.hbaMSE = mse;
    }

    /**
     * Gets runtime health information for the object.
     * 
     * @return Properties
     */
    public Properties getHealthProperties() {
        // Health and asset data come from the host's MF, scoped to this HBA's MSE by category.
        return MFUtil.getPropertiesFromMF(this.hostMF, this.hbaMSE, 
            "Health", null);
    }

    /**
     * Get properties of hba.
     * 
     * @return Properties
     */
    public Properties getProperties() {
        return MFUtil.getPropertiesFromMF(this.hostMF, this.hbaMSE, "Asset",
            null);
    }

    /**
     * The MF with which this HBA is associated.
     * 
     * @return MF
     */
    public MF getAssociatedMF() {
        return this.hostMF;
    }

    /**
     * Gets the FRUs for this hba.
     * 
     * @return FRU[]
     */
    public FRU[] getFRUs() {
        // TODO: placeholder
        return new FRU[0];
    }

    /**
     * Gets the model of this HBA.
     * 
     * @return String
     */
    public String getModel() {
        // A missing key yields "" instead of null. Vendor and version follow the same rule.
        String result = getProperties().getProperty(HBAImpl.PROP_MODEL);
        if (result != null) {
            return result;
        } else {
            return "";
        }
    }

    /**
     * Gets the name of this HBA.
     * 
     * @return String
     */
    public String getName() {
        // Unlike the other getters, this one has no "" fallback, so it returns null when the
        // property is missing.
        String name = this.getProperties().getProperty(PROP_NAME);
        return name;
    }

    /**
     * Gets completed entity type for this HBA.
     * 
     * @return ElementType -the ACTUAL type of the device.
     */
    public ElementType getType() {
        // Vendor and model are "" when absent, so the type lookup always receives non-null
        // strings.
        return DeviceType.getInstance(DeviceFlavor.HBA,
            this.getVendor(), this.getModel());
    }

    /**
     * Gets the vendor name of this HBA.
     * 
     * @return String
     */
    public String getVendor() {
        String result = getProperties().getProperty(HBAImpl.PROP_VENDOR);
        if (result != null) {
            return result;
        } else {
            return "";
        }
    }

    /**
     * Gets the version of this HBA.
     * 
     * @return String
     */
    public String getVersion() {
        String result = getProperties().getProperty(HBAImpl.PROP_VERSION);
        if (result != null) {
            return result;
        } else {
            return "";
        }
    }

    /**
     * Gets all the Ports associated with this HBA.
     * 
     * @return the ports
     */
    public Port[] getPorts() {
        List ports = new ArrayList();

        // inspect the topology tree and find the ports attached to the hba
        TopologyHelper topologyService = null;
        Tree hbaTree = null;

        try {
            // The topology tree is obtained through the host MF's service helper. A null helper or
            // a null tree gives an empty array.
            topologyService = (TopologyHelper) this.hostMF
                .getServiceHelper(TOPOSVC_KEY);
            if (topologyService != null) {
                hbaTree = topologyService.getTree();
                if (hbaTree != null) {
                    // Only root nodes are compared. The first root whose MSE equals this HBA's MSE
                    // is expanded, and then the loop stops.
                    for (Iterator i = hbaTree.getRoots(); (i != null)
                        && i.hasNext();) {
                        TreeNode tn = (TreeNode) i.next();
                        ReferenceForMSE mse = 
                            (ReferenceForMSE) tn.getUserObject();
                        // The known non-null MSE is on the left, so a root with a null user object
                        // simply fails to match.
                        if (hbaMSE.equals(mse)) {
                            getPorts(tn, ports);
                            break;
                        }
                    }
                }
            }
        } catch (RemoteException e) {
            // no ports can be retrieved; return what was found
        }
        // On a RemoteException the result holds whatever was collected before it, possibly
        // nothing.
        return (Port[]) ports.toArray(new Port[0]);
    }

    /**
     * Get ports helper.
     * 
     * @param p TreeNode of hba
     * @param portList List of ports
     */
    private void getPorts(TreeNode p, List portList) {
        // Only direct children of the HBA node are checked, not deeper levels.
        for (Iterator i = p.getChildren(); (i != null) && (i.hasNext());) {
            TreeNode m = (TreeNode) i.next();

            ReferenceForMSE mse = (ReferenceForMSE) m.getUserObject();

            // only port type MSEs (types 11 and 5) become ports
            if ((mse.getType() == 11) || (mse.getType() == 5)) {
                // Each port is given this HBA and the host MF.
                portList.add(new PortImpl(this, this.hostMF, mse));
            }
        }
    }

    // Object implementation
    // ------------------------------------------------------------------------

    /**
     * Simple equals.
     * 
     * @param obj Object
     * @return boolean
     */
    public boolean equals(Object obj) {
        boolean result = false;
        HBAImpl thatGuy = null;
        try {
            thatGuy = (HBAImpl) obj;
            // Equality depends only on the MSE. A non-HBAImpl argument fails the cast and is
            // reported as unequal.
            result = thatGuy != null && hbaMSE.equals(thatGuy.hbaMSE);
        } catch (ClassCastException e) {
            result = false;
        }

        return result;
    }

    /**
     * Simple hashcode.
     * 
     * @return int
     */
    public int hashCode() {
        // The hash follows the MSE so that it agrees with equals.
        return hbaMSE.hashCode();
    }

    /**
     * Simple toString.
     * 
     * @return String
     */
    public String toString() {
        return hbaMSE.toString();
    }
}
