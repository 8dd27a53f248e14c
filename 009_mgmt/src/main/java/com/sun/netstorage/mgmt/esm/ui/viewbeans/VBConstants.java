/*
 * Shared constants: two resource keys for internal error texts and one literal message used as is.
 */
package com.sun.netstorage.mgmt.esm.ui.viewbeans;

/**
 * Resource keys and messages the pages share.
 */
public interface VBConstants {

    String INTERNAL_ERROR_TITLE = "internal.error.title";
    String ARGUMENTS_ARE_NULL = "internal.error.arguments.null";
    String QUALIFIED_CHILD_NAME_NULL = "Qualified child name must be non-null";
}
