package com.sun.netstorage.mgmt.esm.logic.discovery.api;

import com.sun.jade.util.unittest.ClassTest;
import com.sun.netstorage.mgmt.esm.logic.discovery.impl.IPSearch;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Date;
import java.util.Properties;

/**
 * SearchConfig for an IP search.
 */
public class IPSearchConfig implements SearchConfig {

    /**
     * Search name and property names.
     */
    public static final String NAME = "IP";
    /**
     * Keys written by getSearchProperties. The search interval has no key and is never written
     * there.
     */
    public static final String PROPERTY_IPSTART = "ipstart";
    public static final String PROPERTY_IPEND = "ipend";
    public static final String PROPERTY_TIMEOUT = "timeout";
    public static final String PROPERTY_SLAVE = "slave";

    /**
     * A null ipEnd means a single-address range; both getters then fall back to ipStart.
     */
    private String ipEnd;
    private int timeout;
    private String ipStart;
    private int interval;
    /**
     * A null slaveIP is reported as "localhost" by getSlaveIP.
     */
    private String slaveIP;

    public static final String sccs_id =
        "@(#)IPSearchConfig.java\t1.9 11/05/03 SMI";

    /**
     * Get the starting IP.
     *
     * @return The starting IP.
     */
    public String getIpStart() {
        return ipStart;
    }

    /**
     * Get the resolved starting IP address.
     *
     * @return The starting IP address.
     */
    public String getIpStartAddress() throws UnknownHostException {
        // The name is resolved when this is called, so a host name can fail here with
        // UnknownHostException. A null ipStart resolves to the loopback address.
        return InetAddress.getByName(ipStart).getHostAddress();
    }

    /**
     * Set the starting IP.
     *
     * @param ipstart The starting IP.
     */
    public void setIpStart(String ipstart) {
        ipStart = ipstart;
    }

    /**
     * Get the ending IP, or the starting IP if none is set.
     *
     * @return The ending IP.
     */
    public String getIpEnd() {
        return ipEnd == null ? ipStart : ipEnd;
    }

    /**
     * Get the resolved ending IP address.
     *
     * @return The ending IP address.
     */
    public String getIpEndAddress() throws UnknownHostException  {
        // Uses the same fallback to ipStart as getIpEnd.
        return InetAddress.getByName(ipEnd == null ? ipStart : ipEnd).getHostAddress();
    }

    /**
     * Set the ending IP.
     *
     * @param ipend The ending IP.
     */
    public void setIpEnd(String ipend) {
        ipEnd = ipend;
    }

    /**
     * Get the probe timeout value.
     *
     * @return Value of the probe timeout.
     */
    public int getTimeout() {
        return timeout;
    }

    /**
     * Set the probe timeout value.
     *
     * @param timeout Value of the probe timeout.
     */
    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    public Properties getSearchProperties() {
        Properties props = new Properties();
        // Properties rejects null values, so ipStart must be set first. When it is null, getIpEnd
        // is null as well.
        props.setProperty(PROPERTY_IPSTART, getIpStart());
        props.setProperty(PROPERTY_IPEND, getIpEnd());
        // Stored as a decimal string, e.g. timeout 30 becomes "30"; an unset timeout becomes "0".
        props.setProperty(PROPERTY_TIMEOUT, getTimeout() + "");

        // getSlaveIP replaces null with "localhost", so the slave key is written even when no
        // slave was set.
        if (getSlaveIP() != null) {
            props.setProperty(PROPERTY_SLAVE, getSlaveIP());
        }

        return props;
    }

    public String getName() {
        return NAME;
    }

    public Search newSearch() {
        return new IPSearch(this);
    }

    public int getSearchInterval() {
        return interval;
    }

    public void setSearchInterval(int interval) {
        this.interval = interval;
    }


    /**
     * We don't track the last search time.
     *
     * @return always null.
     */
    public Date getLastSearchTime() {
        return null;
    }

    public String getSlaveIP() {
        // Never returns null.
        return (slaveIP == null) ? "localhost" : slaveIP;
    }

    public void setSlaveIP(String ip) {
        slaveIP = ip;
    }

    /**
     * Two IP searches are the same search when they have the same settings.
     */
    public boolean equals(Object o) {
        return o instanceof IPSearchConfig && settings().equals(((IPSearchConfig) o).settings());
    }

    public int hashCode() {
        return settings().hashCode();
    }

    private String settings() {
        return ipStart + " " + getIpEnd() + " " + timeout + " " + getSlaveIP() + " " + interval;
    }

    /**
     * The fresh config goes through verifySerialization before any field is set.
     */
    public static class Test extends ClassTest {
        public void test() throws Exception {
            IPSearchConfig config = new IPSearchConfig();
            verifySerialization(config);

            // These placeholders are never resolved, because the test calls no *Address getter.
            final String IPSTART = "a";
            final String IPEND = "b";

            config.setIpStart(IPSTART);
            config.setIpEnd(IPEND);

            Properties props = config.getSearchProperties();
            assertEquals(IPSTART, props.getProperty(IPSearchConfig.PROPERTY_IPSTART));
            assertEquals(IPEND, props.getProperty(IPSearchConfig.PROPERTY_IPEND));

            assertEquals(NAME, config.getName());

            assertNotNull(config.newSearch());
        }
    }
}
