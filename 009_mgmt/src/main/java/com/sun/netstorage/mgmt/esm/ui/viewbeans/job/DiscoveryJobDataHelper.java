package com.sun.netstorage.mgmt.esm.ui.viewbeans.job;

import com.sun.netstorage.mgmt.esm.logic.discovery.api.AgentSearchConfig;
import com.sun.netstorage.mgmt.esm.logic.discovery.api.DiscoveryException;
import com.sun.netstorage.mgmt.esm.logic.discovery.api.DiscoveryService;
import com.sun.netstorage.mgmt.esm.logic.discovery.api.IPSearchConfig;
import com.sun.netstorage.mgmt.esm.logic.discovery.api.SearchConfig;
import com.sun.netstorage.mgmt.esm.logic.discovery.api.SearchResult;
import com.sun.netstorage.mgmt.esm.ui.common.TableDataHelperInterface;
import com.sun.netstorage.mgmt.esm.ui.common.UIMastHeadViewBeanBase;

import java.rmi.RemoteException;
import java.text.DateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Builds the rows for the running-discovery table from the discovery service.
 */
public final class DiscoveryJobDataHelper implements JobConstants {

	/**
	 * Column keys of each row map; table cells are looked up by these names.
	 */
	public static final String DISCOVERY_RANGE = "discovery.range";
	public static final String DISCOVERY_STARTED = "discovery.started";
	public static final String DISCOVERY_PROGRESS = "discovery.progress";

	UIMastHeadViewBeanBase viewBean = null;
	DiscoveryService svc = null;
	Locale loc = null;
	
	/**
	 * Construct a data helper using an existing page (view bean)
	 * @param viewBean a pointer to current jato page
	 * @param svc Discovery service
	 * @param loc the locale to use; the default locale if null
	 */
	public DiscoveryJobDataHelper(UIMastHeadViewBeanBase viewBean,
			DiscoveryService svc, Locale loc) {
		super();
	
		this.viewBean = viewBean;
		this.svc = svc;
		if (loc == null)
			this.loc = Locale.getDefault();
		else
			this.loc = loc;
	}
	
	/**
	 * During refresh, this constructor can be used to construct a
	 * data helper for supplying the current status of discovery tasks;
	 * a separate call <code>populateData()</code> needs to be called.
	 * Call <code>getCurrentDiscoveryTasks()</code> to get the constructed
	 * data.
	 * @param svc Discovery service
	 * @param loc the locale to use
	 */
	public DiscoveryJobDataHelper(DiscoveryService svc, Locale loc) {
		this(null, svc, loc);
	}
	
	//discovery overview table to show the current discovery tasks scheduled
 	public class RunningDiscoveryTable implements TableDataHelperInterface {
		Map data;

		public RunningDiscoveryTable(Map data) {
			setData(data);
		}
		
		public void setData(Map data) {
			// A null map becomes an empty one, so size, iterator and getDataValue never see a null
			// field.
			this.data = (data == null)? 
				(new LinkedHashMap()) :
				data;
		}
		
		public final int size() {
			return data.size();
		}

		public final Iterator iterator() {
			// Row ids are the map keys, in insertion order when a LinkedHashMap is passed.
			return data.keySet().iterator();
		}

		public final String getDataValue(String rowId, String column) {
			// An unknown row or column gives null; cell values must be Strings or the cast fails.
			if (!data.containsKey(rowId)) return null;
			Map row = (Map) data.get(rowId);
			return (row.containsKey(column))? (String) row.get(column) : null;
		}
	};
	
	/**
	 * Starts empty so the table can be handed out before populateData runs.
	 */
	RunningDiscoveryTable discTasks = new RunningDiscoveryTable(null);

	public TableDataHelperInterface getCurrentDiscoveryTasks() {
		return discTasks;
	}

