package com.sun.netstorage.mgmt.esm.logic.jobservice.api;

import java.io.Serializable;
import java.util.Date;

/**
 * A summary of the information of a job in the ESS. This is what getJobList
 * returns in bulk for the user to choose from and then looks up the details
 * using the <code>getJobDetails</code> operation.
 *
 */
public class JobSummary implements Serializable {


    // Source control file version identifier.
    private static final String sccs_id =
        "@(#)JobSummary.java 1.4   03/05/16 SMI";

    /**
     * The string identifier of this job if it resulted in the creation of
     * a persistent item within the software.
     */
    private String jobID;

    /**
     * short name suitable for use with toString
     */
    private String jobName;


    /**
     * This is the localized form of jobStatus, meant for showing to users.
     */
    private String jobStatusDisplay;

    /**
     * This value describes the job status
     */
    private String jobStatus;

    /**
     * If you are waiting, this could be useful. If this is not able to be
     * determined, it will be set to 0; If indeterminate, this will be a
     * non-zero -1.
     * Only subclasses can change it through <code>setPercentComplete</code>.
     */
    private int percentComplete = 0;

    /**
     * Display this string to the user. This is a human readable String
     * describing the text to return to the user (e.g. translatable / locale
     * specific)
     */
    private String completionStatusDisplay;

    /**
     * A value describing the final status, for automatic processing (not
     * localized).
     */
    private String completionStatus;

    /**
     * The time that this job was submitted.
     */
    private java.util.Date timeSubmitted;

    /**
     * The time that this job ended.
     */
    private java.util.Date endTime;

    /**
     * The user visible name of the elements involved
     */
    private String[] elemNames;

    /**
     * Public constructor.  Exists to meet java class convention.
     * Should use one with parms.
     */
    public JobSummary() {
    }

    /**
     * Constructor which sets all of the private member values.
     *
     * @param jobID                    ID for this job (needed for a GUI)
     * @param jobName                  String to show humans about this job
     * @param percentComplete          Value 0 to 100 (or use -1 for
     *                                 indeterminate status)
     * @param completionStatus         text which can be automatically (not
     *                                 localized)
     * @param completionStatusDisplay  text presented for human
     * @param jobStatus                current job status
     * @param jobStatusDisplay         The currently reported job status
     * @param timeSubmitted            When the job was submitted
     * @param endTime                  When the job ended.
     * @param elementNames             User readable names for entities used in
     *                                 job.
     * @throws IllegalArgumentException thrown if jobID or jobName is null.
     */
    public JobSummary(String jobID, String jobName, int percentComplete,
        String completionStatus,
        String completionStatusDisplay,
        String jobStatus,
        String jobStatusDisplay,
        Date timeSubmitted,
        Date endTime,
        String[] elementNames) throws IllegalArgumentException {

        // Only jobID and jobName are checked. Every other argument may be null, and its getter
        // then returns null. The no-argument constructor skips this check and leaves both null.
        if (jobID == null ||
            jobName == null) {
            throw new IllegalArgumentException("Invalid JobSummary parameter");
        }

        this.jobID = jobID;
        this.jobName = jobName;
        // There is no range check here. The constructor documents 0 to 100, or -1 for
        // indeterminate.
        this.percentComplete = percentComplete;
        this.completionStatus = completionStatus;
        this.completionStatusDisplay = completionStatusDisplay;
        this.jobStatus = jobStatus;
        this.jobStatusDisplay = jobStatusDisplay;
        // Both Dates and the elementNames array are kept by reference, so later changes by the
        // caller show through the getters.
        this.timeSubmitted = timeSubmitted;
        this.endTime = endTime;
        this.elemNames = elementNames;
    }

    /**
     * Get the job ID used to refer to
     *
     * @return the ID
     */
    public String getJobID() {
        return jobID;
    }

    /**
     * Get the jobName
     *
     * @return name of the job as shown to a human reader
     */
    public String getJobName() {
        return jobName;
    }

    /**
     * Get this status.
     *
     * @return the status as a displayable string for a human.
     */
    public String getCompletionStatusDisplay() {
        return completionStatusDisplay;
    }

    /**
     * Get the automatically readable completion status.
     *
     * @return Completion Status
     */
    public String getCompletionStatus() {
        return completionStatus;
    }

    /**
     * Get the element names.
     *
     * @return Names of the elements
     */
    public String[] getElementNames() {
        // This returns the stored array itself, not a copy.
        return elemNames;
    }

    /**
     * Get the job percentage complete. If indeterminate then value is -1.
     *
     * @return percentage complete or indeterminate
     */
    public int getPercentComplete() {
        return percentComplete;
    }

    /**
     * JobService impls can use this to set the percent complete.
     *
     * @param pc percent complete number between 0 and 100
     */
    protected void setPercentComplete(int pc) {
        // Only subclasses can move the value after construction. The value is stored without a
        // range check.
        percentComplete = pc;
    }

    /**
     * Get the end time.
     *
     * @return return the ending time.
     */
    public Date getEndTime() {
        return endTime;
    }

    /**
     * Get the submitted time.
     *
     * @return return the submission time.
     */
    public Date getTimeSubmitted() {
        return timeSubmitted;
    }

    /**
     * JobService impls can use this to reset the submission time
     */
    protected void setTimeSubmitted(Date submissionTime) {
        this.timeSubmitted = submissionTime;
    }


    /**
     * Get the display version of current job status.
     *
     * @return current job status as a displayable string
     */
    public String getJobStatusDisplay() {
        return jobStatusDisplay;
    }

    /**
     * Get the raw (internal) version of current job status.
     *
     * @return current job status as a raw string
     */
    public String getJobStatus() {
        return jobStatus;
    }

    /**
     * Get a human friendly version whose <code>toString()</code>
     * provides some human identifying information
     *
     * @return String
     */
    public String toString() {
        StringBuffer buf = new StringBuffer();
        buf.append("JobSummary{");
        buf.append("jobId=");
        buf.append(jobID);
        buf.append(", jobName=");
        buf.append(jobName);
        buf.append(", jobStatus=");
        buf.append(jobStatus);
        buf.append(", jobStatusDisplay=");
        buf.append(jobStatusDisplay);
        buf.append(", percentComplete=");
        buf.append(percentComplete);
        buf.append(", completionStatus=");
        buf.append(completionStatus);
        buf.append(", completionStatusDisplay=");
        buf.append(completionStatusDisplay);
        buf.append(", timeSubmitted=");
        buf.append(timeSubmitted);
        buf.append(", elemNames=");
        // Each element name is followed by a comma. For example, {"a", "b"} prints as a,b, and a
        // null array prints nothing.
        if (elemNames != null)
            for (int j = 0; j < elemNames.length; j++) {
                buf.append(elemNames[j] + ",");
            }
        buf.append(" endTime=");
        buf.append(endTime);
        buf.append("}");
        return buf.toString();
    }
}
