package com.sun.netstorage.mgmt.esm.logic.device.api;

/**
 * A part of a management facade: a service helper, an administrable
 * component, or both. Added to a facade through
 * {@link FacadeComponentAddable#addComponent}.
 */
public interface FacadeComponent {
}
