/*
 * Runs submitted Runnables on background threads and records them in a static map shared by every
 * instance, keyed by a sequential numeric id string. submitJob registers the Thread under the
 * map's lock, then starts it; getJob returns the stored entry for an id.
 */
package com.sun.netstorage.mgmt.esm.logic.array.impl;

import com.sun.netstorage.mgmt.esm.common.component.ComponentLogger;
import com.sun.netstorage.mgmt.esm.common.component.ComponentTracer;

import java.util.HashMap;

/**
 * The class allows one to submit jobs to run in the background.
 *
 */
public class JobFacility {

    private static final String SCCS_ID =
        "@(#)JobFacility.java 1.1   03/10/10 SMI";

    /**
     * Incremented before use under the ourJobs lock, so the first id is "1".
     */
    private static int ourJobId = 0;
    private final static HashMap ourJobs = new HashMap();

    private final ComponentLogger myLogger;
    private final ComponentTracer myTracer;

    public Runnable getJob(String theJobName) {
    	synchronized (ourJobs) {
    	    return (Runnable)ourJobs.get(theJobName);
    	}
    }

    public void cacheJob(Runnable theJob) {
    	synchronized (ourJobs) {
    	    String jobID = String.valueOf(++ourJobId);
    	    ourJobs.put(jobID,theJob);
    	}
    }
    public void removeJob(Runnable theJob) {
    	
    }
    public JobFacility(ComponentLogger theLogger,
		ComponentTracer theTracer) {
	myLogger = theLogger;
	myTracer = theTracer;
    }

 
    public String submitJob(Runnable theJob) {
	String subName = "submitJob()";
	String traceId = myTracer.traceEntry(subName, theJob);

	String jobName = null;
	
	// A null job gets no id and no thread, and null is returned.
	if (theJob != null) {
	    Thread jobThread;
	    synchronized (ourJobs) {
	        jobName = String.valueOf(++ourJobId);
	        jobThread = new Thread(theJob, jobName);
	        ourJobs.put(jobName, jobThread);
	    }

	    myTracer.traceInfo(traceId, new StringBuffer()
			       .append("starting job: ").append(jobName)
			       .toString());
	    // The entry is already in the map, so getJob finds it once the name is returned.
	    jobThread.start();
	}

	myTracer.traceReturn(traceId, jobName);

	return jobName;
    }
}
