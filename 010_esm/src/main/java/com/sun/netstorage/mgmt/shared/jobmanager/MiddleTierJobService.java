package com.sun.netstorage.mgmt.shared.jobmanager;

import com.sun.netstorage.mgmt.util.result.ESMException;
import com.sun.netstorage.mgmt.util.result.ESMResult;
import com.sun.netstorage.mgmt.util.security.ContextInfo;

import java.util.Map;

/**
 * The job service as seen by the services of the middle tier: it accepts
 * jobs named by task or already built.
 */
public interface MiddleTierJobService {

    /**
     * Submits a job for a task.
     *
     * @param ctx who submits
     * @param taskId name of the task, e.g. "esm.ssm.ArrayConfigTask"
     * @param params arguments of the job
     * @return the submit result (a JobSubmitSuccess names the job)
     * @throws ESMException if the job could not be submitted
     */
    ESMResult submit(ContextInfo ctx, String taskId, Map params) throws ESMException;

    /**
     * Submits a job already built.
     *
     * @param ctx who submits
     * @param job the job
     * @return the submit result (a JobSubmitSuccess names the job)
     * @throws ESMException if the job could not be submitted
     */
    ESMResult submit(ContextInfo ctx, Submittable job) throws ESMException;
}
