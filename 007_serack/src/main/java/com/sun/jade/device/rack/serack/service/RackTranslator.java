/*
 * Fills DeviceClass objects, one CIM instance per call, from a rack agent's token data held in
 * rack. Each update method first tags dc through element with its class name, its
 * CreationClassName and an ElementName made of source plus the element ID. It then copies values
 * from that element's keys and skips keys the data lacks. Logical devices also name the
 * AdminDomain system and their DeviceID. Physical packages record slot tags so that
 * addPackageInSlotAssociation can later link each slot to its package by object path.
 */
package com.sun.jade.device.rack.serack.service;

import com.sun.jade.device.rack.serack.io.SERackException;
import com.sun.jade.device.rack.serack.io.SERackTokenList;
import com.sun.jade.device.util.DeviceClass;

import java.util.Map;

/**
 * Turns a rack agent's data ("element.key TAB value" lines in
 * <code>rack</code>) into the elements of a rack report (StorEdgeRack_
 * classes). The rack's elements: info (model, name, hostid, the totals
 * portTotal, lunTotal, sliceTotal, volTotal, fruTotal, slotTotal), fcPort.N,
 * lun.N, slice.N, volume.N, fru.N (fruType, fruSlot, name, vendor, model,
 * serial, partNumber, status) and slot.N (dev-type, dev-name, dev-wwn...).
 * Every element of one rack element carries the ElementName
 * "source:element", which associates a device with its package, FRU and
 * location. Names of devices go to their Caption (their paths stay those of
 * their element IDs).
 */
public abstract class RackTranslator {

    /** The CIM class prefix of the rack's elements. */
    static final String PREFIX = "StorEdgeRack_";

    /** The rack's data. */
    protected SERackTokenList rack;

    /** The rack's device key: the name of its system. */
    protected String source;

    /**
     * @param source the rack's device key
     */
    protected RackTranslator(String source) {
        this.source = source;
        // Starts as an empty list rather than null, so update methods called before any data is
        // set find no values instead of dereferencing null.
        this.rack = new SERackTokenList("");
    }

    /**
     * @return the count of that name ("portTotal"...), 0 when the data has none
     */
    int getCount(String key) {
        try {
            // Any SERackException from the lookup, such as one for a missing or malformed total,
            // yields 0, the same as a rack with no such elements.
            return rack.getIntValue(key);
        } catch (SERackException e) {
            return 0;
        }
    }

    /** The rack as a system: StorEdgeRack_AdminDomain. */
    void updateAdminDomain(DeviceClass dc) {
        element(dc, "AdminDomain", "info");
        // The system's Name is the device key itself; logical devices refer to it through
        // SystemName, so the two must match.
        dc.setProperty("Name", source);
        dc.setProperty("NameFormat", "deviceKey");
        copy(dc, "Caption", "info", "name");
        copy(dc, "Model", "info", "model");
        copy(dc, "HostID", "info", "hostid");
        copy(dc, "Status", "info", "status");
    }

    /** The rack's frame. */
    void updateRack(DeviceClass dc) {
        element(dc, "Rack", "rack");
        // The tag is source plus ":rack", for example "r1:rack".
        dc.setProperty("Tag", source + ":rack");
        copy(dc, "Caption", "info", "name");
    }

    void updateFibrePort(DeviceClass dc, int index) {
        String id = "fcPort." + index;
        logicalDevice(dc, "FibrePort", id);
        copy(dc, "PermanentAddress", id, "LocalPortWWN");
        copy(dc, "NodeID", id, "nodeId");
    }

    void updateProtocolEndpoint(DeviceClass dc, int index) {
        String id = "fcPort." + index;
        element(dc, "ProtocolEndpoint", id);
        dc.setProperty("SystemCreationClassName", PREFIX + "AdminDomain");
        dc.setProperty("SystemName", source);
        String wwn = rack.getStringValue(id, "LocalPortWWN");
        // Falls back to source plus the element ID, for example "r1:fcPort.0", when the port has
        // no WWN.
        dc.setProperty("Name", wwn != null ? wwn : source + ":" + id);
        dc.setProperty("NameFormat", "WWN");
        dc.setProperty("ProtocolType", "Fibre Channel");
    }

