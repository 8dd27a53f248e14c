package com.sun.netstorage.mgmt.esm.logic.jobservice.api;

import java.util.Date;

/**
 * A full description of a specific job's characteristics.
 */
public class JobDetails extends JobSummary {
    /** sccs_id. */
    private static final String sccs_id =
        "@(#)JobDetails.java 1.4   03/05/16 SMI";

    // Instance variables

    private boolean cancelRequested;

    /**
     * These defaults apply only to the no-argument constructor; the full constructor overwrites
     * all three.
     */
    private boolean synchronous = false;

    private boolean exclusive = false;

    private boolean serial = true;

    private String owner;

    private String jobOwnerType;

    private String parentJobID;

    private String description;

    private String completionCode;

    private String completionCodeDisplay;

    private Date startTime;

    /**
     * Audit history, asset history and children are not constructor arguments. They stay null
     * until the protected setters run; JobConversionHelper can call those setters because it is in
     * the same package.
     */
    private JobAuditEntry[] auditHistory;

    private JobAssetEntry[] assetHistory;

    private JobSummary children[];

    /**
     * Default Constructor.
     */

    public JobDetails() {
        super();
    }

    /**
     * Creates a new instance of JobDetails.
     * 
     * @param jobID
     * @param jobName
     * @param parentJobID
     * @param cancelRequested
     *            .
     * @param percentComplete
     *            .
     * @param completionStatus
     *            .
     * @param completionStatusDisplay
     *            .
     * @param jobStatus
     *            .
     * @param jobStatusDisplay
     *            .
     * @param timeSubmitted
     *            .
     * @param description
     * @param endTime
     * @param elemNames
     * @param exclusive
     * @param serial
     * @param synchronous
     * @param jobOwnerType
     * @param completionCode
     * @param completionCodeDisplay
     *            .
     * @param startTime
     * @throws IllegalArgumentException
     * 
     */
    public JobDetails(
            String jobID,
            String jobName,
            String parentJobID,
            boolean cancelRequested,
            int percentComplete,
            String jobOwnerType,
            Date endTime,
            String completionStatus,
            String completionStatusDisplay,
            String completionCode,
            String completionCodeDisplay,
            String jobStatus,
            String jobStatusDisplay,
            Date timeSubmitted,
            Date startTime,
            String description,
            boolean exclusive,
            boolean serial,
            boolean synchronous,
            String[] elemNames)
            throws IllegalArgumentException {

        // The superclass stores the fields shared with JobSummary; only the remaining ones are
        // stored here.
        super(
                jobID,
                jobName,
                percentComplete,
                completionStatus,
                completionStatusDisplay,
                jobStatus,
                jobStatusDisplay,
                timeSubmitted,
                endTime,
                elemNames);

        this.parentJobID = parentJobID;

        this.cancelRequested = cancelRequested;

        this.jobOwnerType = jobOwnerType;

        this.completionCode = completionCode;

        this.completionCodeDisplay = completionCodeDisplay;

        this.startTime = startTime;

        this.description = description;

        this.serial = serial;

        this.exclusive = exclusive;

        this.synchronous = synchronous;

    }

    // Get Methods
    /**
     * Get the Parent Job ID.
     * 
     * @return String Parent Job ID
     */
    public String getParentJobID() {
        return parentJobID;
    }

    /**
     * Get the job owner type CIM, Job, System etc.
     * 
     * @return String
     */
    public String getJobOwnerType() {
        return jobOwnerType;
    }

    /**
     * Check whether cancellation of the job was requested.
     * 
     * @return flag
     */
    public boolean getCancelRequested() {
        // With the get prefix, JobConversionHelper.toMap keys this flag as "CancelRequested", the
        // same string as JobConstants.JOB_CANCEL_REQ. getSynchronous, getExclusive and getSerial
        // likewise line up with JOB_SYNCHRONOUS, JOB_EXCLUSIVE and JOB_SERIAL.
        return cancelRequested;
    }

    /**
     * Flag to indicate a synchronous job run - caller will block until job
     * completes.
     * 
     * @return flag
     */

    public boolean getSynchronous() {
        return synchronous;
    }

    /**
     * Flag to indicate job runs exclusively.
     * 
     * @return flag
     */
    public boolean getExclusive() {
        return exclusive;
    }

