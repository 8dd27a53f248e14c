/*
 * Stand-in for the SNMP manager API (javax.management.snmp.manager), which no package registry
 * serves. Written from its callers; the SNMP traffic itself is handed to SNMP4J.
 */
package javax.management.snmp.manager;

/**
 * The community strings used with a peer.
 */
public class SnmpParameters {

    private final String rdCommunity;
    private final String wrCommunity;

    public SnmpParameters(String rdCommunity, String wrCommunity) {
        this.rdCommunity = rdCommunity;
        this.wrCommunity = wrCommunity;
    }

    public String getRdCommunity() {
        return rdCommunity;
    }

    public String getWrCommunity() {
        return wrCommunity;
    }
}
