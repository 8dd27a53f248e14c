/*
 * Runs one agent search for a single host and feeds its outcome into a SearchResultImpl. run
 * checks the host, creates the two probes and then goes through doDiscovery. That pass counts
 * StorADE devices, instruments and stores the host's agent data, probes each FC target and then
 * each interconnect element, and ends with the StorADE local probe and search. Each device a probe
 * returns goes through checkProperties and installDevice before it is added to the result. The
 * counter fields link these steps for progress, final status and the StorADE decisions, and abort
 * sets a volatile flag that the probe loops check between devices.
 */
package com.sun.netstorage.mgmt.esm.logic.discovery.impl;

import com.sun.jade.apps.discovery.InstallerServiceFinder;
import com.sun.jade.device.util.DeviceClass;
import com.sun.jade.util.OID;
import com.sun.jade.util.locale.LocalizedString;
import com.sun.jade.util.log.Report;
import com.sun.jade.util.unittest.UnitTest;
import com.sun.netstorage.mgmt.esm.logic.device.factory.FacadeFactory;
import com.sun.netstorage.mgmt.esm.logic.device.protocol.raclient.AdapterSticher;
import com.sun.netstorage.mgmt.esm.logic.device.protocol.raclient.AgentStore;
import com.sun.netstorage.mgmt.esm.logic.discovery.api.AgentSearchConfig;
import com.sun.netstorage.mgmt.esm.logic.discovery.api.StorADESearchConfig;
import com.sun.netstorage.mgmt.fm.storade.client.StoradeAgentSummary;
import com.sun.netstorage.mgmt.fm.storade.client.StoradeClient;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;
import java.util.TreeMap;

/**
 * This is the code that executes an Agent Search
 */
class AgentSearchRun implements Runnable {
	public static final String sccs_id =
			"@(#)AgentSearchRun.java	1.15 04/01/04 SMI";
	
	private SearchResultImpl sr;
	private AgentSearchConfig config;
	
	private FCPProbe fcpProbe;
	private IEProbe ieProbe;
	
	/**
	 * Volatile so that a call to abort from another thread is seen by the probe loops in
	 * doDiscovery, which check it before each device.
	 */
	private volatile boolean stop;
	
	private String host;
	/**
	 * Number of devices that installDevice handed to the facade factory without an exception; it
	 * is posted as the final status count.
	 */
	private int numFound;
	/**
	 * numTargets and numIES are the sizes of the adapter's target and interconnect lists, and they
	 * form the denominator for updateResult.
	 */
	private int numTargets;
	private int numIES; 
	/**
	 * Incremented only when the facade factory does not already know a device; runStorADEDiscovery
	 * runs the local probe only when this is positive.
	 */
	private int numNewDevs;
	/**
	 * Device count reported by StorADE for the host; zero makes runStorADESearch return at once.
	 */
	private int numSAdevs;
	
    /**
     * Shared by all runs and loaded on the first installDevice call.
     */
    private static Class facadeFactoryClass;
    
	AgentSearchRun(final SearchResultImpl res) {
		sr = res;
		config = (AgentSearchConfig) res.getSearchConfig();
		
	}
	
	public void run() {
		// A missing host sets an error message and returns before any probe is created, so neither
		// setComplete nor a status event happens.
		if (!parseInput()) {
			return;
		}
		
		init();		
		doDiscovery();
	}
	
	public void abort() {
		stop = true;
	}
	
	private boolean parseInput() {
		host = config.getHost();
		if (host == null) {
			sr.setErrorMsg("Host undefined.");
			return false;
		}
		return true;
	}
	
	private void init() {
		fcpProbe = new FCPProbe();
		ieProbe = new IEProbe();
	
		numFound = 0;
		numTargets = 0;
		numIES = 0;
	}
	
	private void setupStorADESearch() {
		StoradeClient sc = new StoradeClient(host);
		StoradeAgentSummary[] agents = sc.getAgentList();
		// With no agents the device list is not requested, and numSAdevs becomes 0.
		if (agents.length == 0) {
			numSAdevs = agents.length;
			return;
		}
		numSAdevs = sc.getDeviceList().length;
	}
	
	private void runStorADEDiscovery() {
		StoradeClient sc = new StoradeClient(host);
		if (numNewDevs > 0) {
			sc.runLocalProbe(); 
		}
	}
	
