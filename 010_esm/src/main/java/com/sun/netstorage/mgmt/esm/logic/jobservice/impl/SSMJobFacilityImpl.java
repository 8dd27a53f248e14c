/*
 * Keeps an in-memory registry of jobs and runs them on threads it creates. submit registers an
 * ElementJob under a fresh id, records a thread for it and starts it. The task form gathers job
 * requests from the parameters and submits one TaskJob, which, on its own thread, builds,
 * registers and runs each child in turn. The three maps share the facility's lock and are kept in
 * step: every job is in myJobs, children also have a parent link, and only top-level jobs have a
 * thread. Queries turn jobs into key-value maps through toMap, and deleteJobs drops ended jobs
 * together with their children.
 */
package com.sun.netstorage.mgmt.esm.logic.jobservice.impl;

import com.sun.netstorage.mgmt.esm.common.component.ComponentLogger;
import com.sun.netstorage.mgmt.esm.common.component.ComponentLoggerDelegate;
import com.sun.netstorage.mgmt.esm.common.component.ComponentTracer;
import com.sun.netstorage.mgmt.esm.common.component.ComponentTracerDelegate;
import com.sun.netstorage.mgmt.esm.logic.identity.api.Identity;
import com.sun.netstorage.mgmt.esm.logic.jobservice.api.JobAssetEntry;
import com.sun.netstorage.mgmt.esm.logic.jobservice.api.JobAuditEntry;
import com.sun.netstorage.mgmt.esm.logic.jobservice.api.JobConstants;
import com.sun.netstorage.mgmt.esm.logic.jobservice.api.JobFilter;
import com.sun.netstorage.mgmt.esm.logic.jobservice.api.SSMJobFacility;
import com.sun.netstorage.mgmt.esm.logic.jobservice.api.SSMJobRequestImpl;
import com.sun.netstorage.mgmt.esm.logic.jobservice.spi.ElementJob;
import com.sun.netstorage.mgmt.shared.jobmanager.Submittable;
import com.sun.netstorage.mgmt.shared.result.JobSubmitSuccess;
import com.sun.netstorage.mgmt.shared.result.SharedResult;
import com.sun.netstorage.mgmt.util.result.ESMException;
import com.sun.netstorage.mgmt.util.result.ESMResult;
import com.sun.netstorage.mgmt.util.security.ContextInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The station's job facility: it runs the jobs submitted to it, each in a
 * thread of its own, and keeps them, with their state, until they are
 * deleted. A task submitted with its job requests (the "JobChildren" map's
 * "JobRequest" list, or a "JobRequest" argument) runs as one parent job
 * that creates and runs each child job in turn.
 */
public class SSMJobFacilityImpl implements SSMJobFacility {

    /**
     * Shared by all facility instances and advanced only inside nextJobId, so ids stay unique
     * within the JVM.
     */
    private static long ourJobNumber = 0;

    /** job id to ElementJob, in order of submission */
    private final Map myJobs = new LinkedHashMap();

    /** job id to its parent's job id */
    private final Map myParents = new LinkedHashMap();

    /** job id to its thread */
    private final Map myThreads = new LinkedHashMap();

    /**
     * Synchronized on the class, not the instance. The first call returns "job1" and the next
     * "job2".
     */
    private static synchronized String nextJobId() {
        return "job" + (++ourJobNumber);
    }

    /**
     * Runs a job.
     *
     * @return a JobSubmitSuccess with the job's id
     */
    public ESMResult submit(ContextInfo ctx, Submittable job) throws ESMException {
        // Only an ElementJob can be run here, since it is Runnable and carries the id and state
        // that register and toMap use.
        if (!(job instanceof ElementJob)) {
            throw new ESMException("Job not runnable: " + job);
        }
        ElementJob elementJob = (ElementJob) job;
        // The job is registered before its thread starts, so it has its id and submit time and
        // shows up in queries even before it runs.
        String jobId = register(elementJob, null);
        Thread thread = new Thread(elementJob, elementJob.getName() + " " + jobId);
        // The thread is recorded before it starts, under the same lock that cancelJob uses to read
        // it.
        synchronized (this) {
            myThreads.put(jobId, thread);
        }
        thread.start();
        return new JobSubmitSuccess(jobId);
    }

