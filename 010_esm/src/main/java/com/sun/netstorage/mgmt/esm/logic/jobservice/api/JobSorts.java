package com.sun.netstorage.mgmt.esm.logic.jobservice.api;

/**
 * Defines values for sorting job lists.
 *
 */

public class JobSorts {
    /**
     * Sort by start time, oldest first
     */
    public static final int START_ASC = 100;
    /**
     * Sort by start time, newest first
     */
    public static final int START_DEC = 101;
    /**
     * Sort by status alphabetically
     */
    public static final int STATUS_ASC = 200;
    /**
     * Sort by status in reverse alphabetical order
     */
    public static final int STATUS_DEC = 201;
    /**
     * Sort by completion alphabetically
     */
    public static final int COMP_ASC = 300;
    /**
     * Sort by completion in reverse alphabetical order
     */
    public static final int COMP_DEC = 301;
    /**
     * Sort by owner id alphabetically
     */
    public static final int OWNER_ASC = 400;
    /**
     * Sort by owner id in reverse alphabetical order
     */
    public static final int OWNER_DEC = 401;
    /**
     * Sort by job name alphabetically
     */
    public static final int NAME_ASC = 500;
    /**
     * Sort by job name in reverse alphabetical order
     */
    public static final int NAME_DEC = 501;
}
