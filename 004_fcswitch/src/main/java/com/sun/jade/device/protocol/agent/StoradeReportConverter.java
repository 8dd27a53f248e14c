package com.sun.jade.device.protocol.agent;

import com.sun.jade.device.util.DeviceClass;
import com.sun.jade.logic.wbem.ReportGenerator;
import com.sun.netstorage.mgmt.fm.storade.util.TokenList;

/**
 * Turns a device report of the storage agent, read as a token list, into a
 * report tree of CIM classes.
 */
public interface StoradeReportConverter extends ReportGenerator {

    /**
     * @param tokens the agent's report of the whole device
     * @return the report tree of the device
     */
    public DeviceClass convertReport(TokenList tokens);

    /**
     * @param tokens the agent's report of the device
     * @param componentName the component to convert, for example "port.3"
     * @return the report tree of that component
     */
    public DeviceClass convertSubReport(TokenList tokens, String componentName);
}
