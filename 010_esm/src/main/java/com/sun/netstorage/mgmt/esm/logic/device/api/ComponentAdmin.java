package com.sun.netstorage.mgmt.esm.logic.device.api;

import com.sun.jade.logic.mf.ServiceException;

import java.util.Properties;

/**
 * A facade component that follows its facade's configuration and service
 * state.
 */
public interface ComponentAdmin extends FacadeComponent {

    /**
     * The facade's configuration changed.
     *
     * @param props the new configuration
     */
    void updateConfig(Properties props);

    /**
     * The facade's service started (1) or stopped (2).
     *
     * @param state 1 for start, 2 for stop
     * @throws ServiceException if the component could not follow
     */
    void serviceStateChange(int state) throws ServiceException;
}
