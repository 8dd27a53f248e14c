/*
 * Refers to a storage setting by id alone, passing null as the other constructor argument, and
 * looks up the concrete setting in the factory on every call.
 */
package com.sun.netstorage.mgmt.esm.common.array;

/**
 * A reference to a setting by its id; the setting itself is the one that
 * the settings factory holds under that id.
 */
public class StorageSettingRef extends StorageSetting {

    static final long serialVersionUID = 1718391580719226465L;

    /**
     * @param theId the id of the setting referred to
     */
    public StorageSettingRef(String theId) {
        super(theId, null);
    }

    /**
     * @return the setting referred to, or null if none is known by this id
     */
    public StorageSetting getInstance() {
        return StorageSettingFactory.getSetting(getId());
    }

    public String getRaidLevel() {
        // The lookup is not stored, so the result is null until a setting with this id has been
        // cached.
        StorageSetting setting = getInstance();
        return (setting == null) ? null : setting.getRaidLevel();
    }
}
