/*
 * Starts the station once on a free RMI registry port, looks up its alarm service and drives it
 * remotely: it creates alarms for two element paths, reads details, sorts and counts summaries,
 * and updates state. A second test goes through AlarmHelper and through alert events that
 * EventGenerator publishes, checking that alarms open and close. Element paths carry a per-run
 * prefix, and nothing here removes the rows that type() writes, so runs against the same database
 * do not collide.
 */
package com.sun.netstorage.mgmt.esm.logic.alarmservice.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.sun.jade.apps.persistence.util.db.ConnectionPool;
import com.sun.jade.event.AlertEventData;
import com.sun.jade.event.EventData;
import com.sun.jade.event.EventGenerator;
import com.sun.jade.policy.AlarmHelper;
import com.sun.jade.util.locale.LocalizedString;
import com.sun.netstorage.mgmt.esm.logic.alarmservice.api.Alarm;
import com.sun.netstorage.mgmt.esm.logic.alarmservice.api.AlarmCountSummary;
import com.sun.netstorage.mgmt.esm.logic.alarmservice.api.AlarmDetails;
import com.sun.netstorage.mgmt.esm.logic.alarmservice.api.AlarmService;
import com.sun.netstorage.mgmt.esm.logic.alarmservice.api.AlarmSummary;
import com.sun.netstorage.mgmt.esm.logic.identity.api.Identity;
import com.sun.netstorage.mgmt.esm.logic.identity.api.IdentityType;
import com.sun.netstorage.mgmt.esm.util.system.Configuration;
import com.sun.netstorage.mgmt.esm.util.system.Station;

import java.net.ServerSocket;
import java.rmi.registry.LocateRegistry;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Needs the database of README "The station". The alarm service bound by the station, used over
 * RMI; AlarmHelper creating and clearing alarms, and alert events reaching it.
 */
public class AlarmServiceTest {

    /**
     * Remote stub shared by both tests and set once before either runs.
     */
    private static AlarmService service;

    @BeforeClass
    public static void startStation() throws Exception {
        // Binding port 0 takes a free port from the system. It is published as
        // TR_RMI_REGISTRY_PORT and the socket is closed, so the station's registry can bind that
        // port when Station.start runs next.
        ServerSocket socket = new ServerSocket(0);
        System.setProperty("TR_RMI_REGISTRY_PORT", String.valueOf(socket.getLocalPort()));
        socket.close();
        Station.start();
        // The service is bound under the name of its api package.
        service = (AlarmService) LocateRegistry.getRegistry(Configuration.getRMIRegistryPort())
            .lookup(AlarmService.class.getPackage().getName());
    }

    private static String path(String name) {
        // Example: path("p1a") gives StorAdeSwitch_FibrePort.DeviceID="p1a",SystemName="sw-p1a",
        // which reads back as element name p1a and parent display name sw-p1a.
        return "StorAdeSwitch_FibrePort.DeviceID=\"" + name + "\",SystemName=\"sw-" + name + "\"";
    }

    /**
     * Stores the element an object path names as a system of a flavor, as the device persister
     * does.
     */
    private static void type(String path, String flavor) throws Exception {
        // Writes three rows under the key "alarmtest-" plus the path: a COP identity row holding
        // the path, a SYS_DBID identity row holding the key itself, and a type row with the
        // flavor. The connection goes back to the pool even if an insert fails.
        Connection c = ConnectionPool.getConnection();
        try {
            String dbid = "alarmtest-" + path;
            PreparedStatement s = c.prepareStatement("INSERT INTO identity VALUES (?, ?, ?)");
            s.setString(1, dbid);
            s.setString(2, IdentityType.COP.getName());
            s.setString(3, path);
            s.executeUpdate();
            // The same statement is reused, and only the type and value parameters change.
            s.setString(2, IdentityType.SYS_DBID.getName());
            s.setString(3, dbid);
            s.executeUpdate();
            s = c.prepareStatement("INSERT INTO type VALUES (?, ?, ?, ?)");
            s.setString(1, dbid);
            s.setString(2, flavor);
            s.setString(3, "SUN");
            s.setString(4, "T1");
            s.executeUpdate();
        } finally {
            ConnectionPool.returnConnection(c);
        }
    }

