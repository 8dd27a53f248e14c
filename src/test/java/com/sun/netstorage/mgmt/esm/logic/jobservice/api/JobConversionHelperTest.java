/*
 * Checks that JobConversionHelper turns the job manager's maps into JobSummary and JobDetails
 * beans, filling the display fields from the given locale. toSummaryList takes a map of job maps.
 * toDetails takes a map that holds the job, its children and its asset history. toMap goes the
 * other way, turning a bean's getters into map keys.
 */
package com.sun.netstorage.mgmt.esm.logic.jobservice.api;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.sun.netstorage.mgmt.esm.logic.identity.api.Identity;

import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

import org.junit.Test;

/**
 * Job maps of the job manager become the summary and detail beans of the
 * job monitor, with their states localized.
 */
public class JobConversionHelperTest {

    /**
     * Only the id, status and completion vary. Name, progress 100, submit time and one element
     * name are the same for every job.
     */
    private static Map job(String id, String status, String completion) {
        Map job = new HashMap();
        job.put(JobConstants.JOB_ID, id);
        job.put(JobConstants.JOB_NAME, "Provision Volume");
        job.put(JobConstants.JOB_PROGRESS, new Integer(100));
        job.put(JobConstants.JOB_STATUS, status);
        job.put(JobConstants.JOB_COMPLETE, completion);
        job.put(JobConstants.JOB_SUB_TIME, new Date(5));
        job.put(JobConstants.ASSET_ELEM_NAMES, new String[] {"array-1"});
        return job;
    }

    @Test
    public void summariesAndDetailsFromJobMaps() {
        // A LinkedHashMap keeps insertion order, and the assertions expect job 7 at index 0 and
        // job 8 at index 1.
        Map jobs = new LinkedHashMap();
        jobs.put("7", job("7", "Complete", "Success"));
        jobs.put("8", job("8", "Running", null));
        // Locale.ENGLISH selects the English display strings, such as Completed for Complete and
        // Succeeded for Success.
        JobSummary[] s = JobConversionHelper.toSummaryList(jobs, Locale.ENGLISH);

        assertEquals(2, s.length);
        assertEquals("7", s[0].getJobID());
        assertEquals("Provision Volume", s[0].getJobName());
        // The raw status is kept next to its localized display form.
        assertEquals("Complete", s[0].getJobStatus());
        assertEquals("Completed", s[0].getJobStatusDisplay());
        assertEquals("Succeeded", s[0].getCompletionStatusDisplay());
        assertArrayEquals(new String[] {"array-1"}, s[0].getElementNames());
        // A job with no completion value, such as the running one, gets an empty display string
        // rather than null.
        assertEquals("", s[1].getCompletionStatusDisplay());

        // The details job also carries the cancel, exclusive, serial and synchronous flags and the
        // owner type, as JobDetails expects.
        Map jobMap = job("7", "Complete", "Failed");
        jobMap.put(JobConstants.JOB_CANCEL_REQ, Boolean.FALSE);
        jobMap.put(JobConstants.JOB_EXCLUSIVE, Boolean.TRUE);
        jobMap.put(JobConstants.JOB_SERIAL, Boolean.FALSE);
        jobMap.put(JobConstants.JOB_SYNCHRONOUS, Boolean.FALSE);
        jobMap.put(JobConstants.JOB_OWNER_TYPE, "User");
        Map details = new HashMap();
        details.put(JobConstants.JOB, jobMap);
        // The children are the same two-job map used for the summaries, and they become two child
        // entries.
        details.put(JobConstants.JOB_CHILDREN, jobs);
        details.put(JobConstants.JOB_ASSET_HIST, new JobAssetEntry[] {
            new JobAssetEntry("7", new Identity("array-1"), "array-1", "array", "Complete", null,
                "Failed", null, "Provision Volume", new Date(5), null)});
        JobDetails d = JobConversionHelper.toDetails(details, Locale.ENGLISH);

        assertEquals("Failed", d.getCompletionStatusDisplay());
        assertTrue(d.getExclusive());
        assertEquals(2, d.getJobChildren().length);
        // Asset history entries are localized too: Complete displays as Completed.
        assertEquals("Completed", d.getAssetHistory()[0].getRunStateDisplay());
        // No audit history key was given, so the audit history is null.
        assertNull(d.getAuditHistory());
    }

    @Test
    public void gettersBecomeMapKeys() throws Exception {
        // Null getters still produce keys: the end time is null here, yet its key is present.
        Map m = JobConversionHelper.toMap(new JobSummary("7", "n", 50, "Success", "Succeeded",
            "Complete", "Completed", null, null, new String[0]));
        assertEquals("7", m.get(JobConstants.JOB_ID));
        assertEquals(new Integer(50), m.get(JobConstants.JOB_PROGRESS));
        assertEquals("Complete", m.get(JobConstants.JOB_STATUS));
        assertTrue(m.containsKey(JobConstants.JOB_END_TIME));
    }
}
