package com.sun.netstorage.mgmt.esm.logic.jobservice.api;

import com.sun.netstorage.mgmt.esm.logic.identity.api.Identity;
import com.sun.netstorage.mgmt.shared.jobmanager.JobQueueAdmin;
import com.sun.netstorage.mgmt.shared.jobmanager.MiddleTierJobService;
import com.sun.netstorage.mgmt.util.result.ESMException;
import com.sun.netstorage.mgmt.util.result.ESMResult;
import com.sun.netstorage.mgmt.util.security.ContextInfo;

import java.util.Map;

/**
 * A wrapper interface over the middle tier job service and the job queue
 * administration.
 *
 */
public interface SSMJobFacility extends MiddleTierJobService, JobQueueAdmin {
    /**
     * Get the jobs represented by the job identities.
     *
     * @param joblist list of identities of jobs to get.
     * @return Map of JobIdentities to JobInfos.  It should be a immutable
     *         map.
     * @throws ESMException failure getting jobs, one or more of the identities
     * are of some type not a job, etc.
     */
    public Map getJobs(String[] joblist) throws ESMException;

    /**
     * Get the jobs based on the filter that applies.
     *
     * @param filter filter to use to get the jobs.
     * @return Map of JobIdentities to JobInfos.  It should be a immutable
     *         map.
     * @throws ESMException failure getting jobs
     */
    public Map getJobs(JobFilter filter) throws ESMException;

    /**
     * Get the jobs based on the jobs that are provided.
     *
     * @param filter filter to help with the job get
     * @param jobs   jobs to filter based on this filter.  If null, use other
     *               filters.
     * @return Map of JobIdentities to JobInfos.  It should be a immutable
     *         map.
     * @throws ESMException failure getting jobs
     */
    public Map getJobs(JobFilter filter, Identity[] jobs) throws ESMException;

    /**
     * Get the job details.
     *
     * @param jobId job lookup the job details for.Null or empty string is
     *              invalid.
     * @return Map holding the details of the job
     * @throws ESMException failure getting jobs.
     */
    public Map getJobDetails(String jobId) throws ESMException;

    /**
     * Delete jobs.  This will forcefully cancel job (if in progress) and
     * delete the job from the history of the jobs and delete any associated
     * job output.
     *
     * @param jobId jobs to be deleted.
     * @return ESMResult of the deletion, if success, will be ESMResults.RETURN_OK.
     * @throws ESMException failure cancel job
     */
    public ESMResult deleteJobs(String[] jobId) throws ESMException;

    /**
     * Cancel a job.
     *
     * @param ctx   context information for flow determination
     * @param jobId job to be cancelled
     * @param force if true then the operation is forced
     * @return ESMResult of the cancellation
     * @throws ESMException failure cancel job
     */
    public ESMResult cancelJob(ContextInfo ctx, String jobId, boolean force)
        throws ESMException;

    /**
     * A static accessor to the SSMJobFacility.  The getJobServiceFacility
     * impl will provide for the facility.  If the facility is null, this
     * singleton will provide expose henceforth retrieve call failures.
     */
    public class Singleton {

        /**
         * This is set at most once. After the first successful set, later calls leave it
         * unchanged.
         */
        private static SSMJobFacility jobFacility;

        /**
         * This method is synchronized, so two concurrent first calls cannot both install a
         * facility. The first non-null facility wins, later ones are silently ignored, and null
         * throws IllegalArgumentException.
         */
        public static synchronized void set(SSMJobFacility jFacility) {
            if (jFacility == null) {
                throw new IllegalArgumentException("jobFacility == null");
            }
            if (jobFacility == null) {
                jobFacility = jFacility;
            }
        }

        /**
         * This returns null until set has been called. Callers must be ready for that before the
         * facility is registered.
         */
        public static SSMJobFacility get() {
            return jobFacility;
        }
    }
}
