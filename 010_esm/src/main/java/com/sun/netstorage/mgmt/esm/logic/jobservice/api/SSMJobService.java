package com.sun.netstorage.mgmt.esm.logic.jobservice.api;

import com.sun.netstorage.mgmt.shared.jobmanager.JobRequest;
import com.sun.netstorage.mgmt.util.result.ESMException;
import com.sun.netstorage.mgmt.util.result.ESMResult;
import com.sun.netstorage.mgmt.util.security.ContextInfo;

import java.rmi.Remote;
import java.rmi.RemoteException;
import java.util.Map;

/**
 * This interface adds job submission to the monitoring calls of JobMonitor. Remote is repeated
 * here although JobMonitor already extends it. The first submit takes a task identifier and a
 * parameter map; the second takes a prepared JobRequest.
 */
public interface SSMJobService extends JobMonitor, Remote {
    /**
     * This is used to submit a job for the given task with the given
     * parameters.
     *
     * @param ctx    context information for flow determination
     * @param taskId identifier of the task to run
     * @param params parameters of the job
     * @return ESMResult of job submittal
     */
    public ESMResult submit(ContextInfo ctx, String taskId, Map params) throws
        RemoteException, ESMException;


    /**
     * This operations submits the request that is provided to a running job queue. Once
     * this request is provided, then this client ends its role in the job processing.
     *
     * @param ctx        context information for flow determination
     * @param jobRequest jobRequest to be processed
     * @return ESMResult with description of results processing job
     */
    public ESMResult submit(ContextInfo ctx, JobRequest jobRequest) throws
        RemoteException, ESMException;
}
