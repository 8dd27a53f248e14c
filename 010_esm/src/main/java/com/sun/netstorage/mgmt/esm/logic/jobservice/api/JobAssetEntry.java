package com.sun.netstorage.mgmt.esm.logic.jobservice.api;

import com.sun.netstorage.mgmt.esm.logic.identity.api.Identity;
import com.sun.netstorage.mgmt.shared.result.SharedResult;

import java.io.Serializable;
import java.util.Date;

/**
 * JobAssetEntry manages information required to display a job in
 * the Web UI.  As JobSets may be aggregates, this represents one
 * entry in that aggregate.  For traditional JobSets, this is the
 * equivalent of one row in a tabular display
 */
public class JobAssetEntry implements Serializable {
    private static final String sccs_id="@(#)JobAssetEntry.java 1.4   03/05/16 SMI";
    private String jobID;
    private Identity identity;
    private String elemName;
    private String elemType;
    /**
     * Defaults to the construction time. The first constructor keeps it; the second replaces it
     * with whatever it is given.
     */
    private Date startTime = new Date();
    private Date endTime;

    /**
     * New entries start out running; the end status stays "-" until setEndStatus.
     */
    private String runState = SharedResult.JOB_RUNNING.getStatusString();
    private String runStateDisplay = SharedResult.JOB_RUNNING.getStatusString();
    private String endStatus = "-";
    private String endStatusDisplay = "-";
    private String jobName = "None";
    /**
     * Meant to be 0..100, but setActionProgress does not enforce that range.
     */
    private int actionProgress = 0;
     /**
     * Constructor.
     * @param jobId Id of job
     * @param id Identity to which this job applies
     * @param elementName name of the device pointed to by identity
     * @param elementType type description of device pointed to by identity
     * @param name the name of the job
     * @throws IllegalArgumentException if any parameter is null
     */
    public JobAssetEntry(
            String jobId, Identity id,
            String elementName, String elementType,
            String name) throws IllegalArgumentException {


        // All five arguments are required here, unlike in the longer constructor.
        if ( id == null || jobId == null || name == null ||
             elementName == null ||  elementType == null )
            throw new IllegalArgumentException("JobAssetEntry definition incomplete");

        this.jobID = jobId;
        this.identity = id;
        this.jobName = name;
        this.elemName = elementName;
        this.elemType = elementType;
        // These assign each field to itself, so the declaration defaults for state and status
        // remain.
        this.runState = runState;
        this.runStateDisplay = runStateDisplay;
        this.endStatus = endStatus;
        this.endStatusDisplay = endStatusDisplay;
    }
    /**
     * Constructor
     * @param jobId Id of job
     * @param id Identity to which this job applies
     * @param elementName name of the device pointed to by identity
     * @param elementType type description of device pointed to by identity
     * @param runState run state of job
     * @param runStateDisplay display string for the run state
     * @param endStatus ending status of job
     * @param endStatusDisplay display string for the ending status
     * @param name the name of the job
     * @param startTime time job was started
     * @param endTime time job ended, can be null if no more action will
     * ever be taken on this JobAssetEntry
     * @throws IllegalArgumentException if ANY key parameters are missing
     */
    public JobAssetEntry(
            String jobId, Identity id,
            String elementName, String elementType,
            String runState, String runStateDisplay,
            String endStatus, String endStatusDisplay,
            String name, Date startTime, Date endTime
            ) throws IllegalArgumentException {

        // Only jobId, id and name are checked. Element name and type, the state strings and both
        // dates may be null.
        if ( id == null || jobId == null || name == null || id == null )
            throw new IllegalArgumentException("JobAssetEntry definition incomplete");

        this.jobID = jobId;
        this.identity = id;
        this.jobName = name;
        this.elemName = elementName;
        this.elemType = elementType;
        this.runState = runState;
        this.runStateDisplay = runStateDisplay;
        this.endStatus = endStatus;
        this.endStatusDisplay = endStatusDisplay;
        // A null startTime makes getEntryID, and so equals and matchEntry, throw
        // NullPointerException.
        this.startTime = startTime;
        this.endTime = endTime;
    }
    /**
     * Return true if this JobAssetEntry matches the supplied JobAssetEntry.
     * This method enforces that both ends of the comparison have the same ID
     * @param entry JobAssetEntry to compare to
     * @return true if the entries have matching IDs
     */