	private void runStorADESearch() {	
		if (numSAdevs == 0) {
			return;
		}
		
		// These local config and sr shadow the fields; accepted devices are added to this agent
		// search's result.
		StorADESearchConfig config = new StorADESearchConfig();
		config.setHost(host);
		// Fixed port and timeout for the nested StorADE search.
		config.setPort(7654);
		config.setTimeout(20);
		StorADESearch search = new StorADESearch(config);
		SearchResultImpl sr = (SearchResultImpl)search.runSearch();
		
		// Blocks until the nested search finishes, so getResults sees every device it found.
		sr.waitForComplete();
		
		Iterator i = sr.getResults();
		// collect the accepted results first, then install them
		ArrayList l = new ArrayList();
		
		if (i != null) {
			while (i.hasNext()) {
				Properties props = (Properties) i.next();
				if (checkProperties(props)) {
					l.add(props);
				}
			}
			
			// install the results and add them back to the search result
			i = l.iterator();
			if (i != null) {
				while (i.hasNext()) {
					Properties props = (Properties) i.next();
					installDevice(props);
					// Adds to the field this.sr, the agent search's own result, not to the local
					// nested result.
					this.sr.addElement(props);
				}
			}
		}
	}
	
	private void doDiscovery() {
		try {
			// prepare to search
			setupStorADESearch();
			
			// get and update
			AdapterSticher adapter = new AdapterSticher(host);
			// The agent is instrumented and its host data stored before the target and
			// interconnect lists are read from the adapter.
			adapter.instrumentAgent();
			(new AgentStore()).storeHostData(adapter);
			
			Collection c = adapter.getTargets();
			if( c != null ) {
				numTargets = c.size();
			}
			Collection ieList = adapter.getInterconnectElements();
			if( ieList != null ) {
				numIES = ieList.size();
			}
			
			int targets = 0;
			int ies = 0;
			
			if ( numTargets > 0) {
				Iterator i = c.iterator();
				if( i != null ) {
					// The stop flag is checked before each target, so an abort takes effect
					// between devices; the StorADE steps below still run.
					while( i.hasNext() && !stop ) {
						DeviceClass targ = (DeviceClass) i.next();
						probeFCPTarget(targ);
						targets++;
						updateResult(targets, ies);
					}
				}
			}
			
			if( numIES > 0) {
				Iterator i = ieList.iterator();
				if( i != null ) {
					while( i.hasNext() && !stop ) {
						DeviceClass ie = (DeviceClass) i.next();
						probeIE(ie);
						ies++;
						// Passes numTargets as the finished target count, so the interconnect
						// phase starts from the share already done, e.g. 3 targets and 1 IE give
						// 75% then 100%.
						updateResult(numTargets, ies);
					}
				}
			}
			// now try the StorADE portion
			runStorADEDiscovery();
			runStorADESearch();
		} catch (Exception e) {
			// On any exception the failure is logged, posted and stored as the error message, and
			// the method returns without calling setComplete.
			PACKAGE.ERROR("Agent Search Failed for host "+host, e);
			DiscoveryStatusEvent.postFailedStatus(
				"Agent", host, new LocalizedString(e));
			sr.setErrorMsg(e.toString());
			return;
		}
		
		DiscoveryStatusEvent.postStatus("Agent", host, numFound);
		sr.setComplete();
	}
	
