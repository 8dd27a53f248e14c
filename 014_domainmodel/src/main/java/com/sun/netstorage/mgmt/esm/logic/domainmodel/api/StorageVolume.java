package com.sun.netstorage.mgmt.esm.logic.domainmodel.api;

import com.sun.netstorage.mgmt.esm.common.array.LunMaskingInfo;
import com.sun.netstorage.mgmt.esm.common.array.StoragePermission;
import com.sun.netstorage.mgmt.esm.common.array.StorageSetting;

/**
 * A <CODE>StorageVolume</CODE> instance represents a volume in a
 * storage array.
 */
public interface StorageVolume
    extends ManagedComponent, Identifiable {

    /** Source code control identifier. */
    public static final String sccs_id =
        "@(#)StorageVolume.java 1.8   03/10/31 SMI";

    /**
     * Get the name of this volume.
     * @return name name of this volume.
     */
    public String getName();

    /**
     * Return the WWN for this volume; if one isn't available, return null.
     * @return the WWN for this volume, or null if one isn't available
     */
    public String getWWN();


    /**
     * Get the storage setting for this volume.
     * @return the <CODE>StorageSetting</CODE> for this volume
     */
    public StorageSetting getSetting();

    /**
     * Get the total amount of data capacity for this volume.
     * @return the total amount of data capacity for this volume
     */
    public long getCapacity();

    /**
     * Tests whether lun mapping is supported against any port
     * of this <code>StorageVolume</code>.
     */
    public boolean isLunMappingSupported();

    /**
     * Tests whether lun masking is supported against any port
     * of this <code>StorageVolume</code>.  If the underlying array
     * doesn't support unmasking of individual initiators, then
     * this method should return false.
     */
    public boolean isLunMaskingSupported();

    /**
     * Assigns a set of initiators to this volume with the
     * specified permission and LUN id.
     * @param target the target port that the initiators seek access to
     * @param initiators the initiator ports that already have path to
     * the target and need access to the volume
     * @param permission the permission desired for the initiators
     * @param lunId desired their LUN ID on the target
     * @throws StorageOperationException if the operation isn't successful
     */
    public void addInitiators(Port target, Port [] initiators,
        StoragePermission permission, int lunId)
        throws StorageOperationException;

    /**
     * Assigns a set of initiators to the volume; a call to this
     * function is equivalent to a call to <code>addInitiators</code>
     * with the lunId set to -1.
     * @param target the target port that the initiators seek access to
     * @param initiators the initiator ports that already have path to
     * the target and need access to the volume
     * @param permission the permission desired for the initiators
     * @throws StorageOperationException if the operation isn't successful
     */
    public void addInitiators(Port target, Port [] initiators,
        StoragePermission permission)
            throws StorageOperationException;

    /**
     * Updates the map of the volume, implicitly removing any host-based
     * <CODE>Initiator</CODE> bindings, which are necessary to retain
     * the security characteristics of the array.
     * @param target the target port for should contain the volume
     * @param initiators the initiator ports that already have path to
     * the target and need access to the volume
     * @param lunId desired lun id of the final setup
     * @throws StorageOperationException if the operation isn't successful
     */
    public void updateLUNMap(Port target, Port [] initiators, int lunId)
        throws StorageOperationException;

    /**
     * Unmask the initiators on this volume.  The caller must not call this
     * method on unmapped initiators.
     * @param initiators the volume-specific initiators to remove
     * @throws StorageOperationException if the operation isn't successful
     */
    public void deleteInitiators(Initiator[] initiators)
        throws StorageOperationException;

    /**
     * Change the data capacity of this volume to include expanding
     * and shrinking the volume.
     * @param newCapacity new data capacity for this volume
     * @throws StorageOperationException if an issue arises when allocating
     * or deallocating capacity on the volume
     * @return the operation result describing the result of this operation
     */
    public VolumeOpResult changeCapacity(long newCapacity)
        throws StorageOperationException;

    /**
     * Return the LUN masking data for this volume.
     * @return the LUN masking data for this volume.
     * @exception StorageDataSourceException
     */
    public LunMaskingInfo getLunMasking() throws StorageDataSourceException;

}
