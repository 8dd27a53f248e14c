/*
 * Builds a LocalBaseMF with two components: one that records its config and state calls, and one
 * that implements neither interface. The facade is then started, unmonitored and stopped, and the
 * checks confirm that each call reached the recorder once, in order, and that helpers are found by
 * name.
 */
package com.sun.netstorage.mgmt.esm.logic.device.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.sun.jade.logic.mf.ServiceHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import org.junit.Test;

/**
 * A facade passes its service state and configuration on to its
 * components.
 */
public class LocalBaseMFTest {

    /** A component that is both administrable and a service helper. */
    static class Component implements ComponentAdmin, ServiceHelper {
        /**
         * The calls received, in order.
         */
        final List events = new ArrayList();

        public void updateConfig(Properties props) {
            events.add("monitor=" + props.getProperty("monitor"));
        }

        /**
         * Receives 1 on start and 2 on stop, as the recorded events show.
         */
        public void serviceStateChange(int state) {
            events.add("state=" + state);
        }

        public String getHelperName() {
            return "view";
        }
    }

    @Test
    public void startsStopsAndMonitorsItsComponents() throws Exception {
        Properties props = new Properties();
        props.setProperty(LocalBaseMF.NAME, "switch-1");
        LocalBaseMF mf = new LocalBaseMF(props);
        Component c = new Component();
        mf.addComponent(c);
        // Implements neither interface, so it gets no calls and is not counted as a helper.
        mf.addComponent(new FacadeComponent() { });

        assertTrue(mf.isMonitoring());
        mf.getAdmin().startService();
        // The second start, like the second stop below, adds no event, because each change is
        // passed on only once.
        mf.getAdmin().startService();
        assertTrue(mf.isStarted());
        // Reaches the components as monitor=N in their configuration.
        mf.setMonitoring(false);
        assertFalse(mf.isMonitoring());
        mf.stopService();
        mf.stopService();
        assertFalse(mf.isStarted());

        assertEquals("[state=1, monitor=N, state=2]", c.events.toString());
        assertSame(c, mf.getServiceHelper("view"));
        assertNull(mf.getServiceHelper("topology"));
        assertEquals(1, mf.getServiceHelpers().length);
        assertEquals("switch-1", mf.getName());
    }
}
