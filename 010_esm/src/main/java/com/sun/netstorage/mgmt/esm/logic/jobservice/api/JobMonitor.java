package com.sun.netstorage.mgmt.esm.logic.jobservice.api;

import com.sun.netstorage.mgmt.esm.logic.identity.api.Identity;
import com.sun.netstorage.mgmt.util.result.ESMException;
import com.sun.netstorage.mgmt.util.result.ESMResult;
import com.sun.netstorage.mgmt.util.security.ContextInfo;

import java.rmi.Remote;
import java.rmi.RemoteException;
import java.util.Locale;
import java.util.Map;

/**
 * This is a Remote interface, so every method declares RemoteException for transport failures,
 * kept apart from ESMException, which reports that the service could not do the request. The three
 * getJobList overloads are told apart only by parameter types and order. The jobIDs form puts
 * Locale before String[]. The Identity form puts Identity[] before Locale and returns a Map of
 * sublists rather than an array. Because of this layout, a call passing literal null for both of
 * the last two arguments matches both four-argument forms and will not compile without a cast.
 * Keep the orders distinct when adding overloads. The summaries returned by getJobList leave out
 * details, so a caller that needs them looks up one job at a time with getJobDetails using the ID
 * from a summary. deleteJobs and cancelJobs take plain job ID strings, and report partial or total
 * failure through the returned ESMResult or by throwing ESMException.
 */
public interface JobMonitor extends Remote {
    /**
     * Finds all jobs that the enterprise subsystem is aware of,
     * filtered by the given filter.
     * <p/>
     * Returns an array of <code>JobSummary</code> objects containing
     * information on the jobs, <i>but not including</i> the jobs details.
     *
     * @param ctx    context information for flow determination
     * @param filter Instance of JobFilter class with filtering flags.
     * @param locale The locale used to present this data (required).
     * @return An array of JobSummary objects containing  filtered
     *         list of all jobs that the subsystem is aware of.
     * @throws java.rmi.RemoteException if system failure.
     * @throws ESMException             if unable to perform get.
     */
    public JobSummary[] getJobList(ContextInfo ctx, JobFilter filter,
        Locale locale)
        throws RemoteException, ESMException;


    /**
     * Finds all jobs that the enterprise subsystem is aware of.
     * That is, it does not include any that were created prior to
     * the last time the subsystem was started.
     * Also includes a limit on the number of jobs to return.
     * <p/>
     * Returns an array of <code>JobSummary</code> objects containing
     * information on all jobs that the subsystem is aware of,
     * <i>but not including</i> the jobs details.
     * <p/>
     * <p/>
     * Variant of the <code>getJobList </code> method that provides
     * a filtered list of jobs.
     * Overrides all filter settings to return only the jobs
     * with the specified job ids.  The only filter values considered
     * are values for resultsLimit and sortType.
     *
     * @param ctx             context information for flow determination
     * @param filter          Instance of JobFilter class with filtering flags.
     * @param locale          The locale used to present this data (required).
     * @param jobIDs          the jobIDs of jobs to be returned
     * @return An array of JobSummary objects containing  filtered
     *         list of all jobs that the subsystem is aware of.
     * @throws java.rmi.RemoteException if system failure.
     * @throws ESMException             if unable to perform get.
     */
    public JobSummary[] getJobList(ContextInfo ctx, JobFilter filter,
        Locale locale, String[] jobIDs)
        throws RemoteException, ESMException;


    /**
     * Finds all jobs that the enterprise subsystem is aware of.
     * That is, it does not include any that were created prior to
     * the last time the subsystem was started.
     * Also includes a limit on the number of jobs to return.
     * <p/>
     * <p/>
     * Variant of the <code>getJobList </code> method that returns a filtered
     * map of jobs.
     * The returned map contains sublists of jobs ordered by type.
     * The set of filtering conditions are applied to all sublists
     * to limit the number of jobs in each sublist.
     * Caution:  If <code>filter.getResultsLimit()</code>greater than 0
     * the lists
     * might be truncated and a job may be missing from one list but appear in
     * another.  To get a complete list, for each type, executed
     * <code>getJobList(JobFilter filter) </code>
     * using <code>getTypes() </code> for filter.jobType
     * to get the job set for each corresponding to each job type.
     *
     * @param ctx    context information for flow determination
     * @param filter Instance of JobFilter class with filtering flags.
     * @param locale The locale used to present this data (required)
     * @param jobs   the jobs identities from which the jobs associated
     *               with  these jobs will be retrieved
     * @return A map of filtered job sublists.
     * @throws java.rmi.RemoteException if system failure.
     * @throws ESMException             if unable to perform get.
     */
    public Map getJobList(ContextInfo ctx, JobFilter filter,
        Identity[] jobs, Locale locale)
        throws RemoteException, ESMException;


    /**
     * Finds the details for a specific job. <p/>
     *
     * @param ctx   context information for flow determination
     * @param jobID Unique ID for the queried job.
     * @param locale The locale used to present this data (required).
     * @return A <code>JobDetails</code> object containing details
     *         on the specified job.
     * @throws java.rmi.RemoteException if system failure.
     * @throws ESMException             if unable to perform get.
     */
    public JobDetails getJobDetails(ContextInfo ctx, String jobID,
        Locale locale)
        throws RemoteException, ESMException;


    /**
     * Delete the jobs whose identifying jobIDs are in jobList..
     *
     * @param ctx     context information for flow determination
     * @param jobList Array of jobIDs the of jobs to delete.
     * @return An ESM Result with return code of ESMResults.RETURN_OK if
     *         jobs deleted or other ESM result if failed.
     * @throws java.rmi.RemoteException if system failure.
     * @throws ESMException             if unable to delete jobs.
     */
    public ESMResult deleteJobs(ContextInfo ctx, String[] jobList)
        throws RemoteException, ESMException;

    /**
     * Cancels the jobs whose identifying jobIDs are in jobList..
     *
     * @param ctx     context information for flow determination
     * @param jobList Array of jobIDs the of jobs to cancel.
     * @param force   if true then the operation is forced
     * @return An ESM Result with return code of ESMResults.RETURN_OK if
     *         jobs cancelled or other ESM result if failed.
     * @throws java.rmi.RemoteException if system failure.
     * @throws ESMException             if unable to cancel jobs.
     */
    public ESMResult cancelJobs(ContextInfo ctx, String[] jobList,
        boolean force)
        throws RemoteException, ESMException;
}
