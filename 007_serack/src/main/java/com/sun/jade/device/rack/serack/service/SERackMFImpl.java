package com.sun.jade.device.rack.serack.service;

import com.sun.jade.device.protocol.agent.AgentController;
import com.sun.jade.device.protocol.agent.AgentEvent;
import com.sun.jade.device.protocol.agent.AgentEventDispatcherService;
import com.sun.jade.device.protocol.agent.AgentEventListener;
import com.sun.jade.device.protocol.agent.AgentTest;
import com.sun.jade.device.protocol.agent.StoradeReportConverter;
import com.sun.jade.device.rack.serack.io.SERackTokenList;
import com.sun.jade.logic.mf.AbstractMF;
import com.sun.jade.logic.mf.ServiceException;
import com.sun.jade.logic.mf.ServiceHelper;
import com.sun.jade.util.locale.LocalizedMessage;
import com.sun.jade.util.locale.LocalizedString;
import com.sun.jade.util.log.Report;
import com.sun.netstorage.mgmt.fm.storade.client.http.GetProviderSettingsCommand;
import com.sun.jade.device.protocol.agent.HTTPConnection;
import com.sun.jade.device.protocol.agent.HTTPException;

import java.io.IOException;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.rmi.RemoteException;
import java.util.Properties;

/**
 * Management object for one rack. Construction resolves the agent address, loads diagnostics,
 * turns off the "srs" provider and subscribes for agent events.
 */
