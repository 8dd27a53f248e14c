package com.sun.netstorage.mgmt.esm.logic.domainmodel.impl.domainobjects;

import com.sun.jade.cim.util.ReferenceForMSE;
import com.sun.jade.logic.mf.MF;
import com.sun.netstorage.mgmt.esm.common.array.LunMaskingInfo;
import com.sun.netstorage.mgmt.esm.common.array.StoragePermission;
import com.sun.netstorage.mgmt.esm.common.array.StorageSetting;
import com.sun.netstorage.mgmt.esm.logic.device.component.array.api.VolumeBean;
import com.sun.netstorage.mgmt.esm.logic.domainmodel.api.Initiator;
import com.sun.netstorage.mgmt.esm.logic.domainmodel.api.Port;
import com.sun.netstorage.mgmt.esm.logic.domainmodel.api.StorageDataSourceException;
import com.sun.netstorage.mgmt.esm.logic.domainmodel.api.StorageOperationException;
import com.sun.netstorage.mgmt.esm.logic.domainmodel.api.StorageVolume;
import com.sun.netstorage.mgmt.esm.logic.domainmodel.api.VolumeOpResult;
import com.sun.netstorage.mgmt.esm.logic.identity.api.Identity;
import com.sun.netstorage.mgmt.esm.logic.identity.api.IdentityType;

import java.rmi.RemoteException;
import java.util.Properties;

/*
 * This is the object implementation of the StorageVolume interface.
 */
public class VolumeImpl implements StorageVolume {

    private static final String sccs_id =
            "@(#)VolumeImpl.java 1.14   04/04/13 SMI";

    /**
     * The second constructor sets all of these fields. The MF/MSE constructor sets only arrayMF
     * and volumeMSE, so the rest keep their defaults: null, 0 and false.
     */
    private MF arrayMF; // reference to this volume's mf
    private ReferenceForMSE volumeMSE = null; // reference to the mse
    private Properties props; // volume properties
    private String cop; // volume cop
    private String name; // volume name
    private String wwn; // LUN wwn
    private long capacity; // volume size
    private StorageSetting setting; // volume settings
    private boolean isLunMaskingSupported; // lun mask support flag
    private boolean isLunMappingSupported; // lun map support flag

    /**
     * Constructor for instantiating from an array MF and a volume MSE.
     *
     * @param arrayMF MF of the array this volume resides on
     * @param volumeMSE MSE of the volume
     *
     * @exception IllegalArgumentException if arrayMF == null or volumeMSE ==
     * null
     */
    public VolumeImpl(MF arrayMF,
               ReferenceForMSE volumeMSE) {
        // Both references are required. A volume built here has null cop, name, props, wwn and
        // setting, a capacity of 0 and both support flags false. getIdentity then takes its name
        // branch with a null name.
        if (arrayMF == null) {
            throw new IllegalArgumentException("arrayMF == null");
        }
        if (volumeMSE == null) {
            throw new IllegalArgumentException("mse == null");
        }
        this.arrayMF = arrayMF;
        this.volumeMSE = volumeMSE;
    }

    /**
     * Constructor for the volume
     *
     * @param arrayMF MF of the array this volume resides on
     * @param cop COP of this volume
     * @param props Properties of the volume
     * @param name Name of the volume
     * @param wwn WWN of the volume
     * @param capacity Capacity of the volume
     * @param setting Volume settings
     * @param isLunMaskingSupported Is lun masking supported?
     * @param isLunMappingSupported Is lun mapping supported?
     *
     * @exception IllegalArgumentException if arrayMF, cop, props or name is
     * null, or if capacity <= 0
     */
    public VolumeImpl(MF arrayMF,
               String cop,
               Properties props,
               String name,
               String wwn,
               long capacity,
               StorageSetting setting,
               boolean isLunMaskingSupported,
               boolean isLunMappingSupported) {
        // Every check runs before any field is assigned, so a rejected call leaves nothing half
        // set. wwn and setting are not checked and may be null.
        if (arrayMF == null) {
            throw new IllegalArgumentException("mf == null");
        }
        if (cop == null) {
            throw new IllegalArgumentException("cop == null");
        }
        if (props == null) {
            throw new IllegalArgumentException("props == null");
        }
        if (name == null) {
            throw new IllegalArgumentException("name == null");
        }
        // Capacity must be strictly positive: 0 or -1 is rejected, 1 is accepted.
        if (capacity <= 0) {
            throw new IllegalArgumentException("capacity <= 0");
        }

        this.arrayMF = arrayMF;
        this.cop = cop;
        this.props = props;
        this.name = name;
        this.wwn = wwn;
        this.capacity = capacity;
        this.setting = setting;
        this.isLunMaskingSupported = isLunMaskingSupported;
        this.isLunMappingSupported = isLunMappingSupported;
    }

