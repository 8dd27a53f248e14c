package com.sun.jade.logic.wbem;

/**
 * PLACEHOLDER (owned by another issue): writes a device's report.
 */
public interface ReportGenerator {

    /** The device report as XML. */
    String generateReport();
}
