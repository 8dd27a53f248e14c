/*
 * Polls a switch once a second while a port test runs, printing that port's test status and error
 * counters on each pass. run loops until 60 passes have been made or the summed per-port test
 * count reaches 1,000,000. It exits the JVM with ERROR as soon as the port's test status is
 * anything but 1. The static OLD fields hold counters from the first pass and the plain fields
 * hold those of the latest pass, so only the latest reading sits beside the baseline.
 */
package com.sun.jade.device.fcswitch.ancor.sanbox;

import com.sun.jade.util.unittest.UnitTest;

import java.net.InetAddress;

/**
 * Standalone test class for invoking commands.
 */
public class SwitchMonitor {

	/**
	 * Baseline counters, captured once on the first pass of run.
	 */
	static long 	OLDfcFPortSyncLosses 			= 0;
	static long 	OLDfcFPortInvalidTxWords		= 0;
	static long 	OLDfcFPortInvalidCrcs 			= 0;
	static long 	OLDfcFPortDelimiterErrors 		= 0;
	static long 	OLDfcFPortAddressIdErrors 		= 0;
	static long 	OLDfcFPortLinkResetIns 			= 0;
	static long 	OLDtotal_lip_rcvd_cnt 			= 0;
	static long 	OLDal_init_err_cnt 				= 0;
	static long 	OLDal_init_attempts_cnt			= 0;
	static long 	OLDshort_frame_err_cnt 			= 0;
	static long 	OLDlong_frame_err_cnt 			= 0;
	static long 	OLDloss_of_signal_cnt 			= 0;
	static long 	OLDlaser_fault_cnt 				= 0;
	static long 	OLDloop_init_failed 			= 0;

	/**
	 * Latest counters, rewritten on every pass after the first; they stay 0 during the first pass.
	 */
	static long 	fcFPortSyncLosses 				= 0;
	static long 	fcFPortInvalidTxWords			= 0;
	static long 	fcFPortInvalidCrcs 				= 0;
	static long 	fcFPortDelimiterErrors 			= 0;
	static long 	fcFPortAddressIdErrors 			= 0;
	static long 	fcFPortLinkResetIns 			= 0;
	static long 	total_lip_rcvd_cnt 				= 0;
	static long 	al_init_err_cnt 				= 0;
	static long 	al_init_attempts_cnt			= 0;
	static long 	short_frame_err_cnt 			= 0;
	static long 	long_frame_err_cnt 				= 0;
	static long 	loss_of_signal_cnt 				= 0;
	static long 	laser_fault_cnt 				= 0;
	static long 	loop_init_failed 				= 0;



	static Thread thread = Thread.currentThread();

