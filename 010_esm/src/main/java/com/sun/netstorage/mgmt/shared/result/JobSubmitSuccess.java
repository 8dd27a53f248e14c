/*
 * Reports a submitted job as a result whose status key is JobSubmitted. Its single value,
 * described as Job Identifier, is the new job's id.
 */
package com.sun.netstorage.mgmt.shared.result;

import com.sun.netstorage.mgmt.util.result.ESMResultWithArgs;

import java.io.Serializable;

/**
 * A job was submitted; the result names it under "Job Identifier".
 */
public class JobSubmitSuccess extends ESMResultWithArgs {

    static final long serialVersionUID = 5090427760124213693L;

    /** the description of the job identifier value. */
    private static final String JOB_IDENTIFIER = "Job Identifier";

    /**
     * @param theJobId identifier of the submitted job
     */
    public JobSubmitSuccess(String theJobId) {
        // For job id 42 the result prints as "JobSubmitted [Job Identifier=42]", and the id is
        // element 0 of getArgs().
        super("JobSubmitted", new String[] {JOB_IDENTIFIER}, new Serializable[] {theJobId});
    }
}
