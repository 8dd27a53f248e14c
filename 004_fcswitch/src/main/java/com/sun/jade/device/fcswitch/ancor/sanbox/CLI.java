/*
 * Runs one switch query from the command line against a Sanbox and prints the answer. run skips
 * leading dash options, then takes the next argument as the command and the one after it as the
 * switch host, and dispatches on the command name. Most commands take a 1-based port that is
 * turned into the 0-based index the Sanbox calls use. main wraps run and prints any exception,
 * adding a stack trace when debug is set.
 */
package com.sun.jade.device.fcswitch.ancor.sanbox;

import com.sun.jade.util.unittest.UnitTest;

import java.net.InetAddress;

/**
 * Command Line wrapper around the Sanbox class.
 * For use in testing
 */
public class CLI {
    /**
     * When true, main prints the stack trace of any exception from run after its one-line message.
     */
    static public boolean debug = true;

    /**
     * Exit status passed to System.exit when the arguments are not usable.
     */
    static public final int ERROR = -1;

    /**
     * Prints the usage text and ends the JVM with the given status; it does not return.
     */
    public static void usage(int status) {
        usage();
        System.exit(status);
    }
    /**
     * Lists eight commands. run also accepts port_steering, reset_log, report, wwn_zone and links,
     * which are not listed here.
     */
    public static void usage() {
        System.out.println("Usage: ");
        System.out.println("version        <ip-address>");
        System.out.println("start_test     <ip-address> <port> [ size length pattern ]");
        System.out.println("test_status    <ip-address> <port>");
        System.out.println("stop_test      <ip-address> <port>");
        System.out.println("port_counts    <ip-address> <port>");
        System.out.println("port_status    <ip-address> <port>");
        System.out.println("initiators     <ip-address>");
        System.out.println("chassis_status <ip-address>");
    }

