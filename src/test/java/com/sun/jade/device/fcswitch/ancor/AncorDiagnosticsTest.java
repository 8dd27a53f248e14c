/*
 * Runs the 1 Gb switch's diagnostic tests against the switches that SanboxStandIn starts. The
 * tests run through their main methods, with diag.<name> system properties as settings, and
 * through facades. One facade is installed from the device store, reports, runs and aborts tests
 * through its DiagnosableHelper. Another, a SwitchMF given the switch's address, reports the
 * switch too. DeviceConfig keeps its configuration in a static field, so the store file property
 * is set and that field is cleared before the tests, and cleared again afterwards.
 */
package com.sun.jade.device.fcswitch.ancor;

import static com.sun.jade.device.fcswitch.ancor.SanboxStandIn.SANBOX1;
import static com.sun.jade.device.fcswitch.ancor.SanboxStandIn.WWN1;
import static com.sun.jade.device.fcswitch.ancor.SanboxStandIn.run;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.sun.jade.apps.diags.lib.DiagnosableHelper;
import com.sun.jade.apps.discovery.InstallerServiceImpl;
import com.sun.jade.cim.diag.DiagnosticResult;
import com.sun.jade.cim.diag.DiagnosticSetting;
import com.sun.jade.cim.diag.TestTemplate;
import com.sun.jade.cim.util.ReferenceForMSE;
import com.sun.jade.cim.util.TestState;
import com.sun.jade.device.fcswitch.ancor.diag.AncorLoopbackTest;
import com.sun.jade.device.fcswitch.ancor.diag.AncorPortStatusTest;
import com.sun.jade.device.fcswitch.ancor.diag.AncorSwitchTest;
import com.sun.jade.device.fcswitch.ancor.sanbox.Sanbox;
import com.sun.jade.device.fcswitch.fibrealliance.service.SwitchMF;
import com.sun.jade.device.util.DeviceConfig;
import com.sun.jade.logic.mf.AbstractMF;
import com.sun.jade.logic.wbem.ReportGenerator;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Locale;
import java.util.Properties;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The 1 Gb switch's facades and diagnostic tests against the stand-in switches.
 */
public class AncorDiagnosticsTest {

    /**
     * CIM class names paired with a key in each ReferenceForMSE to address a port or the switch
     * itself.
     */
    private static final String PORT = "StorAdeSwitch_FibrePort";
    private static final String SYSTEM = "StorAdeSwitch_UnitaryComputerSystem";

    @BeforeClass
    public static void startSwitches() throws Exception {
        SanboxStandIn.start();
        // The report delay is set before any facade in this class is built.
        System.setProperty("storade.reportDelay", "3600");
        // An empty temporary store, removed when the JVM exits, so the device added later does not
        // reach another test's store.
        File store = File.createTempFile("devices", ".properties");
        store.deleteOnExit();
        System.setProperty(DeviceConfig.FILE_PROPERTY, store.getPath());
        forgetDeviceStore();
    }

    /** The device store is read once per process: other tests' stores stay theirs. */
    @AfterClass
    public static void forgetDeviceStore() throws Exception {
        // Reflection reaches the private static systemConfig. Setting it to null makes the next
        // getSystemConfig read the file named by FILE_PROPERTY again.
        Field f = DeviceConfig.class.getDeclaredField("systemConfig");
        f.setAccessible(true);
        f.set(null, null);
    }

    /**
     * Publishes one diag.<param> setting only for the length of the run and removes it in finally,
     * so settings do not leak into the next run.
     */
    private static String runMain(Class main, String[] args, String param, String value)
        throws Exception {
        if (param != null) {
            System.setProperty("diag." + param, value);
        }
        try {
            // The tests treat the returned string as what the main printed.
            return run(main, args);
        } finally {
            System.getProperties().remove("diag." + param);
        }
    }

    @Test
    public void testsRunFromTheirMains() throws Exception {
        String out = runMain(AncorSwitchTest.class, new String[] {SANBOX1}, null, null);
        // The output must end with exactly "Result:  Passed" and a newline, with two spaces after
        // the colon.
        assertTrue(out, out.contains("Temperature normal.") && out.endsWith("Result:  Passed\n"));
        out = runMain(AncorPortStatusTest.class, new String[] {SANBOX1, "1"}, null, null);
        assertTrue(out, out.contains("Port 1 online.") && out.endsWith("Result:  Passed\n"));
        out = runMain(AncorLoopbackTest.class, new String[] {SANBOX1, "1"}, "PatternType", "User");
        assertTrue(out, out.contains("Testing with pattern 0x00000000"));
        assertTrue(out, out.endsWith("Result:  Passed\n"));
    }

