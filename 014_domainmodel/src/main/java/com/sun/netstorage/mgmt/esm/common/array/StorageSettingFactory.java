/*
 * Holds one process-wide registry from setting id to storage setting. The static block fills it
 * with the three well-known generic RAID settings, `cache` adds settings read from arrays, and
 * `StorageSettingRef` resolves its id through `getSetting`. Both registry methods synchronize on
 * the class, so caching and lookup may come from different threads.
 */
package com.sun.netstorage.mgmt.esm.common.array;

import java.util.HashMap;
import java.util.Map;

/**
 * The settings known in this process: the well-known ones and those cached
 * from the arrays, by id.
 */
public final class StorageSettingFactory {

    /**
     * This order is the order that `getWellKnownSettings` returns.
     */
    private static final StorageSetting[] WELL_KNOWN = {
        GenericStorageSetting.RAID0, GenericStorageSetting.RAID1, GenericStorageSetting.RAID5
    };

    /**
     * Raw map from id to setting, read and written only inside the class-locked `cache` and
     * `getSetting`.
     */
    private static final Map ourSettings = new HashMap();

    static {
        // Static initializers run in textual order, so both fields above already exist here;
        // moving this block above them would pass `cache` a null array and map.
        cache(WELL_KNOWN);
    }

    private StorageSettingFactory() {
    }

    /** @return the well-known settings */
    public static StorageSetting[] getWellKnownSettings() {
        // The array is cloned so callers cannot replace or reorder the shared entries, but the
        // setting objects themselves are shared.
        return (StorageSetting[]) WELL_KNOWN.clone();
    }

    /**
     * Keeps the settings so that references to them can be resolved.
     */
    public static synchronized void cache(StorageSetting[] theSettings) {
        for (int i = 0; i < theSettings.length; i++) {
            // References are never stored. A cached ref would be returned for its own id, and its
            // `getRaidLevel` would then call itself without end.
            if (!(theSettings[i] instanceof StorageSettingRef)) {
                // A setting whose id is already present replaces the earlier one; a null element
                // fails here on `getId` with NullPointerException.
                ourSettings.put(theSettings[i].getId(), theSettings[i]);
            }
        }
    }

    /**
     * @return the setting of this id, or null
     */
    public static synchronized StorageSetting getSetting(String theId) {
        return (StorageSetting) ourSettings.get(theId);
    }
}
