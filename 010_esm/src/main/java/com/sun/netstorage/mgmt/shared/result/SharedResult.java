/*
 * Defines shared job states, a completion status and an owner type as ESMResult constants; each
 * status string is also the key of its text in the result bundle. JOB_SUCCESS reuses the status of
 * ESMResult.SUCCESS but is a separate object, and equals is not overridden, so compare the two by
 * status string, not by reference.
 */
package com.sun.netstorage.mgmt.shared.result;

import com.sun.netstorage.mgmt.util.result.ESMResult;

/**
 * The results and states shared by the job manager and its clients. Their
 * texts are in the result status bundle ({@link ESMResult#RESULT_BUNDLE}).
 */
public class SharedResult extends ESMResult {

    static final long serialVersionUID = -3179012517432954081L;

    /** state of a job that is running. */
    public static final SharedResult JOB_RUNNING = new SharedResult("Running");

    /** state of a job that has ended. */
    public static final SharedResult JOB_COMPLETE = new SharedResult("Complete");

    /** completion status of a job that succeeded. */
    public static final SharedResult JOB_SUCCESS = new SharedResult(ESMResult.SUCCESS.getStatusString());

    /** owner type of a job a user submitted. */
    public static final SharedResult JOB_OWNER_USER = new SharedResult("User");

    /**
     * @param theStatus the status string
     */
    protected SharedResult(String theStatus) {
        // The constructor is protected, so new shared results come only from this class's
        // constants or from subclasses.
        super(theStatus);
    }
}
