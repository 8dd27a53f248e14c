package com.sun.jade.device.fcswitch.ancor;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.net.DatagramSocket;
import java.net.InetAddress;

import standin.SanboxSwitch;

/**
 * Starts the device stand-in's 1 Gb switches once per test run, on free UDP ports (the switches'
 * protocol and sanbox1's SNMP agent); their addresses come from esm.properties.
 */
final class SanboxStandIn {

    static final String SANBOX1 = "127.0.0.16";
    static final String SANBOX2 = "127.0.0.17";
    static final String NO_SWITCH = "127.0.0.99";
    static final String WWN1 = "100000c0dd00a1b2";
    static final String WWN2 = "100000c0dd00c3d4";

    /**
     * This flag is set only after SanboxSwitch.start returns. If the start throws, the flag stays
     * false and the next call tries again on fresh ports.
     */
    private static boolean started;

    private SanboxStandIn() {
    }

    static synchronized void start() throws Exception {
        if (started) {
            return;
        }
        System.setProperty("sanbox.port", String.valueOf(freePort()));
        System.setProperty("snmp.port", String.valueOf(freePort()));
        // A 300 timeout with a single try keeps requests to NO_SWITCH, which has no switch behind
        // it, from holding up the tests.
        System.setProperty("snmp.timeout", "300");
        System.setProperty("snmp.tries", "1");
        SanboxSwitch.start();
        started = true;
    }

    private static int freePort() throws Exception {
        DatagramSocket s = new DatagramSocket(0, InetAddress.getByName("127.0.0.1"));
        int port = s.getLocalPort();
        s.close();
        return port;
    }

    /** Runs a main and returns what it printed. */
    static String run(Class main, String[] args) throws Exception {
        PrintStream out = System.out;
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        // The buffer's stream flushes on every println, so nothing printed by the main is lost
        // before buf is read.
        System.setOut(new PrintStream(buf, true));
        try {
            main.getMethod("main", new Class[] {String[].class}).invoke(null, new Object[] {args});
        } finally {
            // System.out is restored in finally, so a main that throws does not leave later output
            // captured.
            System.setOut(out);
        }
        return buf.toString();
    }
}