    /** A LUN as a volume. */
    void updateVolume(DeviceClass dc, int index) {
        String id = "lun." + index;
        logicalDevice(dc, "StorageVolume", id);
        copy(dc, "Caption", id, "lunId");
        copy(dc, "NumberOfBlocks", id, "lunCapacity");
        copy(dc, "LunType", id, "lunType");
    }

    /**
     * @param category the element's category: "lun", "slice" or "volume"
     */
    void updateLogicalDisk(DeviceClass dc, int index, String category) {
        String id = category + "." + index;
        logicalDevice(dc, "LogicalDisk", id);
        // Key names come from the category: "slice" reads sliceId and sliceCapacity.
        copy(dc, "Caption", id, category + "Id");
        copy(dc, "NumberOfBlocks", id, category + "Capacity");
    }

    void updateSlot(DeviceClass dc, int index) {
        String id = "slot." + index;
        element(dc, "Slot", id);
        // This tag must equal the one updatePhysicalPackage puts in packageInSlot, for example
        // "r1:slot.2", or the two association paths will not meet.
        dc.setProperty("Tag", slotTag(String.valueOf(index)));
        dc.setProperty("Number", String.valueOf(index));
        copy(dc, "Caption", id, "dev-name");
        copy(dc, "DeviceType", id, "dev-type");
        copy(dc, "DeviceWWN", id, "dev-wwn");
        copy(dc, "DeviceIP", id, "dev-ip");
    }

    void updateServiceProcessor(DeviceClass dc, String category, int index) {
        fruDevice(dc, "ServiceProcessor", category, index);
    }

    void updateVirtualizationEngine(DeviceClass dc, String category, int index) {
        fruDevice(dc, "VirtualizationEngine", category, index);
    }

    void updatePowerSupply(DeviceClass dc, String category, int index) {
        fruDevice(dc, "PowerSupply", category, index);
    }

    void updateDiskDrive(DeviceClass dc, String category, int index) {
        fruDevice(dc, "DiskDrive", category, index);
    }

    void updateLoopController(DeviceClass dc, String category, int index) {
        fruDevice(dc, "LoopController", category, index);
    }

    void updateSCSIController(DeviceClass dc, String category, int index) {
        fruDevice(dc, "SCSIController", category, index);
        // Unlike the other FRU devices, the SCSI controller also gets a Tag, the same
        // "source:fru.N" value that the FRU's PhysicalPackage uses.
        dc.setProperty("Tag", source + ":fru." + index);
    }

    void updateMidplaneDevice(DeviceClass dc, String category, int index) {
        fruDevice(dc, "MidplaneDevice", category, index);
    }

    void updateSwitch(DeviceClass dc, String category, int index) {
        fruDevice(dc, "Switch", category, index);
    }

    void updateStorageResourceController(DeviceClass dc, String category, int index) {
        fruDevice(dc, "StorageResourceController", category, index);
    }

    void updateSwitchFabricController(DeviceClass dc, String category, int index) {
        fruDevice(dc, "SwitchFabricController", category, index);
    }

    void updateStorageIOController(DeviceClass dc, String category, int index) {
        fruDevice(dc, "StorageIOController", category, index);
    }

    void updateManagementInterfaceController(DeviceClass dc, String category, int index) {
        fruDevice(dc, "ManagementInterfaceController", category, index);
    }