    /**
     * Returns the identity object representing this volume
     *
     * @return Identity object for this volume
     */
    public Identity getIdentity() {
        // Builds a two-level identity. The inner identity comes from the first key present among
        // GUID, wwn, ipno and logicalName. The outer one is a COP identity, or a name identity
        // when cop is null. The inner properties are read from the array MF, not from this
        // volume's props field.
        Identity id = null;
        try {
            //retrieve the properties from the MF for this volume
            Properties props = arrayMF.getProperties();
            // The keys are tried in this fixed order. Reordering them changes which identity type
            // wins when several keys are present.
            String guid = props.getProperty("GUID");
            if (guid != null) {
                id = new Identity(guid, IdentityType.GUID);
            } else {
                String wwnValue = props.getProperty("wwn");
                if (wwnValue != null) {
                    id = new Identity(wwnValue, IdentityType.WWN);
                } else {
                    String ipno =
                            props.getProperty("ipno");
                    if (ipno != null) {
                        id = new Identity(ipno, IdentityType.IP);
                    } else {
                        String logicalName = props.getProperty("logicalName");
                        if (logicalName != null) {
                            id = new Identity(logicalName,
                                    IdentityType.DISPLAY_NAME);
                        }
                    }
                }
            }
        } catch (RemoteException re) {
            // no op
        }

        // If the MF call throws RemoteException or none of the four keys is set, id is still null
        // here and becomes the parent of the outer identity.
        if (cop != null) {
            id = new Identity(id, cop,
                              IdentityType.COP);
        } else {
            id = new Identity(id, name,
                              IdentityType.UNKNOWN);
        }
        
        return id;
    }

    /**
     * Returns the properties from the HEALTH subsystem
     * for this volume.
     *
     * @return The properties from the HEALTH
     * subsystem for this volume.
     */
    public Properties getHealthProperties() {
        // Nothing volume-specific is passed, so the result depends only on arrayMF.
        return MFUtil.getPropertiesFromMF(arrayMF, null,
                                          "Health", null);
    }

    /**
     * Returns the properties for this volume
     *
     * @return Gets the properties of the volume
     */
    public Properties getProperties() {
        // Returns the stored Properties object itself, so changes made by the caller are seen by
        // this volume. Null for volumes built from an MF and MSE.
        return props;
    }

    /**
     * Returns the object path for this volume
     *
     * @return Object path of this volume
     */
    public String getObjectPath() {
        // The COP serves as the object path. It is null for volumes built from an MF and MSE.
        return cop;
    }

    /**
     * Returns the name of the volume. Note that this name is not
     * necessarily unique to the array.
     *
     * @return Name of this volume
     */
    public String getName() {
        // Null for volumes built from an MF and MSE.
        return name;
    }

    /**
     * Returns the WWN for this volume
     *
     * @return WWN of this volume
     */
    public String getWWN() {
        return wwn;
    }

    /**
     * Returns the settings for this volume
     *
     * @return The settings for this volume
     */
    public StorageSetting getSetting() {
        return setting;
    }

    /**
     * Returns the capacity of this volume
     *
     * @return The capacity of this volume
     */
    public long getCapacity() {
        return capacity;
    }

    /**
     * Returns true if mapping is supported for this volume else
     * false. Mapping is one level up in the hierarchy relative LUN
     * masking. Mapping can be performed if LUN mapping is supported.
     * Mapping is the process by which a controller is assigned to
     * handle a volume.
     *
     * @return true if mapping is supported for this volume else false
     */
    public boolean isLunMappingSupported() {
        return isLunMappingSupported;
    }

    /**
     * Returns true if masking is supported for this volume else
     * false. Lun masking can be performed if LUN masking is
     * supported.
     *
     * @return true if masking is supported for this volume else false
     */
    public boolean isLunMaskingSupported() {
        return isLunMaskingSupported;
    }

    /**
     * Returns lun masking info for the volume. LunMasking information
     * for a volume is returned in an object called LunMaskingInfo.
     * This gives all the assigned initiators and targets to which a
     * given volume is accessible. Each assigned initiator will have
     * an assigned target and all the volumes this assigned pair
     * controls. In HDS or EMC storage arrays, only full visibility of
     * a volume to initiators is granted. So each visible volume will
     * be available to all the targets associated with visible
     * initiators.
     *
     * @return Lun masking info for the volume
     *
     * @exception StorageDataSourceException if the MFs are not
     * available or not returning the data required to construct or a
     * lower level storage operation captures any excetion and is
     * transported up. Mostly the source of the exception is getting
     * data from device
     */
    public LunMaskingInfo getLunMasking()
            throws StorageDataSourceException {
        throw new UnsupportedOperationException();
    }