    /**
     * Flag to indicate job must run serially.
     * 
     * @return flag
     */
    public boolean getSerial() {
        return serial;
    }

    /**
     * Get the Job Completion Code.
     * 
     * @return String
     */
    public String getCompletionCode() {
        return completionCode;
    }

    /**
     * Get the Job Completion Code Display.
     * 
     * @return String
     */
    public String getCompletionCodeDisplay() {
        return completionCodeDisplay;
    }

    /**
     * Get the Description.
     * 
     * @return String description
     */
    public String getDescription() {
        return description;
    }

    /**
     * Get the StartTime.
     * 
     * @return Date StartTime
     */
    public Date getStartTime() {
        return startTime;
    }

    /**
     * Get the AuditHistory entries.
     * 
     * @return JobAuditEntry[]
     */
    public JobAuditEntry[] getAuditHistory() {
        // The stored array itself is returned, so changes made by a caller show up in this object.
        return auditHistory;
    }

    /**
     * Set the AuditHistory entries.
     * 
     * @param auditHistory
     */
    protected void setAuditHistory(JobAuditEntry[] auditHistory) {
        this.auditHistory = auditHistory;
    }

    /**
     * Get Asset History entries.
     * 
     * @return JobAssetEntry[]
     */
    public JobAssetEntry[] getAssetHistory() {
        // The stored array itself is returned; callers share it with this object.
        return assetHistory;
    }

    /**
     * Set Asset History entries.
     * 
     * @param assetHistory
     */
    protected void setAssetHistory(JobAssetEntry[] assetHistory) {
        this.assetHistory = assetHistory;
    }

    /**
     * Get JobChildren IDs for a parent job.
     * 
     * @return JobSummary[]
     */
    public JobSummary[] getJobChildren() {
        // Null unless setJobChildren was called, which toDetails only does when the source map has
        // a JOB_CHILDREN entry.
        return children;
    }

    /**
     * Set the child job summaries.
     * 
     * @param children
     */

    protected void setJobChildren(JobSummary[] children) {
        this.children = children;
    }

    /**
     * return verbose job detail as a string.
     * 
     * @return String info about this JobDetails.
     * 
     */
    public String toString() {
        // Null fields print as "null". Each element name is followed by a comma, so names a and b
        // give "elemNames=a,b,". Audit, asset and child entries are appended back to back without
        // separators.
        StringBuffer buff = new StringBuffer();
        buff.append("JobDetails{");
        buff.append("jobId=");
        buff.append(getJobID());
        buff.append(", jobName=");
        buff.append(getJobName());
        buff.append(", parentJobID=");
        buff.append(this.parentJobID);
        buff.append(", jobOwnerType=");
        buff.append(this.jobOwnerType);
        buff.append(", description=");
        buff.append(this.description);
        buff.append(", synchronous=");
        buff.append(this.synchronous);
        buff.append(", cancelRequested=");
        buff.append(this.cancelRequested);
        buff.append(", exclusive=");
        buff.append(this.exclusive);
        buff.append(", serial=");
        buff.append(this.serial);
        buff.append(", jobStatus=");
        buff.append(getJobStatus());
        buff.append(", percentComplete=");
        buff.append(getPercentComplete());
        buff.append(", completionStatus=");
        buff.append(getCompletionStatus());
        buff.append(", completionCode=");
        buff.append(this.completionCode);
        buff.append(", timeSubmitted=");
        buff.append(getTimeSubmitted());
        buff.append(", startTime=");
        buff.append(this.startTime);
        buff.append(", endTime=");
        buff.append(getEndTime());

        String[] elems = getElementNames();
        buff.append(", elemNames=");
        if (elems != null) {
            for (int i = 0; i < elems.length; i++) {
                buff.append(elems[i] + ",");
            }
        }
        buff.append(" auditHistory=");
        if (this.auditHistory != null) {
            for (int i = 0; i < this.auditHistory.length; i++) {
                buff.append(auditHistory[i].toString());
            }
        }
        buff.append(", assetHistory=");
        if (this.assetHistory != null) {
            for (int i = 0; i < this.assetHistory.length; i++) {
                buff.append(assetHistory[i].toString());
            }
        }
        buff.append(", children=");
        if (this.children != null) {
            for (int i = 0; i < this.children.length; i++) {
                buff.append(children[i].toString());
            }
        }
        buff.append("}");
        return buff.toString();
    }

}