    /**
     * Runs a task given by its job requests.
     *
     * @return a JobSubmitSuccess with the parent job's id
     */
    public ESMResult submit(ContextInfo ctx, String taskId, Map params) throws ESMException {
        List requests = new ArrayList();
        // Requests are looked for in the JobChildren value when it is a Map, and otherwise among
        // the top-level parameters. A collection, an array or a single object are all accepted.
        Object children = params.get(JobConstants.JOB_CHILDREN);
        Object request = (children instanceof Map)
            ? ((Map) children).get(JobConstants.JOB_REQUEST)
            : params.get(JobConstants.JOB_REQUEST);
        if (request instanceof Collection) {
            requests.addAll((Collection) request);
        } else if (request instanceof Object[]) {
            requests.addAll(Arrays.asList((Object[]) request));
        } else if (request != null) {
            requests.add(request);
        }
        // Fails only when neither entry exists. A JobChildren map without a JobRequest still
        // submits a task with no children, which ends at once with SUCCESS.
        if (children == null && request == null) {
            throw new ESMException("No job request for task " + taskId);
        }
        // The parent goes through the ElementJob submit, so it gets an id and a thread of its own.
        return submit(ctx, new TaskJob(this, taskId, params, requests));
    }

    /**
     * Also called from a TaskJob's thread for each child. The lock keeps the id, the job and its
     * parent link entered together, and only children get a parent link.
     */
    private synchronized String register(ElementJob theJob, String theParent) {
        String jobId = nextJobId();
        theJob.setJobId(jobId);
        theJob.setSubmitTime(new java.util.Date());
        myJobs.put(jobId, theJob);
        if (theParent != null) {
            myParents.put(jobId, theParent);
        }
        return jobId;
    }

    public synchronized Map getJobs(String[] joblist) throws ESMException {
        Map result = new LinkedHashMap();
        // Unknown ids are skipped, not reported, and the result keeps the order of the given ids.
        for (int i = 0; i < joblist.length; i++) {
            ElementJob job = (ElementJob) myJobs.get(joblist[i]);
            if (job != null) {
                result.put(joblist[i], toMap(job));
            }
        }
        return result;
    }

    public synchronized Map getJobs(JobFilter filter) throws ESMException {
        Map result = new LinkedHashMap();
        // A null filter lets every job through, in order of submission.
        for (Iterator i = myJobs.values().iterator(); i.hasNext();) {
            ElementJob job = (ElementJob) i.next();
            Map map = toMap(job);
            if (filter == null || filter.matches(map)) {
                result.put(job.getJobId(), map);
            }
        }
        return result;
    }

    /**
     * @return the jobs that the filter lets through and that have one of
     *         the assets among their targets
     */
    public synchronized Map getJobs(JobFilter filter, Identity[] jobs) throws ESMException {
        Map result = new LinkedHashMap();
        // Membership uses Identity.equals on each target.
        List assets = Arrays.asList(jobs);
        // Calls the filter variant while already holding this lock, which Java monitors allow
        // because they are reentrant.
        for (Iterator i = getJobs(filter).values().iterator(); i.hasNext();) {
            Map map = (Map) i.next();
            Object target = map.get(JobConstants.JOB_TARGET);
            // A job whose target argument is missing or is not an Identity[] never matches.
            if (target instanceof Identity[]) {
                Identity[] targets = (Identity[]) target;
                for (int t = 0; t < targets.length; t++) {
                    if (assets.contains(targets[t])) {
                        result.put(map.get(JobConstants.JOB_ID), map);
                        // Stops at the first matching target, so each job is added once.
                        break;
                    }
                }
            }
        }
        return result;
    }