    /**
     * The basic operation for LUN Masking. This needs to be invoked
     * on a volume object. The initiators are lower level objects
     * corresponding to the initiator ports (FC Ports to be more
     * specific). The targets are the targets that need visibility to
     * the initiator specified in the first argument. The permissions
     * are the type of permission the initiator (specified in the
     * first parameter) should have to the volume on which this
     * operation is performed. lun is the specific logical unit number
     * to be associated with this operation. lun number will be a
     * number greater than 0. NOT NO MAPPING IS PERFORMED BY THIS
     * OPERATION. ONLY MASKING
     *
     * @exception StorageOperationException propagates the exception
     * for the lower layers of problems in conducting this operation
     */
    public void addInitiators(
            Port initiator,
            Port[] targets,
            StoragePermission permission,
            int lun)
            throws StorageOperationException {

        throw new UnsupportedOperationException();
    }

    /**
     * The basic operation for LUN Masking. This needs to be invoked
     * on a volume object. The initiators are lower level objects
     * corresponding to the initiator ports (FC Ports to be more
     * specific). The targets are the targets that need visibility to
     * the initiator specified in the first argument. The permissions
     * are the type of permission the initiator (specified in the
     * first parameter) should have to the volume on which this
     * operation is performed. This is a less controlled method of
     * controlling the lun to which the volume will be associated. In
     * the case of most arrays, the allocated logical unit number will
     * simply be the first available unallocated one within the range
     * of allowed LUNs. THIS OPERATION WILL INVOLVE LUN MASKING
     * (INTERNALLY LUN MAPPING TO ONE OF THE CONTROLLERS THAT CONTROL
     * THE LUN, BUT IT WILL BE TRANSPARENT TO THE USER. NO MAPPING IS
     * PERFORMED BY THIS OPERATION. ONLY MASKING
     *
     * @exception StorageOperationException propagates the exception
     * for the lower layers of problems in conducting this operation
     */
    public void addInitiators(
            Port initiator,
            Port[] targets,
            StoragePermission permission)
            throws StorageOperationException {

        throw new UnsupportedOperationException();
    }

    /**
     * The basic operation for LUN Mapping. This needs to be invoked on
     * a volume object. The visible this LUN must be visible to, the
     * controllers that can control this volume and the logical unit
     * number to be associated with this operation are specified as
     * arguments.
     *
     * @exception StorageOperationException propagates the exception
     * for the lower layers of problems in conducting this operation
     */
    public void updateLUNMap(
            Port visible,
            Port[] controllers,
            int lun)
            throws StorageOperationException {
        throw new UnsupportedOperationException();
    }

    /**
     * The basic operation for removal of lun maskings of initiators to
     * this volume. An array of initiators must be provided to
     * effectively remove the masks on those volumes. This essentially
     * deletes the initiator, target, lun tuple. The visibilty, access
     * rights and LUN will no longer be available to the specified
     * initiators for this volume. The initiator can be one that is
     * visible or accessible or both
     *
     * @exception StorageOperationException propagates the exception
     * for the lower layers of problems in conducting this operation.
     */
    public void deleteInitiators(Initiator[] initiators)
            throws StorageOperationException {
        throw new UnsupportedOperationException();
    }

    /**
     * The basic operation for changing the capacity of a volume.
     * This needs to be invoked on a volume object. Only increase of
     * capacity is supported. Decrease of capacity is not
     * supported. If this is being invoked on a snapshot the source
     * volume is the volume that the volume on which this is being
     * invoked.
     *
     * @return The Volume Op Result object containing information pertaining
     * to the operation
     *
     * @exception StorageOperationException Propagates the exception
     * from lower level operations involved in changing capacities
     */
    public VolumeOpResult changeCapacity(long newCapacity)
            throws StorageOperationException {
        throw new UnsupportedOperationException();
    }

    /**
     * This is what I'll basically always use to convert the objects
     *
     * @param array Array on which this volume resides
     * @param bean Volume's Bean equivalent
     *
     * @return Converted Volume Bean
     */
    protected static StorageVolume volumeBeanConverter(
            MF array,
            VolumeBean bean) {

        // A bean value that fails the constructor checks, such as a null object path or name or a
        // capacity of 0, surfaces here as IllegalArgumentException. A null bean throws
        // NullPointerException before construction starts.
        return new VolumeImpl(array,
                              bean.getObjectPath(),
                              bean.toProperties(),
                              bean.getName(),
                              bean.getWWN(),
                              bean.getCapacity(),
                              bean.getSetting(),
                              bean.isLunMaskingSupported(),
                              bean.isLunMappingSupported());
    }
}
