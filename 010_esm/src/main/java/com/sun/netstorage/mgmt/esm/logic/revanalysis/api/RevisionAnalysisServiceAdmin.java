package com.sun.netstorage.mgmt.esm.logic.revanalysis.api;

import java.rmi.Remote;
import java.rmi.RemoteException;

/**
 * Administrative interface for the revision analysis service, controlling
 * when its automatic data gathering runs.
 */
public interface RevisionAnalysisServiceAdmin extends Remote {

    /**
     * Set the two parts to the Revision Analysis Service's automatic Data
     * Gathering.
     * @param hour The hour to repeat the Data Gathering job.
     * @param minute The minute to repeat the Data Gathering job.
     * @throws RevisionAnalysisServiceException Something is wrong.
     * @throws RemoteException Remoting problems.
     */
    public void setAttributes(int hour, int minute)
            throws RevisionAnalysisServiceException, RemoteException;

    /**
     * Get the hour at which Data Gathering by RevisionAnalysisService begins.
     * @return The hour in 24-hour military time for data gathering.
     * @exception RemoteException Remoting problems.
     */
    public int getDGHour() throws RemoteException;

    /**
     * Get the minute at which Data Gathering by Revision Analysis Service
     * begins.
     * @return The minute to begin Data Gathereing (based on the hour) when
     *      using {@link #getDGHour()}.
     * @exception RemoteException Remoting problems.
     */
    public int getDGMin() throws RemoteException;
}
