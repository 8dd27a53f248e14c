/*
 * Stand-in for the SNMP manager API (javax.management.snmp.manager), which no package registry
 * serves. Written from its callers; the SNMP traffic itself is handed to SNMP4J.
 */
package javax.management.snmp.manager;

import java.io.IOException;

import javax.management.snmp.SnmpInt;
import javax.management.snmp.SnmpOid;
import javax.management.snmp.SnmpStatusException;
import javax.management.snmp.SnmpString;
import javax.management.snmp.SnmpTimeticks;
import javax.management.snmp.SnmpValue;
import javax.management.snmp.SnmpVarBind;
import javax.management.snmp.SnmpVarBindList;

import org.snmp4j.CommunityTarget;
import org.snmp4j.PDU;
import org.snmp4j.PDUv1;
import org.snmp4j.Snmp;
import org.snmp4j.event.ResponseEvent;
import org.snmp4j.event.ResponseListener;
import org.snmp4j.mp.SnmpConstants;
import org.snmp4j.smi.IpAddress;
import org.snmp4j.smi.OID;
import org.snmp4j.smi.OctetString;
import org.snmp4j.smi.TimeTicks;
import org.snmp4j.smi.UdpAddress;
import org.snmp4j.smi.Variable;
import org.snmp4j.smi.VariableBinding;
import org.snmp4j.transport.DefaultUdpTransportMapping;

/**
 * Sends SNMPv1 requests to peers over one UDP socket (SNMP4J). A request made without handler is
 * followed with {@link SnmpRequest#waitForCompletion}; with a handler, each response, time-out or
 * error is also reported to it, from the session's receiving thread.
 */
public class SnmpSession {

    private final String name;
    private final Snmp snmp;
    private SnmpPeer defaultPeer;

    private final ResponseListener listener = new ResponseListener() {
        public void onResponse(ResponseEvent event) {
            ((Snmp) event.getSource()).cancel(event.getRequest(), this);
            received((SnmpRequest) event.getUserObject(), event);
        }
    };

    /**
     * @throws IllegalStateException when no UDP socket can be opened
     */
    public SnmpSession(String name) {
        this.name = name;
        try {
            snmp = new Snmp(new DefaultUdpTransportMapping());
            snmp.listen();
        } catch (IOException e) {
            throw new IllegalStateException("SNMP session " + name + ": " + e);
        }
    }

    public synchronized void setDefaultPeer(SnmpPeer peer) {
        defaultPeer = peer;
    }

    /**
     * Sends a GET for the bindings of list.
     *
     * @param peer the agent, or null for the default peer
     * @param handler told of the outcome, or null
     */
    public SnmpRequest snmpGetRequest(SnmpPeer peer, SnmpRequestHandler handler,
                                      SnmpVarBindList list) throws SnmpStatusException {
        SnmpRequest request = new SnmpRequest(peerOrDefault(peer), handler, list, null);
        send(request, PDU.GET, list);
        return request;
    }

    /**
     * Walks with GETNEXT from the bindings of list; each response goes to the handler, and the
     * walk ends after the first response at or past end, an error status or a time-out.
     */
    public SnmpRequest snmpWalkUntilRequest(SnmpPeer peer, SnmpRequestHandler handler,
                                            SnmpVarBindList list, SnmpOid end)
        throws SnmpStatusException {
        if (list.getVarBindCount() == 0) {
            throw new SnmpStatusException("Nothing to walk from");
        }
        SnmpRequest request = new SnmpRequest(peerOrDefault(peer), handler, list, end);
        send(request, PDU.GETNEXT, list);
        return request;
    }

    /**
     * Closes the socket; requests still open end without response.
     */
    public void destroySession() {
        try {
            snmp.close();
        } catch (IOException e) {
            // closing anyway
        }
    }

    private synchronized SnmpPeer peerOrDefault(SnmpPeer peer) throws SnmpStatusException {
        if (peer == null) {
            peer = defaultPeer;
        }
        if (peer == null) {
            throw new SnmpStatusException("No peer for session " + name);
        }
        return peer;
    }

