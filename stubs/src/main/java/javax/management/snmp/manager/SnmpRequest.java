/*
 * Stand-in for the SNMP manager API (javax.management.snmp.manager), which no package registry
 * serves. Written from its callers; the SNMP traffic itself is handed to SNMP4J.
 */
package javax.management.snmp.manager;

import javax.management.snmp.SnmpOid;
import javax.management.snmp.SnmpVarBindList;

/**
 * One GET, or one walk of GETNEXTs, sent by an {@link SnmpSession}. It holds the latest response.
 */
public class SnmpRequest {

    /** Sent, no response yet. */
    public static final int stInProgress = 1;
    /** A response is available through {@link #getResponseVarBindList}. */
    public static final int stResultsAvailable = 128;
    /** No response within the peer's time-out and tries. */
    public static final int stTimeout = 256;
    /** The request could not be sent or its response not read. */
    public static final int stInternalError = 512;

    private static final String[] ERRORS = {
        "noError", "tooBig", "noSuchName", "badValue", "readOnly", "genErr", "noAccess",
        "wrongType", "wrongLength", "wrongEncoding", "wrongValue", "noCreation",
        "inconsistentValue", "resourceUnavailable", "commitFailed", "undoFailed",
        "authorizationError", "notWritable", "inconsistentName"
    };

    private final SnmpPeer peer;
    private final SnmpRequestHandler handler;
    private final SnmpVarBindList request;
    private final SnmpOid walkEnd;
    private int status = stInProgress;
    private boolean done;
    private int errorStatus;
    private int errorIndex;
    private SnmpVarBindList response;

    SnmpRequest(SnmpPeer peer, SnmpRequestHandler handler, SnmpVarBindList request,
                SnmpOid walkEnd) {
        this.peer = peer;
        this.handler = handler;
        this.request = request;
        this.walkEnd = walkEnd;
    }

    /**
     * Waits until the request (a walk: the whole walk) has ended or the time has passed.
     *
     * @param time milliseconds to wait at most; 0 waits without limit
     * @return true when it ended with a response, false on time-out or error or when the time
     *         passed first
     */
    public synchronized boolean waitForCompletion(long time) {
        long end = System.currentTimeMillis() + time;
        while (!done) {
            long left = time == 0 ? 0 : end - System.currentTimeMillis();
            if (time != 0 && left <= 0) {
                break;
            }
            try {
                wait(left);
            } catch (InterruptedException e) {
                break;
            }
        }
        return done && status == stResultsAvailable;
    }

    public synchronized int getErrorStatus() {
        return errorStatus;
    }

    /**
     * @return the 1-based position of the binding the error is about, or 0
     */
    public synchronized int getErrorIndex() {
        return errorIndex;
    }

    public synchronized SnmpVarBindList getResponseVarBindList() {
        return response;
    }

    public synchronized int getRequestStatus() {
        return status;
    }

    public static String snmpErrorToString(int errorStatus) {
        if (errorStatus >= 0 && errorStatus < ERRORS.length) {
            return ERRORS[errorStatus];
        }
        return "error " + errorStatus;
    }

    SnmpPeer getPeer() {
        return peer;
    }

    SnmpRequestHandler getHandler() {
        return handler;
    }

    SnmpOid getWalkEnd() {
        return walkEnd;
    }

    synchronized void setResponse(int errorStatus, int errorIndex, SnmpVarBindList response) {
        this.status = stResultsAvailable;
        this.errorStatus = errorStatus;
        this.errorIndex = errorIndex;
        this.response = response;
    }

    synchronized void setStatus(int status) {
        this.status = status;
    }

    synchronized void setDone() {
        done = true;
        notifyAll();
    }

    public synchronized String toString() {
        return "SnmpRequest to " + peer + " for " + request + ", status " + status;
    }
}
