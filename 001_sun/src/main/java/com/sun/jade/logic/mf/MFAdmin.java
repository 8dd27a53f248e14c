/*
 * Gives the controls behind MF.getAdmin: reading the status, starting and stopping the service,
 * and switching monitoring; isStarted follows the start and stop calls.
 */
package com.sun.jade.logic.mf;

/**
 * Start, stop and monitoring controls of an MF.
 */
public interface MFAdmin {

    /**
     * @return the current status of the device
     */
    public MFStatus getStatus();

    /**
     * @return true between startService and stopService
     */
    public boolean isStarted();

    public void startService() throws ServiceException;

    public void stopService() throws ServiceException;

    /**
     * Turns monitoring of the device on or off; the setting is stored
     * with the device configuration.
     */
    public void setMonitoring(boolean state);

    public boolean isMonitoring();
}
