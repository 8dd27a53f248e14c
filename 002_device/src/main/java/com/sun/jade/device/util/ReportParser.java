/*
 * Holds a report text until parseReport builds a DeviceReport from it. A null or unset report is
 * parsed as empty text, which is rejected and logged.
 */
package com.sun.jade.device.util;

/**
 * Parses a device report and hands its beans to bean handlers (see DeviceReport.handleBeans).
 * The handlers of one parse share the bean instances. A rejected report hands no beans, only
 * start and end.
 */
public class ReportParser {

    private String report;

    public ReportParser() {
    }

    public void setReport(String report) {
        this.report = report;
    }

    public void parseReport(BeanHandler[] handlers) {
        new DeviceReport(report == null ? "" : report).handleBeans(handlers);
    }
}