	/**
	 * Copies the target's known attributes into RHBA.FCPTARGET.* keys, skipping null values, then
	 * installs and records each device the FCP probe returns that passes checkProperties.
	 */
	private void probeFCPTarget(DeviceClass targ) {
		Properties params = new Properties();
			
		setProperty(
				params, "RHBA.Host", host);
		setProperty(
				params, "RHBA.FCPTARGET.DeviceType", 
				targ.getProperty("DeviceType")
				);
		setProperty(
				params, "RHBA.FCPTARGET.FabricName", 
				targ.getProperty("FabricName")
				);
		setProperty(
				params, "RHBA.FCPTARGET.IpAddress", 
				targ.getProperty("IpAddress")
				);
		setProperty(
				params, "RHBA.FCPTARGET.NodeWWN", 
				targ.getProperty("NodeWWN")
				);
		setProperty(
				params, "RHBA.FCPTARGET.OSDeviceName", 
				targ.getProperty("OSDeviceName")
				);
		setProperty(
				params, "RHBA.FCPTARGET.PortFcID", 
				targ.getProperty("PortFcID")
				);
		setProperty(
				params, "RHBA.FCPTARGET.PortMaxFrameSize", 
				targ.getProperty("PortMaxFrameSize")
				);
		setProperty(
				params, "RHBA.FCPTARGET.PortSpeed", 
				targ.getProperty("PortSpeed")
				);
		setProperty(
				params, "RHBA.FCPTARGET.PortState", 
				targ.getProperty("PortState")
				);
		setProperty(
				params, "RHBA.FCPTARGET.PortSupportedSpeed", 
				targ.getProperty("PortSupportedSpeed")
				);
		setProperty(
				params, "RHBA.FCPTARGET.PortType", 
				targ.getProperty("PortType")
				);
		setProperty(
				params, "RHBA.FCPTARGET.PortWWN", 
				targ.getProperty("PortWWN")
				);
		setProperty(
				params, "RHBA.FCPTARGET.ProductId", 
				targ.getProperty("ProductId")
				);
		setProperty(
				params, "RHBA.FCPTARGET.ProductRevision", 
				targ.getProperty("ProductRevision")
				);
		setProperty(
				params, "RHBA.FCPTARGET.VendorId", 
				targ.getProperty("VendorId")
				);
		setProperty(
				params, "RHBA.FCPTARGET.SystemId", 
				targ.getProperty("SystemId")
				);
		
		// The returned device list is iterated directly, so the probe must return a PDF with a
		// non-null device collection.
		PDF pdf = fcpProbe.probe(params);
		Iterator i = pdf.getDevices().iterator();
		if (i != null) {
			while (i.hasNext()) {
				Properties props = (Properties) i.next();
				
				if (checkProperties(props)) {
					installDevice(props);
					sr.addElement(props);	
				}
			}
		}
	}
	
	
	/**
	 * Builds RHBA.IE.* parameters from the interconnect element and sends them to the IE probe,
	 * then installs and records each returned device that passes checkProperties.
	 */
	private void probeIE(DeviceClass ie) {
		  // collect the addresses of the children, comma separated
		  Iterator i = ie.getChildren();
		  StringBuffer address = new StringBuffer();
		  if (i!= null) {
			  while( i.hasNext() ) {
				  DeviceClass dc = (DeviceClass) i.next();
				  String s = dc.getProperty("Address");
				  // Children without an Address are skipped, so children with addresses "a", null
				  // and "b" give "a,b,", which is trimmed to "a,b" below.
				  if (s != null) {
					  address.append( s );
					  address.append( "," );
				  }
			  }
		  }
		  if (address.length() > 0 )
			  // we should delete the last ","
			  address.deleteCharAt( address.length() -1);
		  
		  Properties params = new Properties();
		  
		  setProperty(
			  params, "RHBA.Host", host);
		  setProperty(
			  params, "RHBA.IE.Address", 
			  address.toString()
			  );
		  setProperty(
			  params, "RHBA.IE.DomainId", 
			  ie.getProperty("DomainId")
			  );
		  setProperty(
			  params, "RHBA.IE.FabricName", 
			  ie.getProperty("FabricName")
			  );
		  setProperty(
			  params, "RHBA.IE.LogicalName", 
			  ie.getProperty("LogicalName")
			  );
		  setProperty(
			  params, "RHBA.IE.MgmtId", 
			  ie.getProperty("MgmtId")
			  );
		  setProperty(
			  params, "RHBA.IE.ModelName", 
			  ie.getProperty("ModelName")
			  );
		  setProperty(
			  params, "RHBA.IE.ReleaseCode", 
			  ie.getProperty("ReleaseCode")
			  );
		  setProperty(
			  params, "RHBA.IE.Type", 
			  ie.getProperty("Type")
			  );
		  setProperty(
			  params, "RHBA.IE.VendorName", 
			  ie.getProperty("VendorName")
			  );
		  setProperty(
			  params, "RHBA.IE.VendorSpecificInfo", 
			  ie.getProperty("VendorSpecificInfo")
			  );
		  setProperty(
			  params, "RHBA.IE.WWN", 
			  ie.getProperty("WWN")
			  );
		  
		  PDF pdf = ieProbe.probe(params);
		  
		  Iterator j = pdf.getDevices().iterator();
		  if (j != null) {
			  while (j.hasNext()) {
				  Properties props = (Properties) j.next();
				  
				  if (checkProperties(props)) {
					  installDevice(props);
					  sr.addElement(props);	
				  }
			  }
		  }
	}
	
