/*
 * Holds the settings of a search through one data host's agent, exposes them as Properties and
 * makes the AgentSearch that runs them. The caller sets host, port and timeout as plain fields,
 * and getSearchProperties lists only those that are set. Equality and hash use the host alone, so
 * configurations that differ only in port, timeout or interval count as the same search.
 */
package com.sun.netstorage.mgmt.esm.logic.discovery.api;

import com.sun.netstorage.mgmt.esm.logic.discovery.impl.AgentSearch;

import java.util.Date;
import java.util.Properties;

/**
 * Configuration of an in-band search: the devices that the HBA agent of
 * one data host sees through its adapters.
 */
public class AgentSearchConfig implements SearchConfig {

    public static final String NAME = "AGENT";
    public static final String PROPERTY_IP = "ip";
    public static final String PROPERTY_PORT = "port";
    public static final String PROPERTY_TIMEOUT = "timeout";

    /**
     * Interval and last search time are only stored here for others to read; no method of this
     * class uses them.
     */
    private int searchInterval;
    private Date lastSearchTime;
    private String ip;
    private int port;
    private int timeout;

    public AgentSearchConfig() {
    }

    public String getName() {
        return NAME;
    }

    /**
     * Unset values are left out: a null host, and a port or timeout of 0. A real value of 0
     * therefore cannot be passed on.
     */
    public Properties getSearchProperties() {
        Properties props = new Properties();
        if (ip != null) {
            props.setProperty(PROPERTY_IP, ip);
        }
        if (port != 0) {
            props.setProperty(PROPERTY_PORT, port + "");
        }
        if (timeout != 0) {
            props.setProperty(PROPERTY_TIMEOUT, timeout + "");
        }
        return props;
    }

    public Search newSearch() {
        // The search keeps this object, not a copy, so later setter calls are seen by searches
        // already made.
        return new AgentSearch(this);
    }

    public int getSearchInterval() {
        return searchInterval;
    }

    public void setSearchInterval(int interval) {
        searchInterval = interval;
    }

    public Date getLastSearchTime() {
        return lastSearchTime;
    }

    public void setLastSearchTime(Date date) {
        lastSearchTime = date;
    }

    /**
     * @return the data host whose agent is searched
     */
    public String getHost() {
        return ip;
    }

    public void setHost(String ip) {
        this.ip = ip;
    }

    public int getPort() {
        return port;
    }

    public void setPort(int port) {
        this.port = port;
    }

    public int getTimeout() {
        return timeout;
    }

    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    /**
     * Two agent searches are the same search when they search the same host.
     */
    public boolean equals(Object o) {
        if (!(o instanceof AgentSearchConfig)) {
            return false;
        }
        String other = ((AgentSearchConfig) o).ip;
        // Null-safe: two configurations without a host are equal, matching the hash of 0 below.
        return ip == null ? other == null : ip.equals(other);
    }

    public int hashCode() {
        return ip == null ? 0 : ip.hashCode();
    }
}