    public static void run(String[] args) throws Exception {
        String cmd;
        int index;

        for (index = 0; index < args.length; index++) {
            cmd = args[index];

            // A lone "-" is not an option and is taken as the command. -f, -p and -u each also
            // consume the following argument, while other dash arguments are skipped alone. An
            // option given last with no value throws ArrayIndexOutOfBoundsException, which main
            // prints.
            if (cmd.startsWith("-") && ! cmd.equals("-")) {
                if (cmd.equals("-f")) {
                    cmd = args[++index];
                } else if (cmd.equals("-p")) {
                    cmd = args[++index];
                } else if (cmd.equals("-u")) {
                    cmd = args[++index];
                }
            } else {
                break;
            }
        }

        // Reached when every argument was an option: for "-f a", "-f" consumes "a" and no command
        // is left to run.
        if (index >= args.length) {
            usage();
            System.exit(ERROR);
        }

        // The host always follows the command; if it is missing, the array access throws and main
        // reports it.
        InetAddress host =
            InetAddress.getByName(args[index + 1]);

        Sanbox box = new Sanbox(host);
        System.out.println("IP:     " + box.getHost().getHostAddress());

        if (args[index].equals("version")) {
            SanboxVersion version = box.getVersion();
            System.out.print(version);
        } else
        // StartTest host port size length pattern.
        if (args[index].equals("start_test")) {

            Integer port = new Integer(0);
            Integer size = new Integer(2000);
            Integer length = new Integer(1000);
            Integer pattern = new Integer(0x7E7E7E7E);

            // The length checks here and for test_status count option arguments too. When options
            // are present, a missing port therefore shows up as an exception from the parse below
            // rather than as the usage text.
            if (args.length < 3) {
                usage(ERROR);
            }

            port = new Integer(args[index + 2]);
            // The three optional values are used only when exactly three follow the port;
            // otherwise the defaults stay. new Integer parses decimal, so the default pattern
            // 0x7E7E7E7E would be typed as 2122219134.
            if (args.length == index + 6) {
                size = new Integer(args[index + 3]);
                length = new Integer(args[index + 4]);
                pattern = new Integer(args[index + 5]);
            }
            // The other port commands subtract one, but start_test passes the typed port plus one,
            // so typing 0 gives startTest a port of 1.
            box.startTest(port.intValue() + 1, size, length, pattern, false);
        } else if (args[index].equals("test_status")) {
            if (args.length >= 3) {
                // A typed port of 3 selects index p = 2 in the per-port status values.
                int p = new Integer(args[index + 2]).intValue() - 1;
               TestStatus status = box.getTestStatus();
                System.out.println("-------------- p=" + p);
                System.out.println("test_fail_cnt:          " +
                                   status.getTestFailCount());

                System.out.println("port_test_status:       " +
                                   status.getPortTestStatus(p));
                System.out.println("port_test_count:        " +
                                   status.getPortTestCount(p));
                System.out.println("port_fail_count:        " +
                                   status.getPortFailCount(p));
            } else {
                usage(ERROR);
            }
        } else if (args[index].equals("stop_test")) {
            // stop_test never reads the port argument; abortTest takes none.
            box.abortTest();
        } else if (args[index].equals("port_counts")) {
            Integer port = new Integer(args[index+2]);
            System.out.println("PORTCOUNTS on port: " + port);
            PortCounts counts = box.getPortCounts(port.intValue() - 1);
            System.out.println(counts.getBlock());
        } else if (args[index].equals("port_status")) {
            Integer port = new Integer(args[index+2]);
            int p = port.intValue() - 1;
            PortState status = box.getPortState(p);

            System.out.println("Port Number = " + port);

            System.out.println("Port Type   = "
                               + status.getPortTypeString());

            System.out.println("Port Mode   = "
                               + status.getOperationalStateString());

            // Offline Ports.
            if (2 == status.getOperationalState()) {
                // Operational state 2 is treated as offline. This case and the not-logged-in case
                // return before any attached devices are queried.
                System.out.println("Port is Offline.");
                return;
            } else if (!status.getLoggedIn()) {
                System.out.println("Not logged in.");
                return;
            }


            // Show the attached devices depending on the port type
            SanboxVersion version = box.getVersion();
            NameServerPort port_rec = null;
            NameServerNode node_rec = null;
            AlPortStatus p_status = null;
            Topology top = null;
            // The port type picks the lookup. Type 1 queries the name server once at the module
            // address with loop address 0, and types 2 and 5 walk the loop device list. Type 3
            // follows the link to the neighbouring switch, and type 4 filters the switch's
            // initiator table by port.
            switch (status.getPortType()) {
            case 1:
                {
                    int moduleAddr = (int) version.getModuleAddr();
                    port_rec = box.getNameServerPort(p, moduleAddr, 0);
                    node_rec = box.getNameServerNode(p, moduleAddr, 0);

                    long wwn = port_rec.getWorldWideName();
                    // Each WWN prints as two unpadded hex halves, so leading zeros in the low half
                    // vanish: high 0x20000000 and low 0x0000ABCD print as 20000000abcd.
                    System.out.println
                        ("Port WWN: " + Integer.toHexString((int)(wwn>>32)) +
                         Integer.toHexString((int)wwn));
                    long nwwn = node_rec.getWorldWideName();
                    System.out.println
                        ("Node WWN: " + Integer.toHexString((int)(nwwn>>32)) +
                         Integer.toHexString((int)nwwn));

                    break;
                }

            case 2:
            case 5:
                {
                    p_status = box.getAlPortStatus(p);

                    int firstAddr = p_status.getFirstPortAddr();

                    int n = p_status.getPortEntryCount();
                    System.out.println("Devices = " + n);

                    int al_pa = p_status.getSwitchAlpa();
                    System.out.println("Switch AL_PA = 0x" +
                                       Integer.toHexString(al_pa));

                    long wwn; long nwwn;
                    StringBuffer buf;
                    // Each device's AL_PA from the loop status is looked up in the name server,
                    // relative to the first port address reported in the same reply.
                    for (int i = 0; i < n; i++) {
                        al_pa = p_status.getDeviceAlpa(i);
                        NameServerPort np =
                            box.getNameServerPort(p, firstAddr, al_pa);

                        NameServerNode nn =
                            box.getNameServerNode(p, firstAddr, al_pa);

                        wwn = np.getWorldWideName();
                        buf = new StringBuffer();
                        buf.append("AL_PA:");
                        buf.append(Integer.toHexString((al_pa)));
                        buf.append("   Port WWN:");
                        buf.append(Integer.toHexString((int)(wwn>>32)));
                        buf.append(Integer.toHexString((int)(wwn)));


                       nwwn = nn.getWorldWideName();
                        buf.append("   Node WWN:");
                        buf.append(Integer.toHexString((int)(nwwn>>32)));
                        buf.append(Integer.toHexString((int)(nwwn)));
                        System.out.println(buf.toString());
                    }
                    break;
                }

            case 3:
                {
                    top = box.getTopology();
                    System.out.println("top=" + top);
                    int link_pa = top.getLinkPortAddr(p);
                    System.out.println("FC: " + Integer.toHexString(link_pa));

                    SanboxVersion box_v;
                    int ipNumber;
                    long wwn;

                    // The version and network address read between setRemoteAddr and setLocalAddr
                    // are requested with link_pa set as the remote address. setLocalAddr is called
                    // afterwards, before anything is printed.
                    box.setRemoteAddr(link_pa);
                    box_v = box.getVersion();
                    ipNumber = (box.getNetConfig()).getNetAddress();
                    wwn = box_v.getWorldWideName();
                    box.setLocalAddr();

                    // The IP is unpacked from the int, most significant byte first; >>> keeps the
                    // top byte non-negative, so 0xC0A80001 prints as 192.168.0.1.
                    System.out.println
                        ("T_Port Linked-to: " +
                         Integer.toHexString((int)(wwn >> 32)) +
                         Integer.toHexString((int)wwn)
                         + " IP: " + Integer.toString(ipNumber >>> 24) +
                         "." + Integer.toString((ipNumber >> 16) & 0xFF) +
                         "." + Integer.toString((ipNumber >> 8) & 0xFF) +
                         "." + Integer.toString(ipNumber & 0xFF));

                    break;
                }

            case 4:
                {
                    p_status = box.getAlPortStatus(p);
                    Initiators initiators = null;
                    initiators = box.getInitiators(0);

                    int n = p_status.getPortEntryCount();
                    System.out.println("Devices = " + n);

                    int al_pa = p_status.getSwitchAlpa();
                    System.out.println("Address = 0x" +
                                       Integer.toHexString(al_pa));

                    // n is reused: after the loop entry count is printed, n becomes the number of
                    // initiators. Only initiator entries whose port equals the 0-based p are
                    // printed.
                    n = initiators.getNumInitiators();

                    for (int i = 0; i < n; i++) {
                        if (p == initiators.getPortNum(i)) {
                            long wwn = initiators.getPortName(i);
                            System.out.println("Port WWN: " +
                                               Integer.toHexString((int)(wwn>>32)) +
                                               Integer.toHexString((int)wwn));
                            long nwwn = initiators.getNodeName(i);
                            System.out.println("Node WWN: " +
                                               Integer.toHexString((int)(nwwn>>32)) +
                                               Integer.toHexString((int)nwwn));
                        }
                    }

                    break;
                }

            default:
                {

                    // The message prints the operational state value, although the case was chosen
                    // by port type.
                    System.out.println("Unsupported state " +
                                       status.getOperationalState());
                    break;
                }
            }

        } else if (args[index].equals("port_steering")) {
            Integer port = new Integer(args[index+2]);
            PortSteering steering = box.getPortSteering(port.intValue() - 1);
            System.out.println(steering.getBlock());
        } else if (args[index].equals("initiators")) {
            Initiators initiators = box.getInitiators(0);
            System.out.println(initiators.getBlock());
        } else if (args[index].equals("chassis_status")) {
            ChassisStatus status = box.getChassisStatus(0);
            System.out.println(status.getBlock());
        } else if (args[index].equals("reset_log")) {
            ResetLog log = box.getResetLog(0);
            System.out.println(log.getBlock());
        } else if (args[index].equals("report")) {
            System.out.println(box.getReport());
        }  else if (args[index].equals("wwn_zone")) {
            System.out.println(box.getWWNZone());
        }  else if (args[index].equals("links")) {
            Topology top = box.getTopology();
            System.out.println("First Port\t" + top.getFirstPort());
            System.out.println("Total Ports\t" + top.getTotalPorts());
            System.out.println("Chassin Num\t" + top.getRprtChassisNum());
            System.out.println("Stage Type\t" + top.getRprtStageType());
            System.out.println("Port 0 Addr\t" + top.getRprtPort0Addr());
            // Always prints twelve link addresses, for ports 0 to 11, whatever total port count is
            // printed above.
            for (int p = 0; p < 12; p++) {
                System.out.println("Port " + p + "\t" + top.getLinkPortAddr(p));
            }
            return;
        } else {
            // An unknown command prints the usage text but returns normally, so main finishes
            // without the ERROR exit status.
            usage();
        }

    }


    public static void main (String[] args) {
        // Two arguments are the least any command needs: a command name and a host.
        if (args.length < 2) {
            usage();
            System.exit(1);
        }

        try {

            run(args);

        } catch (Exception e) {
            System.out.println("Error " + e);
            if (debug) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Unit test for CLI.
     */
    public static class Test extends UnitTest {
        /** test constructor. */
        public void test() {
            // Only checks that a CLI instance can be constructed.
            assertNotNull(new CLI());
        }
    }
}