    public boolean equals(JobAssetEntry entry) {
        // This overloads rather than overrides Object.equals, so hash-based collections and
        // equals(Object) ignore it; hashCode is unchanged.
        return ( getEntryID().equals( entry.getEntryID() ) );
    }
    /**
     * Return true if this JobAssetEntry has the supplied ID.
     * @param id ID of JobAssetEntry to compare to
     * @return true if this has ID
     */
    public boolean matchEntry(String id) {
        // A null id gives false.
        return( getEntryID().equals(id) );
    }
    /**
     * Return ID of this entry.   This is the job ID, identity, job name and start time joined together.
     * @return String representing full name of this job
     */
    public String getEntryID() {
        // The parts are joined with no separator. Example: jobID "J1", identity "X", name "scan"
        // gives "J1Xscan" followed by the start time text.
        return (
            new String( new StringBuffer().append( jobID ).append( identity.toString() ).append(jobName).append( startTime.toString() ).toString() )
        );
    }
    /**
     * Returns a String the represents end status of job,
     * See {@link Result}
     * @return a String containing the result of the job
     */
    public String getEndStatus() {
        return endStatus;
    }
    /**
     * Sets the status of the result of the job.
     * This will also set the end time and force run state to completed
     * See {@link Result}
     * @param newStatus the context associated with the end of the job.
     */
    public void setEndStatus(String newStatus) {
        // Completing stamps the end time now, sets progress to 100 and sets the run state to
        // complete. Neither display string is touched.
        this.endTime = new Date();
        this.endStatus = newStatus;
        this.actionProgress = 100;
        this.runState = SharedResult.JOB_COMPLETE.getStatusString();
    }
    /**
     * Gets the display status of job result.
     * @return a String containing the display name of the result
     */
    public String getEndStatusDisplay() {
        return endStatusDisplay;
    }
    /**
     * Sets the display status of the result of the job.
     * See {@link Result}
     * @param newDisplay a String containing the name for the status field
     */
    public void setEndStatusDisplay(String newDisplay) {
        this.endStatusDisplay = newDisplay;
    }
    /**
     * Retrieves job start time
     * @return start time
     */
    public Date getStartTime() {
        return(startTime);
    }
    /**
     * Retrieves job end time
     * @return end time or null if not ended
     */
    public Date getEndTime() {
        return(endTime);
    }
    /**
     * Sets the end time
     * See {@link Date}
     * @param newEnd a Date containing the end time of the job
     */
    public void setEndTime(Date newEnd) {
        this.endTime = newEnd;
    }
    /**
     * Gets the job name
     * @return a String containing the job name
     */
    public String getJobName() {
        return jobName;
    }
    /**
     * Retrieves the job state, a String.
     * @return String state of job
     * @see JobService#getJobStatus
     */
    public String getRunState() {
        return(runState);
    }
    /**
     * Sets the job run state
     * See {@link Result}
     * @param newState a String of the run state
     */
    public void setRunState(String newState) {
        this.runState = newState;
    }
    /**
     * Retrieves a display String for the run state
     * @return String for display of run state
     * @see JobService#getJobStatus
     */
    public String getRunStateDisplay() {
        return(runStateDisplay);
    }

    /**
     * Sets a display String for the run state
     * @param newDisplay String for run state display
     */
    public void setRunStateDisplay(String newDisplay) {
        this.runStateDisplay = newDisplay;
    }
    /**
     * Retrieves an int value between 0 ... 100 meant to
     * be used to reflect a progress bar.  Alternative to
     * passing on the progress bar and possibly length
     * information to client for real-time updates of
     * job progress.
     * @return a percent of job completed.
     * @see #setActionProgress
     */
    public int getActionProgress() {
        return actionProgress;
    }
    /**
     * Sets the progress
     * See {@link #getActionProgress}
     * @param amt a percentage done of the progress bar.
     */
    public void setActionProgress(int amt) {
        // No range check; any int is stored.
        this.actionProgress = amt;
    }

    /**
     * Gets the job id
     * @return a String containing the job id.
     */
    public String getJobID() {
        return jobID;
    }
    /**
     * Retrieves the name of the device associated with this job
     * @return String name of storage element for job
     */
    public String getElementName() {
        return(elemName);
    }

    /**
     * Retrieves the element type of the device associated with this job
     * @return String name of storage element type for job
     */
    public String getElementType() {
        return(elemType);
    }

    /**
     * Retrieves the identity to which this job applies
     * @return Identity to which this job applies
     */
    public Identity getIdentity() {
        return(identity);
    }

    /**
     * Builds a String of data contained in object.
     * Useful for debug.
     * @returns data held by object.
     */
    public String toString() {

        StringBuffer sb = new StringBuffer();

        sb.append("JobAssetEntry{");
        sb.append("startTime=");
        sb.append(startTime);
        sb.append("jobID=");
        sb.append(jobID);
        sb.append(", elementName=");
        sb.append(elemName);
        sb.append(", elementType=");
        sb.append(elemType);
        sb.append(", actionProgress=");
        sb.append(actionProgress);
        sb.append(", identity=");
        // identity is non-null after either constructor.
        sb.append(identity.toString());
        sb.append(", runState=");
        sb.append(runState);
        sb.append(", jobName=");
        sb.append(jobName);
        sb.append(", endStatus=");
        sb.append(endStatus);
        sb.append(", endTime=");
        sb.append(endTime);
        sb.append("}");

        return(sb.toString());
    } // toString

}
