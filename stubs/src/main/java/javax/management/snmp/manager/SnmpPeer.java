/*
 * Stand-in for the SNMP manager API (javax.management.snmp.manager), which no package registry
 * serves. Written from its callers; the SNMP traffic itself is handed to SNMP4J.
 */
package javax.management.snmp.manager;

import java.net.InetAddress;
import java.net.UnknownHostException;

/**
 * An SNMP agent: address, UDP port, community strings, time-out and number of tries.
 */
public class SnmpPeer {

    private final InetAddress address;
    private final int port;
    private SnmpParameters params = new SnmpParameters("public", "private");
    private int timeout = 3000;
    private int maxTries = 3;

    public SnmpPeer(String host) throws UnknownHostException {
        this(host, 161);
    }

    public SnmpPeer(String host, int port) throws UnknownHostException {
        this.address = InetAddress.getByName(host);
        this.port = port;
    }

    public InetAddress getDestAddr() {
        return address;
    }

    public int getDestPort() {
        return port;
    }

    public void setSnmpParam(SnmpParameters params) {
        this.params = params;
    }

    public SnmpParameters getSnmpParam() {
        return params;
    }

    /**
     * @return the time to wait for each try, in milliseconds
     */
    public int getTimeout() {
        return timeout;
    }

    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    /**
     * @return how often a request is sent before it times out
     */
    public int getMaxTries() {
        return maxTries;
    }

    public void setMaxTries(int maxTries) {
        this.maxTries = maxTries;
    }

    public String toString() {
        return address.getHostAddress() + ":" + port;
    }
}
