package com.sun.netstorage.mgmt.esm.common.array;

import java.io.Serializable;

/**
 * Placeholder for issue 20's value class (the domain model passes it through).
 */
public class LunMappingInfo implements Serializable {
}
