package com.sun.jade.device.fcswitch.fibrealliance.diag;

import static org.junit.Assert.assertEquals;

import com.sun.jade.cim.diag.StandAloneTestDriver;
import com.sun.jade.cim.diag.TestTemplate;
import com.sun.jade.cim.util.ReferenceForMSE;
import com.sun.jade.cim.util.TestState;
import com.sun.jade.device.fcswitch.fibrealliance.diag.brocade.BrocadeTest;
import com.sun.jade.device.fcswitch.fibrealliance.diag.switch2G.Switch2GTest;

import standin.DeviceStandIn;

import java.io.File;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The Brocade and 2 Gb switch loopback tests as their mains run them, through the test
 * programs' stand-ins (stubs/storade/Diags/bin) against the device stand-in's switches, on the
 * SNMP port of the settings (the programs' readers take it from there).
 */
public class LoopbackTestsTest {

    @BeforeClass
    public static void startSwitches() throws Exception {
        System.setProperty("standin.devices", "qlogic2g brocade");
        System.setProperty("storade.home", new File("stubs/storade").getAbsolutePath());
        DeviceStandIn.startSnmpAgents();
    }

    static TestState run(TestTemplate test, String ip, String port) {
        return new StandAloneTestDriver(test, new ReferenceForMSE("StorAdeSwitch_FibrePort", port,
            "StorAdeSwitch_UnitaryComputerSystem", ip)).getResult().getTestState();
    }

    @Test
    public void brocadeTestPassesOnAnOnlinePort() {
        assertEquals(TestState.PASSED, run(new BrocadeTest(), "127.0.0.12", "2"));
    }

    @Test
    public void switch2GTestPassesOnAReadyPortAndFailsOnAnother() {
        assertEquals(TestState.PASSED, run(new Switch2GTest(), "127.0.0.11", "1"));
        assertEquals(TestState.FAILED, run(new Switch2GTest(), "127.0.0.11", "2"));
    }
}
