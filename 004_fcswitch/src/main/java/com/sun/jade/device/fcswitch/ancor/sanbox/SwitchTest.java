/*
 * Command-line tool that prints a switch's reset log and then starts a loop test on one port. main
 * echoes the arguments. run reads args[0] as the address and args[1] as a 1-based port, and
 * exactly five arguments also replace the default size, length and pattern. The resolved address
 * and Sanbox connection are kept in the static fields.
 */
package com.sun.jade.device.fcswitch.ancor.sanbox;

import com.sun.jade.util.unittest.UnitTest;

import java.net.InetAddress;

/**
 * Standalone test class for invoking commands.
 */
public class SwitchTest {

	/** Boolean debug. */
	public static boolean debug = true;
	public static final int ERROR = -1; 

	/**
	 * Set by run and left in place after it returns.
	 */
	public static InetAddress address;
    public static Sanbox sanbox;
    
	/**
	 * A usage message.
	 */
	public static void usage(int exit){
		usage();
		System.exit(exit);
	}
	
	/**
	 * A usage message.
	 */
	public static void usage() {
		System.out.println("Usage: ");
	    System.out.println("start_test     <ip-address> <port> [ size length pattern ]");
		System.out.println("test_status    <ip-address> <port>");
		System.out.println("stop_test      <ip-address> <port>");
	}
    
	/**
	 * Run the object.
	 */
	public static void run(String []args) throws Exception {
		
	    int port = 0;

	    Integer portObj;
	    Integer size;
	    Integer length;
	    Integer pattern;
		
		address = InetAddress.getByName(args[0]);
	    sanbox = new Sanbox(address);
		System.out.println("IP:     " + sanbox.getHost().getHostAddress());

	    // Defaults, used unless all three optional values are given.
	    portObj = new Integer(0);
		size = new Integer(2000);
		length = new Integer(1000);
		pattern = new Integer(0x7E7E7E7E);
		// run exits with ERROR unless at least two arguments are given.
		if (args.length < 2){
			usage(ERROR);
		}
	    portObj = new Integer(args[1]);
	    // Three or four arguments are accepted but leave every default in place; only exactly five
	    // arguments cause args[2] to args[4] to be read.
	    if (args.length == 5) {
    	    size = new Integer(args[2]);
    	    length = new Integer(args[3]);
    	    pattern = new Integer(args[4]);
	    }
	    
		// Reads and prints reset log 0 before the test is started.
		ResetLog resetLog = sanbox.getResetLog(0);
		System.out.println(resetLog.getBlock());

		// Port "1" becomes index 0 before startTest.
		port = portObj.intValue() - 1;
	    sanbox.startTest(port, size, length, pattern, false);

	}
    /**
	 * Run the application.
	 */
	public static void main(String []args) {
		if (args.length < 2) {
			usage();
			System.exit(1);
		}

		// Echoes every argument with its index before running.
		for (int i = 0; i < args.length; i++) {
			System.out.println("args[" + i + "]=" + args[i]);
		}

		try {
			run(args);
		} catch (Exception e) {
			System.out.println("Error " + e);
			if (debug)
				e.printStackTrace();
		}
	}

    /**
	 * For unit testing. 
	 */
	public static class Test extends UnitTest {
		public void test() {
			assertNotNull( new SwitchTest() );
		}
	}
}