	/** Boolean debug. */
	public static boolean debug = true;
	public static final int ERROR = -1;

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
		System.out.println("version        <ip-address>");
		System.out.println("start_test     <ip-address> <port> [ size length pattern ]");
		System.out.println("test_status    <ip-address> <port>");
		System.out.println("stop_test      <ip-address> <port>");
		System.out.println("port_counts    <ip-address> <port>");
		System.out.println("initiators     <ip-address>");
		System.out.println("chassis_status <ip-address>");
	}


	public static long oldPortCounts(PortCounts cntr) {

		return 0;
	}

	/**
	 * Run the object.
	 */
	public static void run(String []args) throws Exception {

		InetAddress ip = InetAddress.getByName(args[0]);
		Sanbox sanbox = new Sanbox(ip);
		System.out.println("IP:     " + sanbox.getHost().getHostAddress());

		long llong = 0;
		int num_loops = 0;
		// Cap on the accumulated test count llong; reaching it, or making 60 passes, ends the
		// loop.
		long num_loops_limit = 1000000;
		int port;

		while (true) {

			// Both limits are checked before a pass, so num_loops counts completed passes and at
			// most 60 are made.
			if (llong >= num_loops_limit || num_loops >= 60)
				break;

			// Re-parsed every pass so that the decrement below never accumulates; with only one
			// argument this throws ArrayIndexOutOfBoundsException, which main catches.
			port = new Integer(args[1]);

			try {
				// An interrupt is swallowed and only cuts this wait short.
				Thread.sleep(1000);
			} catch(InterruptedException e){}

			TestStatus status = sanbox.getTestStatus();

			System.out.println("--------------port="+port);

			// Turns the 1-based port into a 0-based index, so "3" reads element 2 of each per-port
			// array.
			port--;

			System.out.println("test_fail_cnt:          " + status.getTestFailCount());
			long pstatus = status.getPortTestStatus(port);

			System.out.println(status.getBlock());
			System.out.println("port_test_status:       " + pstatus);

			// Adds the reported count on each pass rather than keeping the latest, so a port
			// reporting 20,000 every pass reaches the 1,000,000 cap after 50 passes.
			llong += status.getPortTestCount(port);

			System.out.println("port_test_count:        "
					+ status.getPortTestCount(port));
			System.out.println("port_fail_count:        "
					+ status.getPortFailCount(port));

			// Any port test status other than 1 ends the whole program and skips the counter reads
			// for this pass.
			if (pstatus != 1) {
				System.out.println("ERROR");
				System.exit(ERROR);
			}

			System.out.println("llong=" + llong + " num_loops=" + num_loops);
			// Incremented before the counter branch, so the first pass sees num_loops == 1.
			num_loops++;

			// FCSM     port_counts
			PortCounts counts = sanbox.getPortCounts(port);
			System.out.println(counts.getBlock());

			// first pass records the baseline counters
			if (num_loops == 1) {
				OLDfcFPortSyncLosses = counts.getfcFPortSyncLosses();
				OLDfcFPortInvalidTxWords = counts.getfcFPortInvalidTxWords();
				OLDfcFPortInvalidCrcs = counts.getfcFPortInvalidCrcs();
				OLDfcFPortDelimiterErrors = counts.getfcFPortDelimiterErrors();
				OLDfcFPortAddressIdErrors = counts.getfcFPortAddressIdErrors();
				OLDfcFPortLinkResetIns = counts.getfcFPortLinkResetIns();
				OLDtotal_lip_rcvd_cnt = counts.gettotal_lip_rcvd_cnt();
				OLDal_init_err_cnt = counts.getal_init_err_cnt();
				OLDal_init_attempts_cnt = counts.getal_init_attempts_cnt();
				OLDshort_frame_err_cnt = counts.getshort_frame_err_cnt();
				OLDlong_frame_err_cnt = counts.getlong_frame_err_cnt();
				OLDloss_of_signal_cnt = counts.getloss_of_signal_cnt();
				OLDlaser_fault_cnt = counts.getlaser_fault_cnt();
				OLDloop_init_failed = counts.getloop_init_failed();
			} else {
				// These overwrite the previous pass, so only the latest reading is kept.
				fcFPortSyncLosses = counts.getfcFPortSyncLosses();
				fcFPortInvalidTxWords = counts.getfcFPortInvalidTxWords();
				fcFPortInvalidCrcs = counts.getfcFPortInvalidCrcs();
				fcFPortDelimiterErrors = counts.getfcFPortDelimiterErrors();
				fcFPortAddressIdErrors = counts.getfcFPortAddressIdErrors();
				fcFPortLinkResetIns = counts.getfcFPortLinkResetIns();
				total_lip_rcvd_cnt = counts.gettotal_lip_rcvd_cnt();
				al_init_err_cnt = counts.getal_init_err_cnt();
				al_init_attempts_cnt = counts.getal_init_attempts_cnt();
				short_frame_err_cnt = counts.getshort_frame_err_cnt();
				long_frame_err_cnt = counts.getlong_frame_err_cnt();
				loss_of_signal_cnt = counts.getloss_of_signal_cnt();
				laser_fault_cnt = counts.getlaser_fault_cnt();
				loop_init_failed = counts.getloop_init_failed();
			}

			// On the first pass the current value printed is still 0, since only the baseline has
			// been filled.
			System.out.println("OLDfcFPortInvalidTxWords=" + OLDfcFPortInvalidTxWords);
			System.out.println("   fcFPortInvalidTxWords=" + fcFPortInvalidTxWords);
		}
	}
	
	
	/**
	 * Run the application.
	 */
	public static void main(String []args) {
		if (args.length < 1) {
			usage();
			System.exit(1);
		}

		try {
			// Exceptions from run, including a failed lookup or a bad port argument, are printed
			// rather than rethrown.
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
			assertNotNull( new SwitchMonitor() );
		}
	}
}
