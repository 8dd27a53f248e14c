package com.sun.netstorage.mgmt.esm.logic.jobservice.api;

import java.io.Serializable;
import java.util.Date;

/**
 * JobAuditEntry is a container class that represents a message
 * logged along the lifecycle of a JobSet.<br>
 * <br>
 * A JobAuditEntry holds the message logged as well as some
 * basic context information.<br>
 * Optionally a JobAuditEntry may hold a localization filename ( resource bundle )
 * and an array of Strings to use as substitutions into the response message.<br>
 */
public class JobAuditEntry implements Serializable {
    private static final String sccs_id="@(#)JobAuditEntry.java 1.4   03/05/16 SMI";

    /**
     * Stamped at construction and compared in equals, so two separately created entries rarely
     * match.
     */
    private Date entryTime =  new Date();
    private String jobID;
    private String type;
    private String message;
    private int msgLevel;
    private int sequence;
    private String locMsg = "-";

    /**
     * An empty array, so getPlugins is non-null unless the seven-argument constructor is given
     * null.
     */
    private String[] plugins =  new String[0];
    /**
     * Used unless the seven-argument constructor supplies another bundle.
     */
    private String bundle  = "com.sun.netstorage.mgmt.service.jobservice.api.resources.jobMessages.properties";

    /**
     * Creates an empty entry.
     */
    public JobAuditEntry() {

    }

    /**
     * Constructor
     * Messages added with this constructor do not require
     * a substition set ( plugins array is not needed, an empty array is default)
     * @param jobID the JobSet ID for the job action being logged
     * @param type the type
     * @param msgLevel the message severity level
     * @param sequence the sequence assigned to this message
     * @param message a message that explains the action for which this message
     * was generated.
     * @throws IllegalArgumentException if jobID or message is null
     */
    public JobAuditEntry(
                            String jobID,
                            String type,
                            int msgLevel,
                            int sequence,
                            String message )
        throws IllegalArgumentException {

        // Rejects a null jobID or message; type may be null.
        if ( jobID == null || message == null )
            throw new IllegalArgumentException("param jobID == null");


        this.jobID = jobID;
        this.type = type;
        this.msgLevel = msgLevel;
        this.sequence = sequence;
        this.message = message;
    }

    /**
     * Constructor
     *
     * @param jobID the JobSet ID for the job action being logged
     * @param type the message type identifier
     * @param msgLevel the message severity level
     * @param sequence the sequence assigned to this message
     * @param message the message to display
     * @param bundle the name of the resource bundle for this message
     * @param plugins the substitutable parameters to the message
     * @throws IllegalArgumentException if jobID or message is null
     */

    public JobAuditEntry(
                            String jobID,
                            String type,
                            int msgLevel,
                            int sequence,
                            String message,
                            String bundle,
                            String[] plugins
                            )
                        throws IllegalArgumentException {

        if ( jobID == null || message == null )
            throw new IllegalArgumentException("param jobID == null");

        this.jobID = jobID;
        this.type = type;
        this.msgLevel = msgLevel;
        this.sequence = sequence;
        this.message = message;
        this.bundle = bundle;
        // bundle and plugins are stored by reference and may be null; toString guards plugins.
        this.plugins = plugins;
    }

    /**
     * True if job ID, time and sequence match instance data
     **/
    public boolean equals( JobAuditEntry entry ) {

        // This overloads rather than overrides Object.equals. jobID must be non-null on this
        // entry, so an entry from the empty constructor throws here.
        boolean val = false;

        if( this.getJobID().equals( entry.getJobID() ) && this.getTime().equals(entry.getTime() )
            &&this.getSequence() == entry.getSequence() ) {
            val = true;
        }

        return( val );
    }//equals

    /**
     * Retrieves the JobSet ID of this JobAuditEntry
     * @return String JobSet ID
     */
    public String getJobID() {
        return(jobID);
    }

    /**
     * Retrieves the message type of this JobAuditEntry
     * @return the type string for this JobAuditEntry
     */
    public String getType() {
        return(type);
    }

    /**
     * Retrieves the non-localized version of the message
     * @return the message for this JobAuditEntry
     */
    public String getMessage() {
        return(message);
    }

    /**
     * Replaces the non-localized version of the message
     * @param newMessage the new version of the message
     */
    protected void setMessage(String newMessage) {
        // Protected, so only this package and subclasses can replace the message.
        this.message = newMessage;
    }

    /**
     * Retrieves the package name of localized string for this JobAuditEntry
     * @return the name of the package/bundle for this JobAuditEntry
     */
    public String getBundle() {
        return(bundle);
    }
    /**
     * Optional substitutable parameters to the message.
     * @return an array of Strings to be substituted into the message
     */
    public String[] getPlugins() {
        return(plugins);
    }
    /**
     * Returns the messaging level of this entry
     * @return messaging level
     */
    public int getMsgLevel() {
        return msgLevel;
    }
    /**
     * Retrieves the sequence of this JobAuditEntry
     * @return the sequence for this JobAuditEntry
     */
    public int getSequence() {
        return(sequence);
    }

    /**
     * Retrieves the Time of this JobAuditEntry
     * @return the time stamp for this JobAuditEntry
     */
    public Date getTime() {
        return( entryTime);
    }
    /**
     * String representation, useful for debug.
     */
     public String toString() {
        StringBuffer sb = new StringBuffer();

        sb.append("JobAuditEntry{");
        sb.append("entryTime=");
        sb.append(entryTime);
        sb.append("sequence=");
        sb.append(sequence);
        sb.append(", message=");
        sb.append(message);
        sb.append(", plugins=");
        if ( plugins != null ) {
            for ( int i=0; i < plugins.length; i++ ) {
                sb.append(plugins[i] + "," );
            }
        }
        sb.append(" bundle=");
        sb.append(bundle);
        sb.append("}");

        return(sb.toString());
    }
 }
