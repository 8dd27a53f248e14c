package com.sun.netstorage.mgmt.esm.common.group;

import java.io.Serializable;

/**
 * A common tag interface for all group specifications.
 */

public interface GroupSpecificationIF extends Serializable {
}