    public synchronized Map getJobDetails(String jobId) throws ESMException {
        ElementJob job = (ElementJob) myJobs.get(jobId);
        if (job == null) {
            throw new ESMException("No job " + jobId);
        }
        Map details = new LinkedHashMap();
        details.put(JobConstants.JOB, toMap(job));
        Map children = new LinkedHashMap();
        // Children are found by scanning the parent links for this id; for a job with no children
        // the list is empty.
        for (Iterator i = myParents.entrySet().iterator(); i.hasNext();) {
            Map.Entry entry = (Map.Entry) i.next();
            if (jobId.equals(entry.getValue())) {
                ElementJob child = (ElementJob) myJobs.get(entry.getKey());
                if (child != null) {
                    children.put(entry.getKey(), toMap(child));
                }
            }
        }
        details.put(JobConstants.JOB_CHILDREN, children);
        // Asset and audit histories are not kept here, so they are always empty.
        details.put(JobConstants.JOB_ASSET_HIST, new JobAssetEntry[0]);
        details.put(JobConstants.JOB_AUDIT_HIST, new JobAuditEntry[0]);
        return details;
    }

    /**
     * Deletes ended jobs and their children.
     *
     * @return FAILED if one of the jobs is unknown or still running
     */
    public synchronized ESMResult deleteJobs(String[] jobId) throws ESMException {
        ESMResult result = ESMResult.SUCCESS;
        // A bad id does not stop the loop: the other jobs are still deleted, and a single FAILED
        // is returned.
        for (int i = 0; i < jobId.length; i++) {
            ElementJob job = (ElementJob) myJobs.get(jobId[i]);
            if (job == null || !job.isComplete()) {
                result = ESMResult.FAILED;
                continue;
            }
            myJobs.remove(jobId[i]);
            myThreads.remove(jobId[i]);
            myParents.remove(jobId[i]);
            // Removing through the iterator avoids a ConcurrentModificationException. Children
            // never have thread entries, so myThreads needs no cleanup for them.
            for (Iterator c = myParents.entrySet().iterator(); c.hasNext();) {
                Map.Entry entry = (Map.Entry) c.next();
                if (jobId[i].equals(entry.getValue())) {
                    myJobs.remove(entry.getKey());
                    c.remove();
                }
            }
        }
        return result;
    }

    /**
     * Asks a job to stop; forced, its thread is interrupted.
     *
     * @return FAILED if the job is unknown or has ended
     */
    public synchronized ESMResult cancelJob(ContextInfo ctx, String jobId, boolean force)
        throws ESMException {
        ElementJob job = (ElementJob) myJobs.get(jobId);
        if (job == null || job.isComplete()) {
            return ESMResult.FAILED;
        }
        // This only sets the job's flag; the job must check it, as TaskJob does before each child.
        job.requestCancel();
        Thread thread = (Thread) myThreads.get(jobId);
        // Children run on their parent's thread and have no entry, so a forced cancel of a child
        // only sets its flag.
        if (force && thread != null) {
            thread.interrupt();
        }
        return ESMResult.SUCCESS;
    }

    /**
     * @return the job's state under the job service's keys
     */
    private Map toMap(ElementJob job) {
        Map map = new LinkedHashMap();
        map.put(JobConstants.JOB_ID, job.getJobId());
        map.put(JobConstants.JOB_NAME, job.getName());
        map.put(JobConstants.JOB_TYPE, job.getTask());
        map.put(JobConstants.JOB_OWNER_TYPE, job.getType());
        // Null for top-level jobs.
        map.put(JobConstants.JOB_PARENT, myParents.get(job.getJobId()));
        map.put(JobConstants.JOB_CANCEL_REQ, Boolean.valueOf(job.isCancelRequested()));
        map.put(JobConstants.JOB_PROGRESS, new Integer(job.getPercentComplete()));
        map.put(JobConstants.JOB_STATUS, job.getJobStatus());
        map.put(JobConstants.JOB_COMPLETE, job.getCompletionStatus());
        map.put(JobConstants.JOB_COMP_CODE, job.getCompletionCode());
        map.put(JobConstants.JOB_DESC, job.getDescription());
        map.put(JobConstants.JOB_SUB_TIME, job.getSubmitTime());
        map.put(JobConstants.JOB_START_TIME, job.getStartTime());
        map.put(JobConstants.JOB_END_TIME, job.getEndTime());
        map.put(JobConstants.JOB_LAST_UPDATE, job.getLastUpdate());
        map.put(JobConstants.JOB_MAX_RUN, new Integer(job.getMaxDuration()));
        // These scheduling flags are always reported with fixed values.
        map.put(JobConstants.JOB_EXCLUSIVE, Boolean.FALSE);
        map.put(JobConstants.JOB_SERIAL, Boolean.FALSE);
        map.put(JobConstants.JOB_SYNCHRONOUS, Boolean.FALSE);
        map.put(JobConstants.JOB_TRACKED, Boolean.TRUE);
        // The target is added only when the job's arguments carry one; it is what the Identity[]
        // filter reads.
        Object target = job.getArguments().get(JobConstants.JOB_TARGET);
        if (target != null) {
            map.put(JobConstants.JOB_TARGET, target);
        }
        return map;
    }

