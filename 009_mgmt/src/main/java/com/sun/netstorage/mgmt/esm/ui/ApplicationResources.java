package com.sun.netstorage.mgmt.esm.ui;

import java.util.ListResourceBundle;

/**
 * The web screens' texts (English).
 */
public class ApplicationResources extends ListResourceBundle {

    private static final Object[][] CONTENTS = {
        {"boolean.true", "Yes"},
        {"boolean.false", "No"},
        {"internal.error.title", "Internal error"},
        {"internal.error.arguments.null", "The page was called without its arguments."},
        {"failure.application", "The application failed."},
        {"service.error.title", "Service error"},
        {"service.error.msg", "The service failed."},
        {"admin.error.svc_not_found.title", "Service not found"},
        {"admin.error.svc_not_found.msg", "The management station's service could not be reached."},
        {"admin.error.mgt_station_comm.title", "Communication error"},
        {"admin.error.mgt_station_comm.msg", "The management station could not be reached."},
        {"job.discovery.title", "Discovery Jobs"},
        {"job.discovery.refresh.label", "Refresh"},
        {"job.discovery.stop.label", "Stop"},
        {"job.discovery.running.title", "Running Discoveries"},
        {"job.discovery.range", "Range"},
        {"job.discovery.started", "Started"},
        {"job.discovery.progress", "Progress"},
        {"job.discovery.error.title", "Discovery error"},
        {"job.discovery.error.retrieval.msg", "The running discoveries could not be read."},
        {"job.discovery.error.operation.msg", "The selected discoveries could not be stopped."},
        {"job.discovery.warn.tasks.unselected.title", "No discovery selected"},
        {"job.discovery.warn.tasks.unselected.msg", "Select one or more discoveries to stop."},
        {"actions.placeholder", "-- Actions --"},
    };

    protected Object[][] getContents() {
        return CONTENTS;
    }
}
