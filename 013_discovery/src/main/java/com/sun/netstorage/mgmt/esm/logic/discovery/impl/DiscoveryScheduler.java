/*
 * Reruns every configured discovery search on a fixed period using a daemon Timer. The constructor
 * starts polling right away: one pass runs on the calling thread, and the same task is then
 * scheduled with the interval given in hours. Each pass reads the configured searches from the
 * discovery service and, for each one, removes unmonitored devices and then runs the search.
 */
package com.sun.netstorage.mgmt.esm.logic.discovery.impl;

import com.sun.jade.util.log.Report;
import com.sun.netstorage.mgmt.esm.logic.discovery.api.SearchConfig;

import java.util.Timer;
import java.util.TimerTask;

public class DiscoveryScheduler {
	public static final String sccs_id =
			"@(#)DiscoveryScheduler.java	1.6 03/25/04 SMI";
	
	private DiscoveryServiceImpl disco;
	private Timer timer;
	private PollingTask polling;
	static final int MILLISECONDS_IN_MINUTE = 60000;
	/**
	 * One day in milliseconds; startPolling overwrites it with the interval passed to the
	 * constructor.
	 */
	private int pollInterval = 
			MILLISECONDS_IN_MINUTE * 60 * 24; 
        // default is once a day; polling interval in milliseconds  
	private int delayInterval = 0;  
        // initial delay in milliseconds
	private int interval;
	
	/**
	 * inte is read as hours, and polling starts before the constructor returns.
	 */
	DiscoveryScheduler(DiscoveryServiceImpl distest, int inte) {
		disco = distest;
		interval = inte;
		startPolling();
	}
	
	public void startPolling() {
		
		// The null check makes later calls do nothing once a timer exists.
		if (timer == null) {
		       // Daemon timer, so the polling thread does not keep the JVM running.
		       timer = new Timer(true);
		       polling = new PollingTask(this);
		       // Runs one full pass synchronously on the caller's thread before the timer takes
		       // over.
		       polling.run();
		       // Hours to milliseconds, e.g. 24 gives 24 * 60000 * 60 = 86,400,000.
		       pollInterval = interval * MILLISECONDS_IN_MINUTE * 60;
			Report.info.log( "Discovery polling interval is " + interval);
		       // delayInterval is 0, so the first timed run follows at once, then repeats with a
		       // fixed delay of pollInterval.
		       timer.schedule(polling, delayInterval, pollInterval);
		}
	}
	
	private static class PollingTask extends TimerTask {
        private final DiscoveryScheduler scheduler;
        
        private PollingTask(DiscoveryScheduler scheduler) {
        	this.scheduler = scheduler;
        }
        
        public void run() {
            
			SearchConfig[] confArray = scheduler.disco.getConfiguredSearches();
			if (confArray == null) {
		        	return;
		        } else {
			        for (int i = 0; i < confArray.length; i++) {
					try {
						SearchConfig sc = confArray[i];
				
						// drop the devices that are no longer monitored
						scheduler.disco.removeUnmonitoredDevices();
				
						scheduler.disco.runSearch(sc);	
					} catch(Throwable e) {
						PACKAGE.ERROR("Error running interval search",e);
					}
			        }
	        	}
	}
    }
}
