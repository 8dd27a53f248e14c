package com.sun.netstorage.mgmt.util.security;

import java.io.Serializable;

/**
 * The security context in which a request is made (who asks). It travels
 * with remote calls.
 */
public interface ContextInfo extends Serializable {
}
