/*
 * Holds a job's fixed description (name, owner type, task, arguments, service) and the changing
 * state it reports while running, and drives the job's life through run. run marks the job
 * running, calls the subclass's execute, and stores the result and the completed status. It also
 * stamps start and end times and turns any Throwable into a FAILED completion. Other threads, such
 * as the facility answering queries, read this state while the job's own thread writes it, so
 * every accessor of changing state is synchronized. updateJob stamps the update time and wakes
 * threads waiting on the job.
 */
package com.sun.netstorage.mgmt.esm.logic.jobservice.spi;

import com.sun.netstorage.mgmt.esm.common.component.ComponentLogger;
import com.sun.netstorage.mgmt.esm.common.component.ComponentTracer;
import com.sun.netstorage.mgmt.shared.jobmanager.MiddleTierJobService;
import com.sun.netstorage.mgmt.shared.jobmanager.Submittable;
import com.sun.netstorage.mgmt.shared.result.SharedResult;
import com.sun.netstorage.mgmt.util.result.ESMException;
import com.sun.netstorage.mgmt.util.result.ESMResult;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * The base of the jobs run on the elements (arrays, switches): the job's
 * name, type, task and arguments, and the state it reports while it runs
 * (description, progress, status, times, result). The job service runs a
 * job by {@link #run()}, which calls the job's {@link #execute()}.
 */
public abstract class ElementJob implements Submittable, Runnable {

    /** the job's input arguments */
    protected Map arguments;

    private final String myName;
    private final String myType;
    private final int myMaxDuration;
    private final MiddleTierJobService myService;
    private final String[] myCharacteristics;
    private final String myTask;
    private String myJobId;
    private String myDescription;
    private Date mySubmitTime;
    private Date myStartTime;
    private Date myEndTime;
    private Date myLastUpdate;
    private int myPercentComplete;
    /**
     * Every job starts as Submitted until run marks it running.
     */
    private String myJobStatus = "Submitted";
    /**
     * Empty until the job completes.
     */
    private String myCompletionStatus = "";
    private String myCompletionCode = "";
    /**
     * Null until execute returns or throws, unless execute sets it itself.
     */
    private ESMResult myResult;
    /**
     * Only a flag; nothing here stops execute, which must poll isCancelRequested.
     */
    private boolean myCancelRequested;

    /**
     * @param theName the job's name
     * @param theType the type of the job's owner
     * @param theMaxDuration the longest it may run, in milliseconds
     * @param theService the job service that runs it
     * @param theCharacteristics its characteristics
     * @param theJobId its id, or null until the job service gives one
     * @param theTask the task it performs
     * @param theArguments its input arguments
     */
    public ElementJob(String theName, String theType, int theMaxDuration,
                      MiddleTierJobService theService, String[] theCharacteristics,
                      String theJobId, String theTask, Map theArguments)
        throws ESMException {
        myName = theName;
        myType = theType;
        myMaxDuration = theMaxDuration;
        myService = theService;
        myCharacteristics = theCharacteristics;
        myJobId = theJobId;
        myTask = theTask;
        // A null argument map is replaced by an empty one, so lookups such as the facility's
        // target read need no null check.
        arguments = (theArguments != null) ? theArguments : new HashMap();
        // The description starts as the name. A failure appends its text to whatever the
        // description is at that point.
        myDescription = theName;
    }

    /**
     * The job's work.
     *
     * @return its result
     */
    protected abstract ESMResult execute() throws ESMException;

    /** @return the job's logger */
    protected abstract ComponentLogger getLogger();

    /** @return the job's tracer */
    protected abstract ComponentTracer getTracer();

    /**
     * Runs the job: marks it running, executes it and records its end. An
     * exception out of execute ends the job FAILED with the exception's text.
     */
    public void run() {
        // A start time that is already set is kept.
        if (myStartTime == null) {
            setStartTime(new Date());
        }
        // Completion status and code are cleared while the job runs.
        setStatus(SharedResult.JOB_RUNNING.getStatusString(), "", "");
        updateJob();
        try {
            ESMResult result = execute();
            // A result that execute set itself takes precedence over its return value.
            if (getJobResult() == null) {
                setJobResult(result);
            }
            // If execute already marked the job complete, its own completion status and code stay.
            // Otherwise the code is 0 and the status is the result's text, or "null" when there is
            // no result.
            if (!SharedResult.JOB_COMPLETE.getStatusString().equals(myJobStatus)) {
                setStatus(SharedResult.JOB_COMPLETE.getStatusString(),
                          String.valueOf(getJobResult()), "0");
            }
        } catch (Throwable t) {
            // Catches Throwable, Errors included, so the job always ends completed with code 1 and
            // an end time. isComplete then returns true, which deleteJobs needs.
            setJobResult(ESMResult.FAILED);
            setDescription(myDescription + " FAILURE: "
                           + (t.getMessage() != null ? t.getMessage() : t.toString()));
            setStatus(SharedResult.JOB_COMPLETE.getStatusString(),
                      ESMResult.FAILED.getStatusString(), "1");
        }
        // An end time set by execute is kept.
        if (myEndTime == null) {
            setEndTime(new Date());
        }
        // The second update publishes the final state.
        updateJob();
    }

    public Map getArguments() {
        return arguments;
    }

    public String getName() {
        return myName;
    }

    public String getType() {
        return myType;
    }

    public String getTask() {
        return myTask;
    }

    public int getMaxDuration() {
        return myMaxDuration;
    }

    public String[] getCharacteristics() {
        return myCharacteristics;
    }

    /** @return the job service that runs the job */
    public MiddleTierJobService getJobService() {
        return myService;
    }

    /**
     * Synchronized because the facility sets and reads the id from other threads while the job's
     * own thread may be running.
     */
    public synchronized String getJobId() {
        return myJobId;
    }

    /** Sets the id that the job service gives the job. */
    public synchronized void setJobId(String theJobId) {
        myJobId = theJobId;
    }

    public synchronized String getDescription() {
        return myDescription;
    }

    public synchronized void setDescription(String theDescription) {
        myDescription = theDescription;
    }

    public synchronized Date getSubmitTime() {
        return mySubmitTime;
    }

    public synchronized void setSubmitTime(Date theTime) {
        mySubmitTime = theTime;
    }

    public synchronized Date getStartTime() {
        return myStartTime;
    }

    public synchronized void setStartTime(Date theTime) {
        myStartTime = theTime;
    }

    public synchronized Date getEndTime() {
        return myEndTime;
    }

    public synchronized void setEndTime(Date theTime) {
        myEndTime = theTime;
    }

    public synchronized int getPercentComplete() {
        return myPercentComplete;
    }

    public synchronized void setPercentComplete(int thePercent) {
        myPercentComplete = thePercent;
    }

    /** @return the time of the job's last update */
    public synchronized Date getLastUpdate() {
        return myLastUpdate;
    }

    /**
     * Publishes the job's state set since the last update.
     */
    public synchronized void updateJob() {
        // notifyAll needs the job's monitor, which synchronized provides; it wakes any thread
        // waiting on this job.
        myLastUpdate = new Date();
        notifyAll();
    }

    /**
     * @param theJobStatus the job's run state
     * @param theCompletionStatus its completion status
     * @param theCompletionCode its completion code
     */
    public synchronized void setStatus(String theJobStatus, String theCompletionStatus,
                                       String theCompletionCode) {
        myJobStatus = theJobStatus;
        myCompletionStatus = theCompletionStatus;
        myCompletionCode = theCompletionCode;
    }

    public synchronized String getJobStatus() {
        return myJobStatus;
    }

    public synchronized String getCompletionStatus() {
        return myCompletionStatus;
    }

    public synchronized String getCompletionCode() {
        return myCompletionCode;
    }

    public synchronized void setJobResult(ESMResult theResult) {
        myResult = theResult;
    }

    public synchronized ESMResult getJobResult() {
        return myResult;
    }

    /** Asks the job to stop. */
    public synchronized void requestCancel() {
        myCancelRequested = true;
    }

    public synchronized boolean isCancelRequested() {
        return myCancelRequested;
    }

    /** @return true once the job has ended */
    public synchronized boolean isComplete() {
        // Depends only on the status string, so a job that execute marked complete counts as ended
        // even before run returns.
        return SharedResult.JOB_COMPLETE.getStatusString().equals(myJobStatus);
    }
}
