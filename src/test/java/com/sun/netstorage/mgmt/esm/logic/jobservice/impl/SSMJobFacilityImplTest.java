/*
 * Checks the life of one job in SSMJobFacilityImpl: submit, list, cancel, wait and delete. A
 * running job is listed as ACTIVE and cannot be deleted. Once cancelled it ends, is listed as
 * COMPLETE with a completion of Failed, refuses a second cancel, and can then be deleted.
 */
package com.sun.netstorage.mgmt.esm.logic.jobservice.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.sun.netstorage.mgmt.esm.common.component.ComponentLogger;
import com.sun.netstorage.mgmt.esm.common.component.ComponentLoggerDelegate;
import com.sun.netstorage.mgmt.esm.common.component.ComponentTracer;
import com.sun.netstorage.mgmt.esm.common.component.ComponentTracerDelegate;
import com.sun.netstorage.mgmt.esm.logic.jobservice.api.JobConstants;
import com.sun.netstorage.mgmt.esm.logic.jobservice.api.JobFilter;
import com.sun.netstorage.mgmt.esm.logic.jobservice.spi.ElementJob;
import com.sun.netstorage.mgmt.shared.result.JobSubmitSuccess;
import com.sun.netstorage.mgmt.util.result.ESMException;
import com.sun.netstorage.mgmt.util.result.ESMResult;
import com.sun.netstorage.mgmt.util.security.EsmContextInfo;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

/**
 * The job facility's job list, cancel and delete: a running job is listed as active and
 * cannot be deleted; cancelled, it ends and is listed as complete; then it can be deleted.
 */
public class SSMJobFacilityImplTest {

    /** A job that runs until it is asked to stop. */
    static class WaitingJob extends ElementJob {
        /**
         * The duration is 0, the characteristics are empty and the argument map is empty. The job
         * registers with the given facility.
         */
        WaitingJob(SSMJobFacilityImpl theFacility) throws ESMException {
            super("Waiting", "User", 0, theFacility, new String[0], null, "test.WaitingTask",
                  new HashMap());
        }

        /**
         * Polls every 10 ms until a cancel is requested or the thread is interrupted. It always
         * returns FAILED, so a cancelled job completes as Failed.
         */
        protected ESMResult execute() {
            while (!isCancelRequested()) {
                try {
                    Thread.sleep(10);
                } catch (InterruptedException e) {
                    break;
                }
            }
            return ESMResult.FAILED;
        }

        /**
         * Logger and tracer are keyed to WaitingJob's class.
         */
        protected ComponentLogger getLogger() {
            return new ComponentLoggerDelegate(WaitingJob.class);
        }

        protected ComponentTracer getTracer() {
            return new ComponentTracerDelegate(WaitingJob.class);
        }
    }

    @Test
    public void runningJobIsCancelledThenDeleted() throws Exception {
        SSMJobFacilityImpl facility = new SSMJobFacilityImpl();
        WaitingJob job = new WaitingJob(facility);
        // The first argument of the JobSubmitSuccess is the new job's id.
        String id = (String) ((JobSubmitSuccess) facility.submit(EsmContextInfo.SYSTEM_CONTEXT,
                                                                  job)).getArgs()[0];
        assertTrue(facility.getJobs(JobFilter.ACTIVE).containsKey(id));
        // Deleting a job that is still running gives FAILED.
        assertEquals(ESMResult.FAILED, facility.deleteJobs(new String[] {id}));

        assertEquals(ESMResult.SUCCESS,
                     facility.cancelJob(EsmContextInfo.SYSTEM_CONTEXT, id, false));
        // Waits at most 100 rounds of 20 ms, about 2 seconds, for the job to see the cancel and
        // finish.
        for (int i = 0; i < 100 && !job.isComplete(); i++) {
            Thread.sleep(20);
        }
        assertTrue(facility.getJobs(JobFilter.COMPLETE).containsKey(id));
        Map details = (Map) facility.getJobDetails(id).get(JobConstants.JOB);
        // The completion comes from execute's FAILED result.
        assertEquals("Failed", details.get(JobConstants.JOB_COMPLETE));
        // Cancelling a job that has already finished gives FAILED.
        assertEquals(ESMResult.FAILED,
                     facility.cancelJob(EsmContextInfo.SYSTEM_CONTEXT, id, false));

        assertEquals(ESMResult.SUCCESS, facility.deleteJobs(new String[] {id}));
        // After the delete, looking the id up gives an empty map.
        assertTrue(facility.getJobs(new String[] {id}).isEmpty());
    }
}
