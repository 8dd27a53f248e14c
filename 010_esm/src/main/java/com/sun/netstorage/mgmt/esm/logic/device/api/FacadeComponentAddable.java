package com.sun.netstorage.mgmt.esm.logic.device.api;

/**
 * A facade that components can be added to.
 */
public interface FacadeComponentAddable {

    /**
     * Adds a component to the facade.
     *
     * @param component the component
     */
    void addComponent(FacadeComponent component);
}
