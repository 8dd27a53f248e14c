/*
 * Holds the eight values of a job request as protected fields, which subclasses read to implement
 * createJob. The request is Serializable so it can travel with its values. The constructor stores
 * each argument exactly as given, with no validation and no copying.
 */
package com.sun.netstorage.mgmt.shared.jobmanager;

import java.io.Serializable;
import java.util.Map;

/**
 * The values of a job request. Subclasses create the job.
 */
public abstract class JobRequestImpl implements JobRequest, Serializable {

    static final long serialVersionUID = 8410356342402178751L;

    /** name of the job. */
    protected String jobName;

    /** class name of the job to create. */
    protected String jobClass;

    /** name of the task. */
    protected String taskName;

    /** job arguments. */
    protected Map arguments;

    /** strings describing the job. */
    protected String[] characteristics;

    /** maximum run duration of the job. */
    protected int maxRunDuration;

    /** owner type of the job. */
    protected String jobOwnerType;

    /** job identifier. */
    protected String jobID;

    /**
     * Constructor.
     *
     * @param jobName         name of the job
     * @param jobClass        class name of the job to create
     * @param taskName        name of the task
     * @param arguments       job arguments
     * @param characteristics strings describing the job
     * @param maxRunDuration  maximum run duration of the job
     * @param jobOwnerType    owner type of the job
     * @param jobID           job identifier
     */
    protected JobRequestImpl(String jobName, String jobClass, String taskName,
                             Map arguments, String[] characteristics,
                             int maxRunDuration, String jobOwnerType,
                             String jobID) {
        // Nothing is checked here: nulls and a zero or negative maxRunDuration are stored as
        // given.
        this.jobName = jobName;
        this.jobClass = jobClass;
        this.taskName = taskName;
        // The map and the array are kept by reference, so a caller that changes them after
        // construction also changes this request. Serializing the request succeeds only if the
        // map's implementation and contents are serializable.
        this.arguments = arguments;
        this.characteristics = characteristics;
        this.maxRunDuration = maxRunDuration;
        this.jobOwnerType = jobOwnerType;
        this.jobID = jobID;
    }
}
