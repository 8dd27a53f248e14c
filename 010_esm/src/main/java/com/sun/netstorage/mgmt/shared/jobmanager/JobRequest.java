package com.sun.netstorage.mgmt.shared.jobmanager;

import com.sun.netstorage.mgmt.util.result.ESMException;

import java.lang.reflect.InvocationTargetException;

/**
 * A request for a job: which job class to create, for which task, with
 * which arguments.
 */
public interface JobRequest {

    /**
     * Creates the job.
     *
     * @param service the job service the job runs in
     * @param jobId identifier of the job
     * @return the job
     * @throws ClassNotFoundException    if unable to load class
     * @throws NoSuchMethodException     if the constructor is missing
     * @throws InstantiationException    if the job couldn't be instantiated.
     * @throws IllegalAccessException    if the constructor is too secured.
     * @throws InvocationTargetException if the constructor threw.
     * @throws ESMException              if the job couldn't be created.
     */
    Submittable createJob(MiddleTierJobService service, String jobId)
        throws ClassNotFoundException, NoSuchMethodException,
        InstantiationException, IllegalAccessException,
        InvocationTargetException, ESMException;
}
