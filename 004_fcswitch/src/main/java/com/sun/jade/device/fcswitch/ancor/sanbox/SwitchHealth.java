/*
 * Command-line tool that queries one switch in a fixed order: version, counters for one port, then
 * initiators and chassis status at index 0. main checks that there are at least two arguments. run
 * treats args[0] as the switch address and args[1] as a 1-based port number. Any exception from
 * lookup, parsing or a query stops the sequence and is printed by main.
 */
package com.sun.jade.device.fcswitch.ancor.sanbox;

import com.sun.jade.util.unittest.UnitTest;

import java.net.InetAddress;

/**
 * Application for use at command line
 */
public class SwitchHealth {
	
	/** Boolean debug. */
	public static boolean debug = true;
	public static final int ERROR = -1;

	/**
	 * A usage message.
	 */
	public static void usage(int exit){
		// Prints the usage text, then ends the JVM with the given status.
		usage();
		System.exit(exit);
	}
	
	/**
	 * A usage message.
	 */
	public static void usage() {
		System.out.println("Usage: ");
		System.out.println("version        <ip-address>");
		System.out.println("port_counts    <ip-address> <port>");
		System.out.println("initiators     <ip-address>");
		System.out.println("chassis_status <ip-address>");
	}
    
	/**
	 * Run the object.
	 */
	public static void run(String []args) throws Exception {
		
		Integer portObj;
		// Throws if the host cannot be resolved; main catches it.
		InetAddress ip = InetAddress.getByName(args[0]);
		Sanbox sanbox = new Sanbox(ip);
		System.out.println("IP:     " + sanbox.getHost().getHostAddress());
		
		// MIB-II	version
		System.out.println("version");
		SanboxVersion version = sanbox.getVersion();
		System.out.print(version);
		
		// FCSM 	port_counts
		portObj = new Integer(args[1]);
		System.out.println("port_counts " + portObj);
		// Converts the 1-based command-line port to a 0-based index, so "1" asks for port 0; a
		// non-numeric argument throws NumberFormatException one step earlier.
		PortCounts counts = sanbox.getPortCounts(portObj.intValue()-1);
		System.out.println(counts.getBlock());

		// FCSM		initiators
		System.out.println("initiators");
		Initiators initiators = sanbox.getInitiators(0);
		System.out.println(initiators.getBlock());
		
		// FCSM		chassis_status
		System.out.println("chassis_status");
		ChassisStatus status = sanbox.getChassisStatus(0);
		System.out.println(status.getBlock());
	}
	/**
	 * Run the application.
	 */
	public static void main(String []args) {
		if (args.length < 2) {
			usage();
			System.exit(1);
		}

		try {
			run(args);
		} catch (Exception e) {
			System.out.println("Error " + e);
			// With debug on, the stack trace follows the one-line message.
			if (debug)
				e.printStackTrace();
		}
	}

    /**
	 * For unit testing. 
	 */
	public static class Test extends UnitTest {
		public void test() {
			assertNotNull( new SwitchHealth() );
		}
	}
}
