package com.sun.netstorage.mgmt.ui.cli;

/**
 * Settings of the command-line client.
 */
public class Constants {

    /**
     * The client's folder of resource files (<code>.clif-user</code>,
     * <code>.esm-test</code>): the system property <code>RSR_HOME</code>,
     * else the user's home folder.
     */
    public static final String RSR_HOME =
        System.getProperty("RSR_HOME", System.getProperty("user.home"));
}