	//read the discoveries running from Discovery service
	public Map getCurrentDiscoveries() 
		throws RemoteException, DiscoveryException {

		Map data = new LinkedHashMap();
		// With no service, as after a failed lookup, the result is empty rather than an error.
		if (svc == null) return data;
		//query Discovery service to retrieve current list
		SearchResult [] res = svc.getRunningSearches();
		if (res == null) return data;
		for (int i=0;  i < res.length; i++) {
			// Read once and used for both the filter and the label, e.g. 55 becomes "55%".
			int progress = res[i].getPercentComplete();
			//only searches that have not completed yet
			if (progress >= 100) continue;

			Map item = new LinkedHashMap();
			item.put(DISCOVERY_RANGE, getRange(res[i]));
			
		    Date sd = res[i].getStartTime();
		    // Rebuilt per row, using the helper's locale and LONG date and time styles.
		    DateFormat df = DateFormat.getDateTimeInstance(
		    	DateFormat.LONG, DateFormat.LONG, loc);
			item.put(DISCOVERY_STARTED, df.format(sd));
			item.put(DISCOVERY_PROGRESS, progress+"%");
			
			String id = res[i].getId();
			// Keyed by search id, so the table's row ids are the ids that stopDiscoveries passes
			// to stopSearch; a repeated id replaces the earlier row.
			data.put(id, item);
		}
		return data;
	}
	
	/**
	 * Agent searches show the host and IP searches show "start - end"; a null result or any other
	 * config shows an empty string.
	 */
	String getRange(SearchResult res) {
		if (res == null) return "";
		SearchConfig cfg = res.getSearchConfig();
		if (cfg instanceof AgentSearchConfig) {
			AgentSearchConfig agtcfg = (AgentSearchConfig) cfg;
			return agtcfg.getHost();
		}
		if (cfg instanceof IPSearchConfig) {
			IPSearchConfig ipcfg = (IPSearchConfig) cfg;
			return ipcfg.getIpStart() + " - " + ipcfg.getIpEnd();
		}
		return "";
	}
	
	public void populateData() throws RemoteException, DiscoveryException {
		// On an exception the old rows stay, because setData is never reached.
		discTasks.setData(getCurrentDiscoveries());
	}
	
	public void stopDiscoveries(String [] searchIds) 
		throws RemoteException, DiscoveryException {
		
		// Ids are stopped in order; an exception ends the loop and leaves later ids running.
		if (svc == null || searchIds == null) return;
		for (int i = 0; i < searchIds.length; i++) {
			JobConstants.DEBUG.debug("(" + searchIds[i] + ")");
			svc.stopSearch(searchIds[i]);
		}
	}
	
	//
	//   initial data - table content
	//
	static final Map RUNNING_DISCOVERY = new LinkedHashMap();
	static {
		// Fixed sample rows keyed "0" to "2", in the same shape getCurrentDiscoveries builds.
		Map row1 = new LinkedHashMap();
		row1.put(DISCOVERY_RANGE, "172.20.195.10 - 172.20.195.19");
		row1.put(DISCOVERY_STARTED, "04-15-03 14:38");
		row1.put(DISCOVERY_PROGRESS, "98%");
		RUNNING_DISCOVERY.put("0", row1);
		
		Map row2 = new LinkedHashMap();
		row2.put(DISCOVERY_RANGE, "172.20.195.50 - 172.20.195.80");
		row2.put(DISCOVERY_STARTED, "04-15-03 15:38");
		row2.put(DISCOVERY_PROGRESS, "55%");
		RUNNING_DISCOVERY.put("1", row2);
		
		Map row3 = new LinkedHashMap();
		row3.put(DISCOVERY_RANGE, "172.20.195.90 - 172.20.195.110");
		row3.put(DISCOVERY_STARTED, "04-15-03 16:38");
		row3.put(DISCOVERY_PROGRESS, "87%");
		RUNNING_DISCOVERY.put("2", row3);
	}

	static final String sccs_id = "@(#)DiscoveryJobDataHelper.java 1.4\t 03/08/04 SMI";
}
