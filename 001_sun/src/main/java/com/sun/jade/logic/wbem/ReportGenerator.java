package com.sun.jade.logic.wbem;

/**
 * Builds the XML report of a device: a &lt;report ReturnCode=...&gt;
 * document that the report parser turns into CIM beans.
 */
public interface ReportGenerator {

    /**
     * @return the device report
     */
    public String generateReport();
}