public class SERackMFImpl
	extends AbstractMF
	implements SERackMF, AgentEventListener {
	
	private ServiceHelper[] helpers;
	private String deviceName;
	private String ip;
	private String deviceKey;
	private int port;
	private int alternatePort;
	private Properties p;
	private StoradeReportConverter converter;

	public static String CIM_CLASS_NAME = "StorEdgeRack_AdminDomain";

	private static final int DEFAULT_PORT = 7654;
	private static final int SECURE_PORT =  7443;
	private static final int SECURE_PORT_1 =  6789;
	
	private static final int ASYNC_PORT_6920 = 6789;
	private static final int ASYNC_PORT_DEFAULT = 8443;
	
	public static final String sccs_id = "@(#)SERackMFImpl.java\t1.0 05/09/02 SMI";

	public SERackMFImpl(Properties p) throws RemoteException, ServiceException {
		super(p);
		this.p = p;
		
		// ip, deviceKey and the ports must be set before the calls below, which all use them.
		ip = resolveIP(p);
		
		deviceName = p.getProperty("deviceKey");
		deviceKey = p.getProperty("deviceKey");
		// get port of agent
		String portStr = p.getProperty("port");
		// A missing or non-numeric "port" property falls back to DEFAULT_PORT, because parseInt
		// throws NumberFormatException for both.
		try {
	    	port = Integer.parseInt(portStr);
		} catch (NumberFormatException e) {
	    	port = DEFAULT_PORT;
		}
		// Only one fallback exists here: 7443 falls back to 7654, and any other port falls back to
		// 7443.
		if (port==SECURE_PORT)
			alternatePort = DEFAULT_PORT;
		else
			alternatePort = SECURE_PORT;
		
		setDeviceReport(new SERackReportGenerator(p));
		addDiagnostics();
		disableProviders();
		subscribeForEvents();
	}

	/**
	* Return the CIM class name of the device.
	* @return String the CIM Class name.
	*/
	public String getClassName() {
		return CIM_CLASS_NAME;
	}

	/**
	* Return the name of the device.
	* @return String a human readable name of the device.
	*/
	public String getName() {
		return deviceName;
	}

	/**
	* Return a caption of the device.
	* Caption is just a few characters to represents the device.
	* Caption intended to be consolidated into a panel where the space is
	* limited. Details are given by the DeviceReport.
	* @return LocalizedMessage a human readable caption of the device.
	* @see com.sun.jade.logic.mf.DeviceReport
	*/
	public LocalizedMessage getCaption() {
		return new LocalizedString(getProperties().getProperty("logicalName"));
	}

	/**
	* Return a description of the device.
	* Description intended for list components where there is no detail
	* view is shown. Details are given by the DeviceReport.
	* @return LocalizedMessage a human readable description of the device.
	* @see com.sun.jade.logic.mf.DeviceReport
	*/
	public LocalizedMessage getDescription() {
		String prefix = "Sun ";
		String model = p.getProperty("MODEL");
		// A missing MODEL gives "Sun StorEdge Solution Rack".
		if (model==null)
			model="StorEdge Solution Rack";
		return new LocalizedString(prefix + model);
	}
	
	private void addDiagnostics() {
		AgentTest[] tests = null;
		
		// if model given is either 6920 or 6320, use the newer agent
		String at= "se";
		String model = p.getProperty("MODEL");
		// A MODEL ending in 6320 or 6920, such as "StorEdge SE6920", selects the "se2" agent
		// tests.
		if (model != null &&
		    (model.endsWith("6320") || model.endsWith("6920")))
		at= "se2";
		
		// Any exception on the primary port triggers one retry on alternatePort. If both fail, no
		// tests are added and construction goes on.
		try {
			tests = AgentTest.getTests(at, ip, port, CIM_CLASS_NAME);
		} catch (Exception e) {
			try {
			   
				tests = AgentTest.getTests(at, ip, alternatePort, CIM_CLASS_NAME);
			} catch (Exception e2) {
	    		Report.error.log("Unable to retrieve diags for " + deviceKey );
			}
		}
		
		if (tests != null) {
			for(int i=0; i<tests.length; i++) {
				addDiagnosticTest(tests[i]);
			}
		}
	}
	/**
	 * Subscribes through localhost on DEFAULT_PORT with local port 8088, whatever this.port is. A
	 * failure is only logged.
	 */
	private void subscribeForEvents() {
	    String remoteHost = "localhost"; // rack interface hostname
	    int localPort = 8088;
	    int remotePort = DEFAULT_PORT;// remote port
	    Properties filterProps = new Properties();
	    try {
		AgentEventDispatcherService
		    .getService(filterProps)
		    .subscribeListener(remoteHost, remotePort, localPort, true, deviceKey, this);
	    }
	    catch (Exception e) {
		Report.error.log("Exception subscribing to events for " + deviceKey + " " + e);
	    }
	}

	public void unsubscribeFromEvents() {
		AgentEventDispatcherService.getService( new Properties() ).unsubscribeListener(this);
	}
	
	public void notify(AgentEvent ae) {
		RackEventConverter.translateEvent(ae, deviceName, p.getProperty("ipno"));
	}

	protected void shutdown() {
	}
	
	/**
	 * True only when "pro.sae" is active ("Y") and its registered IP starts with this host's
	 * address. Missing settings or a failed local lookup count as not subscribed.
	 */
	private boolean subscribed() {
		boolean isSubscribed = false;
		
		SERackTokenList tl = getProviderSettings();
		if (tl == null) // failure to get data implies we're not subscribed
	    	return false;
		
		String subscribed = tl.getStringValue("pro.sae", "active");
		if ("Y".equals(subscribed)) {
			// We're registered, but make sure we're registered to this rack interface
			String interfaceAddr = tl.getStringValue("pro.sae", "ip");
			if (interfaceAddr != null) {
			String localAddr = null;
			try {
		    	localAddr = InetAddress.getLocalHost().getHostAddress();
			    if (interfaceAddr.startsWith(localAddr))
				isSubscribed = true;
			} catch (UnknownHostException ignored) {}
			}
		}
		
		return isSubscribed;
	}
	
	/**
	 * True when "pro.sae" is inactive ("N"). Missing settings give false.
	 */
	private boolean isSubscriptionAvailable() {
		boolean isEmpty = false;
		
		SERackTokenList tl = getProviderSettings();
		if (tl == null) // failure to get data implies we're not subscribed
	    	return false;
		
		String subscribed = tl.getStringValue("pro.sae", "active");
		// if active is "N", then no one is registered!
		if ("N".equals(subscribed))
			isEmpty = true;
		
		return isEmpty;
	}
	
	/**
	 * Any exception on the primary port triggers the retry, but on the alternate port only HTTP
	 * and IO errors are caught. Returns null when both ports fail.
	 */
	private SERackTokenList getProviderSettings() {
		SERackTokenList tl = null;
		String cmd = new GetProviderSettingsCommand("tab").getRequest();
		try {
	    	HTTPConnection con = new HTTPConnection(ip, port);
	   		String response = con.get(cmd);
	   		tl = new SERackTokenList(response);
		} catch(Exception e) {
			try {
		    	HTTPConnection con = new HTTPConnection(ip, alternatePort);
		    	String response = con.get(cmd);
		    	tl = new SERackTokenList(response);
			} catch (HTTPException httpe) {
		    	Report.warning.log("Comm error getting provider settings: "
									+ httpe.toString());
			} catch(IOException ioe) {
		    	Report.warning.log("IO error getting provider settings: "
									+ ioe.toString());
			}
		}
		return tl;
	}
	
		/**
		 * Failure on both ports is only logged, so construction continues with the provider still
		 * enabled.
		 */
		private void disableProviders() {
		boolean disabled = false;
		// try the primary port first, then the alternate port
		disabled = AgentController.disableProvider(ip, port, "srs");
		if (!disabled) {
	    	disabled = AgentController.disableProvider(ip, alternatePort, "srs");
		}
		if (!disabled) {
	    	Report.error.log("Unable to turn off providers on " + deviceKey);
		}
	}
	
	public String getDeviceKey() {
		return deviceKey;
	}
	
	public String getAgent() {
		return ip;
	}
}
