/*
 * Gathers the message keys of the array service, each a Resource that pairs one shared bundle name
 * with a key. The exceptions in this package pass one of these together with a Serializable array,
 * and the {0}, {1}… placeholders in each documented text are filled from that array in order. For
 * example, RES_INVALID_GROUP gets the group's text as {0} and the cause's reason as {1}. Adding a
 * constant therefore needs a matching key in the bundle, and its placeholder count must match the
 * arrays its users build.
 */
package com.sun.netstorage.mgmt.esm.logic.array.api;

import com.sun.netstorage.mgmt.esm.util.l10n.Resource;

/**
 * Localizable texts of the array service.
 * The texts are in the bundle of the same name (Localization.properties).
 */
public final class Localization {

    /** base name of the bundle. */
    static final String BUNDLE = "com.sun.netstorage.mgmt.esm.logic.array.api.Localization";

    /** Array operation {0} ({1}) started by {2}: {3} */
    public static final Resource RES_ARRAY_OPERATION_STARTED = new Resource(BUNDLE, "array.operation.started");
    /** Array operation {0} ({1}) succeeded: {2} */
    public static final Resource RES_ARRAY_OPERATION_SUCCEEDED = new Resource(BUNDLE, "array.operation.succeeded");
    /** Array operation {0} ({1}) failed: {2} */
    public static final Resource RES_ARRAY_OPERATION_FAILED = new Resource(BUNDLE, "array.operation.failed");
    /** no result */
    public static final Resource RES_ARRAY_OPERATION_NO_RESULT = new Resource(BUNDLE, "array.operation.noResult");
    /** no reason given */
    public static final Resource RES_ARRAY_OPERATION_NO_REASON = new Resource(BUNDLE, "array.operation.noReason");
    /** Unable to access array {0}: {1} */
    public static final Resource RES_ARRAY_ACCESS = new Resource(BUNDLE, "array.access");
    /** Array {0} not found */
    public static final Resource RES_ARRAY_NOT_FOUND = new Resource(BUNDLE, "array.notFound");
    /** Partition {0} not found */
    public static final Resource RES_PARTITION_NOT_FOUND = new Resource(BUNDLE, "array.partitionNotFound");
    /** Operation failed: {0} */
    public static final Resource RES_OPERATION_FAILED = new Resource(BUNDLE, "array.operationFailed");
    /** Storage setting {0} not found */
    public static final Resource RES_SETTING_NOT_FOUND = new Resource(BUNDLE, "array.settingNotFound");
    /** Invalid group {0}: {1} */
    public static final Resource RES_INVALID_GROUP = new Resource(BUNDLE, "array.invalidGroup");
    /** Invalid fabric id in group {0}: {1} */
    public static final Resource RES_INVALID_FABRIC_ID = new Resource(BUNDLE, "array.invalidFabricId");
    /** Invalid fabric name in group {0}: {1} */
    public static final Resource RES_INVALID_FABRIC_NAME = new Resource(BUNDLE, "array.invalidFabricName");
    /** Invalid zone id in group {0}: {1} */
    public static final Resource RES_INVALID_ZONE_ID = new Resource(BUNDLE, "array.invalidZoneId");
    /** Invalid zone name in group {0}: {1} */
    public static final Resource RES_INVALID_ZONE_NAME = new Resource(BUNDLE, "array.invalidZoneName");

    /**
     * Private and never called, so the class only holds constants.
     */
    private Localization() {
    }
}
