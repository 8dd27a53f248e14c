package com.sun.jade.device.rack.serack.service;

import static org.junit.Assert.assertEquals;

import com.sun.jade.cim.util.CIMBeanBase;
import com.sun.jade.cim.util.CIMBeanUtil;
import com.sun.jade.device.protocol.agent.AgentEvent;
import com.sun.jade.device.protocol.agent.AgentEventDispatcherService;
import com.sun.jade.device.protocol.agent.AgentEventListener;
import com.sun.jade.device.util.DeviceReport;
import com.sun.jade.event.EventData;
import com.sun.jade.event.EventGenerator;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Properties;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The events the stand-in's rack agent posts to a subscriber, received and converted one after
 * the other over the rack's stored report beans: each kind stores its beans and posts its events
 * and alerts; an event of a level the converter ignores changes nothing. Needs the database of
 * README "The station".
 */
public class RackEventConverterTest {

    private static final String KEY = SERackAgentTest.KEY;

    @BeforeClass
    public static void startRack() throws Exception {
        SERackAgentTest.startRack();
    }

    @Test
    public void eachEventKindIsConvertedAndAnIgnoredLevelChangesNothing() throws Exception {
        // Clearing first keeps beans from an earlier run from changing the statuses checked below.
        SERackAgentTest.clear(KEY);
        Properties rack = new Properties();
        rack.setProperty("ip", SERackAgentTest.RACK);
        rack.setProperty("deviceKey", KEY);
        rack.setProperty("port", "7654");
        Collection beans = new DeviceReport(new SERackReportGenerator(rack).generateReport())
            .toBeans();
        // The beans are stored before any event is converted, and status reads them back
        // afterwards.
        PersistenceHelper.storeBeans((com.sun.jade.cim.util.CIMBean[]) beans.toArray(
            new com.sun.jade.cim.util.CIMBean[beans.size()]));

        final ArrayList events = new ArrayList();
        AgentEventDispatcherService.getService(new Properties()).subscribeListener("localhost",
            7654, 8088, true, KEY, new AgentEventListener() {
                public void notify(AgentEvent event) {
                    synchronized (events) {
                        events.add(event);
                        events.notifyAll();
                    }
                }
            });
        synchronized (events) {
            // Waits up to 20 seconds for six events, in slices of 500 ms. wait releases the lock
            // so the listener can add in the meantime. If fewer events arrive, the size check
            // below fails.
            long end = System.currentTimeMillis() + 20000;
            while (events.size() < 6 && System.currentTimeMillis() < end) {
                events.wait(500);
            }
        }
        final ArrayList topics = new ArrayList();
        // The topic listener is added only after all events have arrived, and topics is cleared
        // before each conversion. Each row therefore sees only its own event's topics.
        EventGenerator.addListener(new EventGenerator.Listener() {
            public void handleEvent(EventData event) {
                topics.add(event.getTopic());
            }
        });
        // Each row pairs fru.1's status after the event with the topics posted for it. For
        // example, the first event sets Error, updates the state and creates an alert, and the
        // second clears both back to OK. The last row posts nothing and leaves Lost Communication
        // unchanged.
        String[][] expected = {
            {"Error", "[.state.update.device.array.serack.switch,"
                + " .alert.create.device.array.serack.switch]"},
            {"OK", "[.state.update.device.array.serack.switch,"
                + " .alert.clear.device.array.serack.switch]"},
            {"OK", "[.definition.create.device.array.serack.switch]"},
            {"OK", "[.definition.delete.device.array.serack.switch]"},
            {"Lost Communication", "[.state.update.device.array.serack.switch,"
                + " .alert.create.device.array.serack.fru]"},
            {"Lost Communication", "[]"}};
        assertEquals(expected.length, events.size());
        for (int i = 0; i < expected.length; i++) {
            topics.clear();
            RackEventConverter.translateEvent((AgentEvent) events.get(i), KEY,
                SERackAgentTest.RACK);
            assertEquals("event " + i, expected[i][1], topics.toString());
            assertEquals("event " + i, expected[i][0], status("fru.1"));
        }
        // After all six events, the stored switch fru.4 reads Removed.
        assertEquals("Removed", status("fru.4"));
    }

    /** The status of the stored bean of a switch of the rack. */
    private static String status(String element) {
        // The lookup key is built from the class names, KEY as the system name and element as the
        // device ID. The method returns null when no bean is stored under that key.
        CIMBeanBase bean = CIMBeanUtil.createBean("com.sun.jade.cim.bean", "StorEdgeRack_Switch");
        bean.setProperty("CreationClassName", "StorEdgeRack_Switch");
        bean.setProperty("SystemCreationClassName", "StorEdgeRack_AdminDomain");
        bean.setProperty("SystemName", KEY);
        bean.setProperty("DeviceID", element);
        CIMBeanBase stored = (CIMBeanBase) PersistenceHelper.retrieveBean(bean);
        return stored == null ? null : (String) stored.getProperty("Status");
    }
}
