/*
 * Starts the station on a free RMI registry port, then saves a new user's preferences, checks that
 * the user is listed and the values read back, removes them, and checks that the user falls back
 * to the defaults. Single values go through setValue and getValue, arrays through setValues and
 * getValues, and nothing is listed until save.
 */
package com.sun.netstorage.mgmt.esm.ui.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.sun.netstorage.mgmt.esm.util.system.Station;

import java.net.ServerSocket;
import java.util.Arrays;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * A user's preferences saved, listed, read back and removed through the
 * station's preference service. Needs the database of README "The
 * station"; starts the station itself.
 */
public class UserPreferencesTest {

    @BeforeClass
    public static void startStation() throws Exception {
        // Port 0 finds a free TCP port, which is closed again so the registry can bind it.
        ServerSocket socket = new ServerSocket(0);
        System.setProperty("TR_RMI_REGISTRY_PORT", String.valueOf(socket.getLocalPort()));
        socket.close();
        Station.start();
    }

    @Test
    public void preferencesAreSavedListedReadAndRemoved() throws Exception {
        // nanoTime makes a user name unlikely to exist already, so saved names from earlier runs
        // don't affect the listing checks.
        String user = "user-" + System.nanoTime();
        UserPreferences prefs = new UserPreferences(user);
        prefs.setValue(UserPreferences.TOPOLOGY_LABEL, UserPreferences.IP_ADDRESS);
        prefs.setValues("prefs.columns", new String[] {"name", "model"});
        prefs.save();

        assertTrue(Arrays.asList(UserPreferences.getSavedUserNames()).contains(user));
        UserPreferences read = UserPreferences.getUserPreferences(user);
        assertEquals(UserPreferences.IP_ADDRESS, read.getValue(UserPreferences.TOPOLOGY_LABEL));
        // The array must come back in its saved order.
        assertEquals(Arrays.asList(new String[] {"name", "model"}),
                     Arrays.asList(read.getValues("prefs.columns")));

        // After removal the name is no longer listed, yet asking for the user still returns an
        // object.
        UserPreferences.removeUserPreferences(user);
        assertFalse(Arrays.asList(UserPreferences.getSavedUserNames()).contains(user));
        // a user with nothing saved gets the defaults
        assertEquals(UserPreferences.NAME,
                     UserPreferences.getUserPreferences(user).getValue(UserPreferences.TOPOLOGY_LABEL));
    }
}
