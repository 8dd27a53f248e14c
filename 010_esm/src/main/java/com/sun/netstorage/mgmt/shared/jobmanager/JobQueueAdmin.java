package com.sun.netstorage.mgmt.shared.jobmanager;

/**
 * Administration of a job queue.
 */
public interface JobQueueAdmin {
}
