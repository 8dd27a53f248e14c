package com.sun.jade.logic.mf;

/**
 * PLACEHOLDER (issue 4) until com.sun.jade.logic.mf is completed.
 */
public interface MFAdmin {

    MFStatus getStatus();

    boolean isStarted();

    void startService() throws ServiceException;

    void stopService() throws ServiceException;

    void setMonitoring(boolean monitoring);

    boolean isMonitoring();
}
