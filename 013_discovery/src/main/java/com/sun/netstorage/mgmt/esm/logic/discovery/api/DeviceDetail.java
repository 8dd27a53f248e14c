package com.sun.netstorage.mgmt.esm.logic.discovery.api;

/**
 * PLACEHOLDER (owner: issue10): the smallest version that the web screens
 * compile against; the owner's version replaces it.
 */
public interface DeviceDetail extends java.io.Serializable {
}
