/*
 * Checks JobFilter and JobAggregateFilter against job maps shaped like the job manager's. A simple
 * filter compares one map key with one value using a comparison operator. The named constants
 * select tracked, active, complete, successful or failed jobs. An aggregate joins member filters
 * with OR, NAND or NOR.
 */
package com.sun.netstorage.mgmt.esm.logic.jobservice.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.sun.netstorage.mgmt.shared.result.SharedResult;
import com.sun.netstorage.mgmt.util.result.ESMResult;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

/**
 * Filters over job maps, as the job monitor applies them.
 */
public class JobFilterTest {

    /**
     * Each map sets the tracked flag, status, completion and a submit time of 1000 ms, so time
     * comparisons have a fixed value.
     */
    private static Map job(boolean tracked, String status, String completion) {
        Map job = new HashMap();
        job.put(JobConstants.JOB_TRACKED, Boolean.valueOf(tracked));
        job.put(JobConstants.JOB_STATUS, status);
        job.put(JobConstants.JOB_COMPLETE, completion);
        job.put(JobConstants.JOB_SUB_TIME, new Date(1000));
        return job;
    }

    @Test
    public void namedFiltersSelectJobs() {
        // The status strings come from the shared result constants, so the named filters see the
        // same values the job manager writes.
        Map done = job(true, SharedResult.JOB_COMPLETE.getStatusString(),
            ESMResult.SUCCESS.getStatusString());
        Map failed = job(true, SharedResult.JOB_COMPLETE.getStatusString(),
            ESMResult.FAILED.getStatusString());
        // Untracked, running and with a null completion, this job is both ACTIVE and TRANSIENT.
        Map running = job(false, SharedResult.JOB_RUNNING.getStatusString(), null);

        assertTrue(JobFilter.COMPLETE.matches(done));
        assertFalse(JobFilter.ACTIVE.matches(done));
        assertTrue(JobFilter.ACTIVE.matches(running));
        assertTrue(JobFilter.OK.matches(done));
        assertTrue(JobFilter.NOT_OK.matches(failed));
        assertFalse(JobFilter.NOT_OK.matches(done));
        assertTrue(JobFilter.TRANSIENT.matches(running));
        // ALLJOBS matches even a null map.
        assertTrue(JobFilter.ALLJOBS.matches(null));
        // a job without the key never matches, not even NEQ
        assertFalse(JobFilter.OK.matches(running));
    }

    @Test
    public void valuesCompareByTypeAndOrder() {
        Map j = job(true, "Complete", "x");
        // Dates compare by time: 1000 is less than 2000, so LT holds and GT does not.
        assertTrue(new JobFilter(JobConstants.JOB_SUB_TIME, JobFilter.LT, new Date(2000)).matches(j));
        assertFalse(new JobFilter(JobConstants.JOB_SUB_TIME, JobFilter.GT, new Date(2000)).matches(j));
        // GTE holds when the two times are equal.
        assertTrue(new JobFilter(JobConstants.JOB_SUB_TIME, JobFilter.GTE, new Date(1000)).matches(j));
        // strings match on prefix
        assertTrue(new JobFilter(JobConstants.JOB_STATUS, JobFilter.EQ, "Comp").matches(j));
        // another value class never matches
        assertFalse(new JobFilter(JobConstants.JOB_TRACKED, JobFilter.NEQ, "true").matches(j));
    }

    @Test
    public void aggregatesCombineTheirMembers() {
        Map done = job(true, "Complete", "Success");
        Map active = job(true, "Running", null);
        // Both members match the done job. For the tracked running job, neither member of none
        // matches.
        JobFilter[] both = {JobFilter.COMPLETE, JobFilter.OK};
        JobFilter[] none = {JobFilter.TRANSIENT, JobFilter.COMPLETE};

        assertTrue(JobAggregateFilter.COMPLETE_OK.matches(done));
        // The tracked running job matches TRACK_ACT, and the completed one does not.
        assertTrue(JobAggregateFilter.TRACK_ACT.matches(active));
        assertFalse(JobAggregateFilter.TRACK_ACT.matches(done));

        // OR holds when any member matches.
        assertEquals("OR", true, new JobAggregateFilter(JobAggregateFilter.OR, both).matches(done));
        assertEquals("OR", false, new JobAggregateFilter(JobAggregateFilter.OR, none).matches(active));
        // NAND is false only when every member matches: true for active, where both miss.
        assertEquals("NAND", false, new JobAggregateFilter(JobAggregateFilter.NAND, both).matches(done));
        assertEquals("NAND", true, new JobAggregateFilter(JobAggregateFilter.NAND, both).matches(active));
        // NOR holds only when no member matches: true for active, where none miss, false for done,
        // where both hit.
        assertEquals("NOR", true, new JobAggregateFilter(JobAggregateFilter.NOR, none).matches(active));
        assertEquals("NOR", false, new JobAggregateFilter(JobAggregateFilter.NOR, both).matches(done));
    }
}