    /**
     * The package of a FRU. With a map, a FRU in a slot adds the package's tag under the
     * slot's tag, for the package-in-slot associations.
     *
     * @param packageInSlot slot tag to package tag, or null
     */
    void updatePhysicalPackage(DeviceClass dc, String category, int index, Map packageInSlot) {
        // The package always lives at fru.N and category only fills PackageType, so the device,
        // FRU and location calls must get the same index for their names to line up.
        String id = "fru." + index;
        element(dc, "PhysicalPackage", id);
        String tag = source + ":" + id;
        dc.setProperty("Tag", tag);
        dc.setProperty("PackageType", category);
        copy(dc, "Manufacturer", id, "vendor");
        copy(dc, "Model", id, "model");
        copy(dc, "SerialNumber", id, "serial");
        copy(dc, "Status", id, "status");
        String slot = rack.getStringValue(id, "fruSlot");
        // Needs both the map and a fruSlot value; a later FRU in the same slot replaces an earlier
        // FRU's entry, because the map is keyed by slot tag.
        if (packageInSlot != null && slot != null) {
            packageInSlot.put(slotTag(slot), tag);
        }
    }

    void updateFRU(DeviceClass dc, String category, int index) {
        String id = "fru." + index;
        element(dc, "FRU", id);
        dc.setProperty("Name", source + ":" + id);
        dc.setProperty("Description", category);
        copy(dc, "FRUNumber", id, "partNumber");
        copy(dc, "IdentifyingNumber", id, "serial");
        copy(dc, "Vendor", id, "vendor");
    }

    void updateLocation(DeviceClass dc, String category, int index) {
        String id = "fru." + index;
        element(dc, "Location", id);
        dc.setProperty("Name", source + ":" + id);
        String slot = rack.getStringValue(id, "fruSlot");
        // Without a fruSlot the category is used as the position; a fruSlot of "2" gives "slot 2".
        dc.setProperty("PhysicalPosition", slot == null ? category : "slot " + slot);
    }

    /**
     * The association of a slot and the package in it.
     *
     * @param packageTag the package's tag
     * @param slotTag    the slot's tag
     */
    void addPackageInSlotAssociation(DeviceClass dc, String packageTag, String slotTag) {
        // Unlike element, this sets no ElementName; the association is defined only by its two
        // object paths.
        dc.setClassName("PackageInSlot");
        dc.setProperty("CreationClassName", PREFIX + "PackageInSlot");
        dc.setProperty("Antecedent", path("Slot", slotTag));
        dc.setProperty("Dependent", path("PhysicalPackage", packageTag));
    }

    private String slotTag(String slot) {
        return source + ":slot." + slot;
    }

    private static String path(String className, String tag) {
        // Builds a CIM object path keyed by CreationClassName and Tag, for example
        // StorEdgeRack_Slot.CreationClassName="StorEdgeRack_Slot",Tag="r1:slot.2".
        return PREFIX + className + ".CreationClassName=\"" + PREFIX + className
            + "\",Tag=\"" + tag + "\"";
    }

    /** A device that a FRU holds: its data under fru.N. */
    private void fruDevice(DeviceClass dc, String className, String category, int index) {
        String id = "fru." + index;
        logicalDevice(dc, className, id);
        // Every FRU device reads its fields from fru.N, whatever class it becomes; category goes
        // to FruType.
        dc.setProperty("FruType", category);
        copy(dc, "Caption", id, "name");
        copy(dc, "FruSlot", id, "fruSlot");
    }

    private void logicalDevice(DeviceClass dc, String className, String id) {
        element(dc, className, id);
        dc.setProperty("SystemCreationClassName", PREFIX + "AdminDomain");
        dc.setProperty("SystemName", source);
        // DeviceID is the bare element ID, such as "lun.4", without source, so it is unique only
        // within one system.
        dc.setProperty("DeviceID", id);
        copy(dc, "Status", id, "status");
    }

    private void element(DeviceClass dc, String className, String id) {
        dc.setClassName(className);
        dc.setProperty("CreationClassName", PREFIX + className);
        dc.setProperty("ElementName", source + ":" + id);
    }

    private void copy(DeviceClass dc, String property, String id, String key) {
        String value = rack.getStringValue(id, key);
        // Absent data never writes a null into dc; the property keeps whatever it held before.
        if (value != null) {
            dc.setProperty(property, value);
        }
    }
}