	/**
	 * Properties is a Hashtable and rejects null values with a NullPointerException, so absent
	 * attributes are left out instead of being stored.
	 */
	private void setProperty(Properties p, String key, String value) {
		if (value != null) {
			p.setProperty(key, value);
		}
	}
	
	/**
	 * Properties required
	 * <ul>
	 * <li>type</li>
	 * <li>OID</li>
	 * <li>search.ib</li>
	 * <li>active</li>
	 * </ul>
	 */
	private boolean checkProperties(Properties p) {
		String type = p.getProperty("type");
		// A device with no type, or an empty one, is rejected; any other device is accepted after
		// the defaults below are filled in.
		if (type == null || type.equals(""))
			return false;
		
		if (null == p.getProperty("OID")) {
			// use the OID factory
			p.setProperty("OID", OID.getKey());
		}
		
		String val = p.getProperty(
				"search.ib"
		);
		// A missing or empty search.ib is set to the current time in milliseconds.
		if (val == null || val.equals("")) {
			p.setProperty(
					"search.ib",
					""+System.currentTimeMillis()
			);
		}
		
		// Always overwrites active with "Y", even if the probe supplied another value.
		p.setProperty(
				"active",
				"Y"
		);
		
		return true;
	}
	
	
	private void installDevice(Properties p) {
		try {
            if( facadeFactoryClass == null )
                facadeFactoryClass = classForName("com.sun.netstorage.mgmt.esm.logic.device.factory.FacadeFactory");
            // The factory is looked up again on every install; if the lookup returns null, the
            // device is logged as an error and is not counted.
            FacadeFactory ff = (FacadeFactory)InstallerServiceFinder.findLocalService(facadeFactoryClass);
			if (ff == null) {
				Report.error.log("Error finding MF factory.");
				return;
			}
			// findDevice is asked before discoverDevice, because after discovery the device would
			// be found and would no longer count as new.
			if (ff.findDevice(p) == null) {
				numNewDevs++;
			}
			ff.discoverDevice(p);
			numFound++;
		} catch (Exception e) {
			// Any failure is logged with the device's properties and ends only this device; the
			// search continues.
			Report.error.log(e, "error loading device:"
					+printProperties(p)
			);
		}
	}
	
	private static String printProperties(Properties p) {
		StringBuffer b = new StringBuffer();
		if (p != null) {
			// sort
			Map sortedMap = new TreeMap(p);
			Iterator i = sortedMap.entrySet().iterator();
			if (i!= null) {
				while (i.hasNext()) {
					Map.Entry key = (Map.Entry)i.next();
					String k = (String) key.getKey();
					String v = (String) key.getValue();
					b.append(k);
					b.append("=");
					b.append(v);
					b.append(" ");
				}
			}
		}
		return b.toString();
	}
	
	private void updateResult(int targets, int ies) {
		int total = numTargets + numIES;
		int made = targets + ies;
		
		if (total > 0) {
			// Integer division rounds down, e.g. 2 of 3 devices gives 66; with no targets and no
			// IEs the percentage is left unchanged.
			sr.setPercentComplete((made * 100)/ total );
		}
	}
	
	// loads a class by name
    static Class classForName(String name) {
        try {
          return Class.forName(name);
        }
        catch (ClassNotFoundException ex) {
          // Turns the checked ClassNotFoundException into an Error, so callers need no throws
          // clause; installDevice still catches it through Exception.
          throw new NoClassDefFoundError(ex.getMessage());
        }
    }
	
	public static final class Test extends UnitTest {
		public void test() throws Exception {
			AgentSearchConfig config = new AgentSearchConfig();
			SearchResultImpl sr = new SearchResultImpl(config);
			AgentSearchRun run = new AgentSearchRun(sr);
			run.run();
			
			// Runs with a default config and no host set, so parseInput fails and the status is
			// checked against 3.
			assertCondition(sr.getStatus() == 3);
		}
       
   }
}
