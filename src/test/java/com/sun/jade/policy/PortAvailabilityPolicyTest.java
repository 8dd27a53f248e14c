/*
 * Starts a station, then feeds four reports of one switch port's availability through a
 * HealthMonitor's bean handler. After each report it checks how many open state-change alarms the
 * port has. The switch name is new on every run, so alarms from an earlier run never count. After
 * the last report exactly one alarm exists in any state, and its description names the port and
 * the switch.
 */
package com.sun.jade.policy;

import static org.junit.Assert.assertEquals;

import com.sun.jade.cim.util.CIMBeanBase;
import com.sun.jade.cim.util.CIMBeanUtil;
import com.sun.jade.device.array.generic.GenericMF;
import com.sun.jade.device.util.BeanHandler;
import com.sun.jade.logic.health.HealthMonitor;
import com.sun.netstorage.mgmt.esm.logic.alarmservice.api.AlarmService;
import com.sun.netstorage.mgmt.esm.logic.alarmservice.api.AlarmSummary;
import com.sun.netstorage.mgmt.esm.logic.identity.api.Identity;
import com.sun.netstorage.mgmt.esm.logic.identity.api.IdentityType;
import com.sun.netstorage.mgmt.esm.logic.registry.api.RMIRegistryFacility;
import com.sun.netstorage.mgmt.esm.util.system.Station;

import java.net.ServerSocket;
import java.util.Properties;

import javax.wbem.cim.UnsignedInt16;

import org.junit.Test;

/**
 * Needs the database of README "The station". A 1 Gb switch port's reports go through the
 * device's health handler: the policy table runs PortAvailabilityAction when the port's
 * availability changes, whose alert opens an alarm when the port goes off line and clears it
 * when the port is back.
 */
public class PortAvailabilityPolicyTest {

    @Test
    public void portGoingOfflineOpensAnAlarmAndComingBackClearsIt() throws Exception {
        ServerSocket socket = new ServerSocket(0);
        // A free port for the RMI registry is set before Station.start. The alarm service is then
        // looked up under its package name.
        System.setProperty("TR_RMI_REGISTRY_PORT", String.valueOf(socket.getLocalPort()));
        socket.close();
        Station.start();
        AlarmService alarms = (AlarmService) RMIRegistryFacility.Singleton.get()
            .lookup(AlarmService.class.getPackage().getName());

        String sw = "sanbox-" + System.nanoTime();
        Properties p = new Properties();
        p.setProperty("name", sw);
        HealthMonitor monitor = new HealthMonitor(new GenericMF(p));
        BeanHandler handler = monitor.getBeanHandler();
        // The two arrays run in step. The first two reports of 3 open nothing, the third report of
        // 8 opens one alarm, and the fourth, back to 3, leaves no open alarm.
        int[] availability = {3, 3, 8, 3};
        int[] open = {0, 0, 1, 0};
        String subject = null;
        for (int i = 0; i < availability.length; i++) {
            // A new bean is built each round with the same keys, so every report names the same
            // port and only Availability differs.
            CIMBeanBase port = CIMBeanUtil.createBean("com.sun.jade.cim.bean",
                "StorAdeSwitch_FibrePort");
            port.setProperty("CreationClassName", "StorAdeSwitch_FibrePort");
            port.setProperty("DeviceID", "3");
            port.setProperty("SystemName", sw);
            port.setProperty("SystemCreationClassName", "StorAdeSwitch_UnitaryComputerSystem");
            port.setProperty("Availability", new UnsignedInt16(availability[i]));
            handler.start();
            handler.handleBean(null, port, null);
            handler.end();
            // The alarm subject is derived from the port's object path. The last one is kept for
            // the query after the loop.
            subject = CIMBeanUtil.getCOPSubject(port.getCIMObjectPath().toString());
            AlarmSummary[] s = alarms.retrieveAlarmSummaries(
                new Identity[] {new Identity(subject, IdentityType.COP)}, "alarmType.stateChange",
                null, AlarmService.ALL_OPEN, 0L, Long.MAX_VALUE, new int[] {11}, null);
            assertEquals("report " + i, open[i], s.length);
        }
        // Without the open-only filter and the type, the query returns every alarm of the port.
        // There is exactly one, so the return to 3 closed the alarm that 8 opened instead of
        // adding a second.
        AlarmSummary[] all = alarms.retrieveAlarmSummaries(
            new Identity[] {new Identity(subject, IdentityType.COP)}, null, null, null, 0L,
            Long.MAX_VALUE, new int[] {11}, null);
        assertEquals(1, all.length);
        assertEquals("Port 3 of " + sw + " is no longer running",
            alarms.retrieveAlarm(all[0].getAlarmId(), null).getDescription().getString());
    }
}