    @Test
    public void createReadUpdateSortAndCountOverRmi() throws Exception {
        // Collects the topic of every event the generator publishes, so the test can check what
        // create and update emit.
        final List events = new ArrayList();
        EventGenerator.addListener(new EventGenerator.Listener() {
            public void handleEvent(EventData event) {
                events.add(event.getTopic());
            }
        });
        // The nanoTime prefix keeps the paths, and so the identity rows' keys, unique between
        // runs.
        String run = "p" + System.nanoTime();
        Identity[] both = {new Identity(path(run + "a"), IdentityType.COP),
            new Identity(path(run + "b"), IdentityType.COP)};
        type(path(run + "a"), "array");
        type(path(run + "b"), "switch");
        String a = service.createAlarm(new Alarm(path(run + "a"), 3, 0, 1000L,
            new LocalizedString(Alarm.class.getName(), "alarmType.stateChange", "x"),
            new String[] {"e1"}, new String[0], null, null, new LocalizedString("down")));
        String b = service.createAlarm(new Alarm(path(run + "b"), 1, 0, 2000L,
            new LocalizedString(Alarm.class.getName(), "alarmType.communicationStateChange", "x"),
            new String[0], new String[0], null, null, null));
        assertNotNull(a);
        assertTrue(events.toString(), events.contains(".definition.create.alarm.stateChange"));

        AlarmDetails details = service.retrieveAlarm(a, Locale.US);
        assertEquals(run + "a", details.getElementName());
        assertEquals("sw-" + run + "a", details.getParentDisplayName());
        // The type key alarmType.stateChange resolves to "State Change" for Locale.US.
        assertEquals("State Change", details.getAlarmTypeName());
        assertEquals("down", details.getDescription().getString());

        // each field sorted both ways: a comes first in one order and last in the other
        int[][] fields = {{0, 1}, {4, 5}, {8, 9}, {10, 11}, {14, 15}, {16, 17}, {18, 19}};
        // The expected first id is a exactly when aFirstAscending[i] equals (d == 0). For i = 2,
        // field 8 must put b first and field 9 must put a first.
        boolean[] aFirstAscending = {true, true, false, true, true, false, true};
        for (int i = 0; i < fields.length; i++) {
            for (int d = 0; d < 2; d++) {
                // Both paths, no type filter, every severity, every open state and the whole time
                // range, so only the sort field varies.
                AlarmSummary[] s = service.retrieveAlarmSummaries(both, null,
                    AlarmService.ALL_SEVERITIES, AlarmService.ALL_OPEN, 0L, Long.MAX_VALUE,
                    new int[] {fields[i][d]}, Locale.US);
                assertEquals(2, s.length);
                assertEquals("field " + fields[i][d], aFirstAscending[i] == (d == 0) ? a : b,
                    s[0].getAlarmId());
            }
        }
        AlarmCountSummary counts = service.retrieveAlarmCountSummary(both, null,
            AlarmService.ALL_SEVERITIES);
        // Joined into one string in the order critical, minor, major: one alarm counts as critical
        // and one as minor.
        assertEquals("1 1 0", counts.getCritical() + " " + counts.getMinor() + " "
            + counts.getMajor());

        // State 2 takes alarm a out of the open set, as the single summary and the zero critical
        // count below show.
        details.setState(2);
        service.updateAlarm(details);
        assertEquals(2, service.retrieveAlarm(a, null).getState());
        assertTrue(events.toString(), events.contains(".state.update.alarm.stateChange"));
        assertEquals(1, service.retrieveAlarmSummaries(both, null, null, AlarmService.ALL_OPEN,
            0L, Long.MAX_VALUE, new int[] {12}, null).length);
        assertEquals(0, service.retrieveAlarmCountSummary(both, null,
            AlarmService.ALL_SEVERITIES).getCritical());
    }

    @Test
    public void alarmHelperCreatesAndClearsAlarmsFromAlerts() throws Exception {
        String subject = path("h" + System.nanoTime());
        Identity[] id = {new Identity(subject, IdentityType.COP)};
        // Both helper calls report success as a boolean rather than returning an alarm id.
        assertTrue(AlarmHelper.createAlarm(subject, 5, "StateChange", new String[] {"e1"},
            null, null, new LocalizedString("port down")));
        assertTrue(AlarmHelper.clearAlarm(subject, 5, "StateChange"));
        // nothing left to clear
        assertFalse(AlarmHelper.clearAlarm(subject, 5, "StateChange"));
        assertEquals(0, service.retrieveAlarmSummaries(id, null, null, AlarmService.ALL_OPEN,
            0L, Long.MAX_VALUE, new int[] {11}, null).length);

        // an alert event creates an alarm; its clear alert clears it
        EventGenerator.generateEvent(new AlertEventData(6, "test", subject,
            ".alert.create.stateChange", "StateChangeAlert", new String[] {"e2"},
            new LocalizedString("port offline"), new AlertEventData.CauseInformation[] {
                new AlertEventData.CauseInformation(
                    new LocalizedString[] {new LocalizedString("cable")},
                    new LocalizedString[] {new LocalizedString("check the cable")})}));
        // Filtering by the type key finds the one alarm that the create alert opened.
        AlarmSummary[] open = service.retrieveAlarmSummaries(id, "alarmType.stateChange", null,
            AlarmService.ALL_OPEN, 0L, Long.MAX_VALUE, new int[] {11}, null);
        assertEquals(1, open.length);
        AlarmDetails d = service.retrieveAlarm(open[0].getAlarmId(), null);
        // The alert's severity 6 is stored as alarm severity 3, and the probable cause is the
        // first cause's text.
        assertEquals("3 cable", d.getSeverity() + " " + d.getProbableCause());
        // The clear alert for the same subject and type closes the alarm.
        EventGenerator.generateEvent(new AlertEventData(6, "test", subject,
            ".alert.clear.stateChange", "StateChangeAlert", new String[] {"e3"},
            new LocalizedString("port online"), null));
        assertEquals(0, service.retrieveAlarmSummaries(id, null, null, AlarmService.ALL_OPEN,
            0L, Long.MAX_VALUE, new int[] {11}, null).length);
        // The closed alarm keeps both alerts, create and clear, as its correlated events.
        assertEquals(2, service.retrieveAlarm(open[0].getAlarmId(), null)
            .getCorrelatedEvents().length);
    }
}
