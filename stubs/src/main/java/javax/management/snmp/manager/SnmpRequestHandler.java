/*
 * Stand-in for the SNMP manager API (javax.management.snmp.manager), which no package registry
 * serves. Written from its callers; the SNMP traffic itself is handed to SNMP4J.
 */
package javax.management.snmp.manager;

import javax.management.snmp.SnmpVarBindList;

/**
 * Receives the outcome of an asynchronous request: each response, a time-out or an internal
 * error.
 */
public interface SnmpRequestHandler {

    void processSnmpPollData(SnmpRequest request, int errStatus, int errIndex,
                             SnmpVarBindList vblist);

    void processSnmpPollTimeout(SnmpRequest request);

    void processSnmpInternalError(SnmpRequest request, String errmsg);
}