    @Test
    public void aPortWithErrorsFailsAndABadSettingIsRefused() throws Exception {
        // Port 5 of the switch has errors, so both the port status test and the loopback test on
        // it must end as Failed.
        String out = runMain(AncorPortStatusTest.class, new String[] {SANBOX1, "5"}, null, null);
        assertTrue(out, out.contains("Port 5: 57 CRC errors.") && out.contains("Port 5 failed."));
        assertTrue(out, out.endsWith("Result:  Failed\n"));
        out = runMain(AncorLoopbackTest.class, new String[] {SANBOX1, "5"}, "PatternType", "User");
        assertTrue(out, out.contains("errors detected on port 5."));
        assertTrue(out, out.endsWith("Result:  Failed\n"));
        // Five passes is not an allowed value; the refused setting stops the test before it runs,
        // so no Result line is printed.
        out = runMain(AncorLoopbackTest.class, new String[] {SANBOX1, "1"}, "NumberOfPasses", "5");
        assertTrue(out, out.contains("Setting refused: 5 is not a value of NumberOfPasses"));
        assertTrue(out, out.indexOf("Result:") < 0);
    }

    @Test
    public void facadeFromTheDeviceStoreReportsAndRunsItsTests() throws Exception {
        Properties device = new Properties();
        device.setProperty("type", "sanbox");
        device.setProperty("name", WWN1);
        device.setProperty("ip", SANBOX1);
        // The device is keyed by type and name in the store, which the installer reads when it
        // starts.
        DeviceConfig.getSystemConfig().addDevice(device, new String[] {"type", "name"});
        InstallerServiceImpl installer = new InstallerServiceImpl();
        installer.start();
        // findDevice returns the facade the installer built for this store entry.
        AbstractMF mf = (AbstractMF) installer.findDevice(device);
        assertEquals(WWN1, mf.getName());
        String report = ((ReportGenerator) mf).generateReport();
        assertTrue(report.contains("<UnitaryComputerSystem Name=\"" + WWN1 + "\""));

        final DiagnosableHelper diags =
            (DiagnosableHelper) mf.getServiceHelper(DiagnosableHelper.class.getName());
        // The facade offers the switch test, the port status test and the loopback test.
        assertEquals(3, diags.getTests().length);
        DiagnosticResult r = diags.runTest(new AncorSwitchTest().getTestName(),
            new ReferenceForMSE(SYSTEM, WWN1), null);
        assertEquals(TestState.PASSED, r.getTestState());
        r = diags.runTest(new AncorPortStatusTest().getTestName(),
            new ReferenceForMSE(PORT, "5", SYSTEM, WWN1), null);
        assertEquals(TestState.FAILED, r.getTestState());
        assertTrue(Arrays.asList(r.getTestResults()).contains("Port 5 failed."));

        // a loopback test of a million passes, aborted while it runs
        final TestTemplate loopback = new AncorLoopbackTest();
        final DiagnosticSetting setting = loopback.getDefaultSetting(Locale.getDefault());
        setting.setTestParameter("PatternType", "User");
        // A million passes keeps the loopback running long enough to abort it from this thread.
        setting.setTestParameter("NumberOfPasses", "1000000");
        try {
            // 4096 is outside TransferSize's range, so setTestParameter must throw
            // IllegalArgumentException.
            setting.setTestParameter("TransferSize", "4096");
            fail("out of range value taken");
        } catch (IllegalArgumentException expected) {
        }
        final ReferenceForMSE port2 = new ReferenceForMSE(PORT, "2", SYSTEM, WWN1);
        // A one-element array lets the anonymous thread hand its result back to the test.
        final DiagnosticResult[] aborted = new DiagnosticResult[1];
        Thread run = new Thread() {
            public void run() {
                try {
                    aborted[0] = diags.runTest(loopback.getTestName(), port2, setting);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        run.start();
        // The two-second pause lets the loopback start on the switch before its status is read.
        Thread.sleep(2000);
        assertEquals(1, new Sanbox(SANBOX1).getTestStatus().getPortTestStatus(1));
        assertTrue(diags.abortTest(port2));
        // The join waits at most ten seconds; the result is read after it.
        run.join(10000);
        assertEquals(TestState.STOPPED, aborted[0].getTestState());
        // After the abort the switch reports its test status back at 0.
        assertEquals(0, new Sanbox(SANBOX1).getTestStatus().getPortTestStatus(1));
        // Removes the device so the installer no longer holds it.
        installer.removeDevice(device);
    }

    @Test
    public void switchFacadeReportsTheOneGigabitSwitch() throws Exception {
        Properties props = new Properties();
        props.setProperty("ip", SANBOX1);
        props.setProperty("type", "switch");
        props.setProperty("logicalName", "sanbox1");
        // A generic switch facade, given only the address of the 1 Gb switch.
        SwitchMF mf = new SwitchMF(props);
        // The report generator is a private field of AbstractMF, read by reflection.
        Field f = AbstractMF.class.getDeclaredField("reportGenerator");
        f.setAccessible(true);
        String report = ((ReportGenerator) f.get(mf)).generateReport();
        assertTrue(report, report.contains("<UnitaryComputerSystem Name=\"" + WWN1 + "\""));
        // The facade's name is the WWN read from the switch, not the logicalName it was given.
        assertEquals(WWN1, mf.getName());
        DiagnosableHelper diags =
            (DiagnosableHelper) mf.getServiceHelper(DiagnosableHelper.class.getName());
        // The facade's first diagnostic test is the 1 Gb loopback test.
        assertEquals(new AncorLoopbackTest().getTestName(), diags.getTests()[0].getTestName());
    }
}
