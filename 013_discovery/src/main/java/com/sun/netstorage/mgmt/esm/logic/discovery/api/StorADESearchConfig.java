package com.sun.netstorage.mgmt.esm.logic.discovery.api;

import com.sun.netstorage.mgmt.esm.logic.discovery.impl.StorADESearch;

import java.util.Date;
import java.util.Properties;

/**
 * StorADE-specific (transient) store of search configuration.
 */
public class StorADESearchConfig implements SearchConfig {

    /**
     * ID to use for this Search type.
     */
    public static final String NAME = "STORADE";

    /**
     * Keys written by getSearchProperties. Each one is present only when its field is set.
     */
    public static final String PROPERTY_IP = "ip";
    public static final String PROPERTY_PORT = "port";
    public static final String PROPERTY_USER = "user";
    public static final String PROPERTY_PASS = "password";
    public static final String PROPERTY_TIMEOUT = "timeout";

    /**
     * Null until setLastSearchTime is called.
     */
    private int searchInterval;
    private Date lastSearchTime;

    private String ip;
    /**
     * Zero means unset for port and timeout, so neither can be written as 0.
     */
    private int port;
    private int timeout;
    private String user;
    private String password;

    /**
     * sccs string
     */
    public static final String sccs_id =
        "@(#)StorADESearchConfig.java 1.3     03/11/04 SMI";


    /**
     * Get the friendly name
     *
     * @return the friendly name
     */
    public String getName() {
        return NAME;
    }

    public Properties getSearchProperties() {
        Properties props = new Properties();

        // A missing key means the field is unset. For example, port 0 writes no "port" entry,
        // while port 1234 writes "1234".
        if (ip != null) {
            props.setProperty(PROPERTY_IP, ip);
        }

        if (port != 0) {
            props.setProperty(PROPERTY_PORT, port + "");
        }

        if (user != null) {
            props.setProperty(PROPERTY_USER, user);
        }

        if (password != null) {
            props.setProperty(PROPERTY_PASS, password);
        }

        if (timeout != 0) {
            props.setProperty(PROPERTY_TIMEOUT, timeout + "");
        }

        return props;
    }

    /**
     * Get a new Search instance for this configuration.
     *
     * @return a new Search instance
     */
    public Search newSearch() {
        return new StorADESearch(this);
    }

    /**
     * How frequently the searches should be run.
     *
     * @return the search interval
     */
    public int getSearchInterval() {
        return searchInterval;
    }

    /**
     * Set how frequently the searches should be run.
     *
     * @param interval value to store
     */
    public void setSearchInterval(int interval) {
        searchInterval = interval;
    }

    /**
     * Get the last time this search was run.
     *
     * @return the last time this search was run.
     */
    public Date getLastSearchTime() {
        return lastSearchTime;
    }

    /**
     * Set the last time this search was run.
     *
     * @param date the last search time.
     */
    public void setLastSearchTime(Date date) {
        // The Date is stored as passed without a copy, so later changes by the caller show through
        // here.
        lastSearchTime = date;
    }

    /**
     * The host value is the ip field, written under PROPERTY_IP. It is not resolved or checked
     * here.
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

    public String getUser() {
        return user;
    }

    public void setUser(String user) {
        this.user = user;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    /**
     * Two StorADE searches are the same search when they have the same settings.
     */
    public boolean equals(Object o) {
        return o instanceof StorADESearchConfig
            && searchInterval == ((StorADESearchConfig) o).searchInterval
            && getSearchProperties().equals(((StorADESearchConfig) o).getSearchProperties());
    }

    public int hashCode() {
        return getSearchProperties().hashCode();
    }
}