    private void send(SnmpRequest request, int type, SnmpVarBindList list)
        throws SnmpStatusException {
        SnmpPeer peer = request.getPeer();
        PDU pdu = new PDUv1();
        pdu.setType(type);
        for (int i = 0; i < list.getVarBindCount(); i++) {
            long[] arcs = list.getVarBindAt(i).getOid().longValue();
            int[] value = new int[arcs.length];
            for (int j = 0; j < arcs.length; j++) {
                value[j] = (int) arcs[j];
            }
            pdu.add(new VariableBinding(new OID(value)));
        }
        CommunityTarget target = new CommunityTarget(
            new UdpAddress(peer.getDestAddr(), peer.getDestPort()),
            new OctetString(peer.getSnmpParam().getRdCommunity()));
        target.setVersion(SnmpConstants.version1);
        target.setTimeout(peer.getTimeout());
        target.setRetries(Math.max(0, peer.getMaxTries() - 1));
        try {
            snmp.send(pdu, target, request, listener);
        } catch (IOException e) {
            throw new SnmpStatusException("Cannot send to " + peer + ": " + e);
        }
    }

    private void received(SnmpRequest request, ResponseEvent event) {
        SnmpRequestHandler handler = request.getHandler();
        PDU pdu = event.getResponse();
        if (pdu == null) {
            if (event.getError() != null) {
                request.setStatus(SnmpRequest.stInternalError);
                request.setDone();
                if (handler != null) {
                    handler.processSnmpInternalError(request, event.getError().toString());
                }
            } else {
                request.setStatus(SnmpRequest.stTimeout);
                request.setDone();
                if (handler != null) {
                    handler.processSnmpPollTimeout(request);
                }
            }
            return;
        }
        SnmpVarBindList list = new SnmpVarBindList("response");
        for (int i = 0; i < pdu.size(); i++) {
            VariableBinding vb = pdu.get(i);
            list.addVarBind(new SnmpVarBind(toOid(vb.getOid().getValue()),
                                            toValue(vb.getVariable())));
        }
        request.setResponse(pdu.getErrorStatus(), pdu.getErrorIndex(), list);
        if (handler != null) {
            try {
                handler.processSnmpPollData(request, pdu.getErrorStatus(), pdu.getErrorIndex(),
                                            list);
            } catch (RuntimeException e) {
                // a failing handler ends its request, so that nothing waits for it in vain
                request.setStatus(SnmpRequest.stInternalError);
                request.setDone();
                handler.processSnmpInternalError(request, e.toString());
                return;
            }
        }
        SnmpOid end = request.getWalkEnd();
        if (end != null && pdu.getErrorStatus() == 0 && list.getVarBindCount() > 0) {
            SnmpOid next = list.getVarBindAt(0).getOid();
            SnmpOid sent = toOid(event.getRequest().get(0).getOid().getValue());
            if (next.compareTo(end) < 0 && next.compareTo(sent) > 0) {
                SnmpVarBindList nextList = new SnmpVarBindList("walk");
                for (int i = 0; i < list.getVarBindCount(); i++) {
                    nextList.addVarBind(new SnmpVarBind(list.getVarBindAt(i).getOid(), null));
                }
                try {
                    send(request, PDU.GETNEXT, nextList);
                    return;
                } catch (SnmpStatusException e) {
                    request.setStatus(SnmpRequest.stInternalError);
                    request.setDone();
                    if (handler != null) {
                        handler.processSnmpInternalError(request, e.getMessage());
                    }
                    return;
                }
            }
        }
        request.setDone();
    }

    private static SnmpOid toOid(int[] value) {
        long[] arcs = new long[value.length];
        for (int i = 0; i < value.length; i++) {
            arcs[i] = value[i] & 0xffffffffL;
        }
        return new SnmpOid(arcs);
    }

    /**
     * @return the value, or null for an exception value or NULL
     */
    private static SnmpValue toValue(Variable v) {
        if (v == null || v.isException() || v instanceof org.snmp4j.smi.Null) {
            return null;
        }
        if (v instanceof OctetString) {
            return new SnmpString(((OctetString) v).getValue());
        }
        if (v instanceof TimeTicks) {
            return new SnmpTimeticks(v.toLong());
        }
        if (v instanceof OID) {
            return toOid(((OID) v).getValue());
        }
        if (v instanceof IpAddress) {
            // an address reads as its four arcs, printed dotted
            byte[] b = ((IpAddress) v).getInetAddress().getAddress();
            long[] arcs = new long[b.length];
            for (int i = 0; i < b.length; i++) {
                arcs[i] = b[i] & 0xff;
            }
            return new SnmpOid(arcs);
        }
        return new SnmpInt(v.toLong());
    }
}
