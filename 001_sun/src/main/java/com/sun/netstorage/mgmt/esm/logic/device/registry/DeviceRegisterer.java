/*
 * Fills in a report tree's top node from the MF's properties. It reads them once, adds each
 * non-empty identity value the node lacks, then sets the node's type. The type combines the flavor
 * looked up in the device-type table by the "type" property with the configured vendor and model.
 */
package com.sun.netstorage.mgmt.esm.logic.device.registry;

import com.sun.jade.cim.util.CIMBeanNode;
import com.sun.jade.device.util.DevInfo;
import com.sun.jade.logic.mf.MF;
import com.sun.jade.util.log.Report;
import com.sun.netstorage.mgmt.esm.logic.identity.api.DeviceFlavor;
import com.sun.netstorage.mgmt.esm.logic.identity.api.DeviceType;
import com.sun.netstorage.mgmt.esm.logic.identity.api.ElementModel;
import com.sun.netstorage.mgmt.esm.logic.identity.api.ElementVendor;
import com.sun.netstorage.mgmt.esm.logic.identity.api.Identity;
import com.sun.netstorage.mgmt.esm.logic.identity.api.IdentityType;

import java.rmi.RemoteException;
import java.util.Properties;

/**
 * Registers a device in its report tree: gives the top node the device's
 * identities from its configuration (GUID, WWN and those of its WWN list,
 * IP address) and its type (the flavor is the device type's RESOURCE_TYPE
 * in the device-type table, vendor and model those configured), for the
 * persister to store.
 */
public class DeviceRegisterer {

    private MF mf;
    private CIMBeanNode node;

    public DeviceRegisterer(MF mf, CIMBeanNode node) {
        this.mf = mf;
        this.node = node;
    }

    public void register() {
        Properties props;
        try {
            // This is the only remote call. If it fails, the node is left untouched and the error
            // is logged.
            props = mf.getProperties();
        } catch (RemoteException e) {
            Report.error.log(e, "Unable to register device");
            return;
        }
        add(props.getProperty("GUID"), IdentityType.GUID);
        add(props.getProperty("wwn"), IdentityType.WWN);
        // Both the single "wwn" and every entry of "wwnList" are added as WWN identities.
        // Duplicates among them collapse in add.
        String[] wwns = new DeviceProperties(props).getWWNList();
        for (int i = 0; i < wwns.length; i++) {
            add(wwns[i], IdentityType.WWN);
        }
        add(props.getProperty("ipno"), IdentityType.IPV4);
        add(props.getProperty("logicalName"), IdentityType.DISPLAY_NAME);

        // getDeviceProperties never returns null, so this chain is safe for an unknown or missing
        // type. Such a type simply yields an empty table and a null flavor.
        String flavor = DevInfo.getDeviceProperties(props.getProperty("type"))
            .getProperty("RESOURCE_TYPE");
        String vendor = props.getProperty("VENDOR");
        String model = props.getProperty("MODEL");
        // Each part is null when unconfigured. Vendor and model are trimmed first, so trailing
        // spaces in the configuration do not create distinct vendors or models.
        node.setType(DeviceType.getInstance(
            flavor == null ? null : DeviceFlavor.getInstance(flavor),
            vendor == null ? null : ElementVendor.getInstance(vendor.trim()),
            model == null ? null : ElementModel.getInstance(model.trim())));
    }

    /**
     * Skips null or empty values. It also skips an identity the node already lists (as judged by
     * contains), so calling register again does not add duplicates.
     */
    private void add(String value, IdentityType type) {
        if (value == null || value.length() == 0) {
            return;
        }
        Identity id = new Identity(value, type);
        if (!node.getIdentities().contains(id)) {
            node.addIdentity(id);
        }
    }
}
