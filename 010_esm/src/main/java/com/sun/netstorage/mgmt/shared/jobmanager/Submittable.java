package com.sun.netstorage.mgmt.shared.jobmanager;

/**
 * A job that can be submitted to a job service. Job classes are named in
 * a {@link JobRequest}, which creates them.
 */
public interface Submittable {
}