    /**
     * The parent job of a task: it creates each child job from its request
     * and runs it; it succeeds when every child does.
     */
    private static class TaskJob extends ElementJob {

        private final SSMJobFacilityImpl myFacility;
        private final List myRequests;
        private final ComponentLogger myLogger = new ComponentLoggerDelegate(TaskJob.class);
        private final ComponentTracer myTracer = new ComponentTracerDelegate(TaskJob.class);

        TaskJob(SSMJobFacilityImpl theFacility, String theTask, Map theArguments,
                List theRequests) throws ESMException {
            // The task id serves as both name and task, with max duration 0 and no
            // characteristics. The job has no id until submit registers it.
            super(theTask, SharedResult.JOB_OWNER_USER.getStatusString(), 0, theFacility,
                  new String[0], null, theTask, theArguments);
            myFacility = theFacility;
            myRequests = theRequests;
        }

        protected ESMResult execute() throws ESMException {
            ESMResult result = ESMResult.SUCCESS;
            StringBuffer failures = new StringBuffer();
            for (int i = 0; i < myRequests.size(); i++) {
                // Cancellation is checked only between children, so a running child finishes
                // first.
                if (isCancelRequested()) {
                    failures.append(" cancelled");
                    result = ESMResult.FAILED;
                    break;
                }
                ElementJob child;
                try {
                    SSMJobRequestImpl request = (SSMJobRequestImpl) myRequests.get(i);
                    // Any failure here, including a request of another class, ends the whole
                    // parent job. run records it as FAILED, and children already run stay
                    // registered.
                    child = (ElementJob) request.createJob(myFacility, null);
                } catch (Exception e) {
                    throw new ESMException("Job create failure", e);
                }
                // Registering with the parent's id is what makes the child appear in
                // getJobDetails.
                myFacility.register(child, getJobId());
                // Runs in the parent's thread, so children run strictly one after another.
                child.run();
                // Compares status strings; a child whose result was never set gives "null" and
                // counts as failed.
                if (!ESMResult.SUCCESS.getStatusString().equals(
                        String.valueOf(child.getJobResult()))) {
                    result = ESMResult.FAILED;
                    failures.append(' ').append(child.getJobId()).append(": ")
                        .append(child.getDescription());
                }
                // Integer division: with 3 requests, progress reads 33, then 66, then 100.
                setPercentComplete((i + 1) * 100 / myRequests.size());
                updateJob();
            }
            // For example, "t: 2 job(s), failed: job7: ..."; an empty request list gives "t: 0
            // job(s)" and SUCCESS.
            setDescription(getName() + ": " + myRequests.size() + " job(s)"
                           + (failures.length() > 0 ? ", failed:" + failures : ""));
            // Set even when the task was cancelled early, so a finished parent always reports 100.
            setPercentComplete(100);
            return result;
        }

        protected ComponentLogger getLogger() {
            return myLogger;
        }

        protected ComponentTracer getTracer() {
            return myTracer;
        }
    }
}
