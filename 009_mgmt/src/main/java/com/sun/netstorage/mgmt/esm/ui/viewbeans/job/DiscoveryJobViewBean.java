/*
 * Runs the page that lists discovery searches still in progress and lets the user stop selected
 * ones. getListeners looks up the discovery service, builds a data helper bound to the request
 * locale, and registers init listeners for the page title and for the running-searches table,
 * which is the helper's own table object. performAction then either just reloads that table or
 * first stops the selected searches and reloads afterwards. Failures in service lookup, stopping
 * or retrieval each become an inline error alert plus error and trace log entries.
 */
package com.sun.netstorage.mgmt.esm.ui.viewbeans.job;

import com.iplanet.jato.RequestManager;
import com.sun.netstorage.mgmt.esm.logic.discovery.api.DiscoveryException;
import com.sun.netstorage.mgmt.esm.logic.discovery.api.DiscoveryService;
import com.sun.netstorage.mgmt.esm.logic.service.api.ServiceException;
import com.sun.netstorage.mgmt.esm.logic.service.api.ServiceLocator;
import com.sun.netstorage.mgmt.esm.ui.common.GenericTableInitListener;
import com.sun.netstorage.mgmt.esm.ui.common.PageTitleInitListener;
import com.sun.netstorage.mgmt.esm.ui.common.UIMastHeadViewBeanBase;
import com.sun.netstorage.mgmt.esm.ui.common.UIViewBeanBase;
import com.sun.web.ui.model.CCPageTitleModel;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

public final class DiscoveryJobViewBean 
	extends UIMastHeadViewBeanBase
	implements JobConstants {
	
	public static final String PAGE_NAME = "DiscoveryJob";
	public static final String DEFAULT_DISPLAY_URL = "/jsp/job/DiscoveryJob.jsp";
	
	public static final String CHILD_PAGE_TITLE = "DiscoveryJob";	
	public static final String CHILD_PAGE_BUTTON_REFRESH = 
		"DiscoveryJob.Refresh";
	/**
	 * Child name for the table showing all the currently running discoveries and
	 * relevant properties.
	 */
	public static final String CHILD_RUNNING_TABLE = "CurrentRunningTable";

	//
	//   Page title
	//
	static CCPageTitleModel pageTitleModel = null;	
	/**
	 * Both specs are servlet-context paths to XML that getListeners loads for the title model and
	 * the table listener.
	 */
	static String PAGE_TITLE_SPEC = "/jsp/job/BasePageTitle.xml";
	static String RUNNING_TABLE_SPEC = "/jsp/job/CurrentRunningTable.xml";
	static final String PAGE_BUTTON_REFRESH_LABEL = 
		"job.discovery.refresh.label";

	static final String RUNNING_TITLE = "job.discovery.running.title";
	
	static final String SERVICE_ERROR_TITLE = "service.error.title";
	static final String SERVICE_ERROR_MSG = "service.error.msg";
	static final String DISCOVERY_ERROR_TITLE = "job.discovery.error.title";
	static final String DISCOVERY_ERROR_RETRIEVAL_MSG = 
		"job.discovery.error.retrieval.msg";
	static final String DISCOVERY_ERROR_OPERATION_MSG = 
		"job.discovery.error.operation.msg";

	static final String DISCOVERY_WARN_TASKS_UNSELECTED_TITLE = 
		"job.discovery.warn.tasks.unselected.title";
	static final String DISCOVERY_WARN_TASKS_UNSELECTED_MSG = 
		"job.discovery.warn.tasks.unselected.msg";
		
	/**
	 * Not in ACTION, so performAction handles this action like any unlisted one and only reloads
	 * the table.
	 */
	static final String DISCOVERY_TASK_ACTION_REFRESH = 
		"DiscoveryJob.Refresh";
	static final String DISCOVERY_TASK_ACTION_STOP =
		"CurrentRunningTable.Stop.selected";
	
	/**
	 * Holds the actions that change state; with the stop action as its only entry, every other
	 * action name goes straight to a reload.
	 */
	static final List ACTION;
	static {
		ACTION = new ArrayList();
		ACTION.add(DISCOVERY_TASK_ACTION_STOP);
	}
	
	/**
	 * Set by getListeners; performAction and populateData use it without a null check, so
	 * getListeners must run before them.
	 */
	DiscoveryJobDataHelper helper = null;
	
	static final String sccs_id = "@(#)DiscoveryJobViewBean.java 1.5\t 03/07/17 SMI";
	
    /**
     * Default Constructor
     */
    public DiscoveryJobViewBean() {
        super(PAGE_NAME, DEFAULT_DISPLAY_URL);
	}
	
	/**
	 * If the service lookup throws, an alert is set and the helper gets a null service, so its
	 * query returns an empty map and stop does nothing: the table shows no rows instead of
	 * failing.
	 */
	protected final Map getListeners() {
		Map listeners = new LinkedHashMap();

		DiscoveryService svc = null;
		try {
			// The interface class is loaded once and cached in the static field; if it cannot be
			// loaded, classForName throws NoClassDefFoundError, which this catch does not handle.
			svc = (DiscoveryService)  ServiceLocator.getService(
						discoveryServiceClass == null ?
							(discoveryServiceClass = classForName("com.sun.netstorage.mgmt.esm.logic.discovery.api.DiscoveryService")) :
							discoveryServiceClass);
		} catch (ServiceException se) {
			reportServiceException(se);
		}
		// The request locale sets the long date-time format of the Started column.
		helper = new DiscoveryJobDataHelper(this, svc,
			getRequestContext().getRequest().getLocale());
		
		//page title section of the page
		//  Load application model from the page title XML.
		pageTitleModel = new CCPageTitleModel(RequestManager.getRequestContext().
				getServletContext(), PAGE_TITLE_SPEC);
		
		// Set values applicable for this page.
		pageTitleModel.setValue(DISCOVERY_TASK_ACTION_REFRESH, 
			PAGE_BUTTON_REFRESH_LABEL);
		
		listeners.put(CHILD_PAGE_TITLE, new PageTitleInitListener(pageTitleModel));
		
		//the table holding the currently running discoveries
		listeners.put(CHILD_RUNNING_TABLE, new GenericTableInitListener(
			RequestManager.getRequestContext().getServletContext(),
			RUNNING_TABLE_SPEC,
			helper.getCurrentDiscoveryTasks()));
		
		return listeners;
	}
	
	protected final void performAction(String action) {
		assert (action != null)  :
			"Action supplied to performAction is null";
		
		//testing
		if (isDebuggingOn()) {
			DEBUG.setFlag(isDebuggingOn());
			DEBUG.debug("(" + action + ")");
			snoopParameters();
		}
		
		//check refresh click-through
    	HttpServletRequest req = getHttpRequest();
    	// When this parameter equals "true", even the stop action is skipped and the page only
    	// reloads the table.
    	String fromBC = req.getParameter("esm.fromBC");

		// Example: "DiscoveryJob.Refresh" is not in ACTION, so the table reloads and the method
		// returns; "CurrentRunningTable.Stop.selected" with no esm.fromBC parameter goes on to the
		// stop branch.
		if (!ACTION.contains(action) ||
			"true".equals(fromBC)) {
			populateData();
			return;
		}
		
		try {
			if (DISCOVERY_TASK_ACTION_STOP.equals(action)) {
				//stop running discovery task
				String [] rowIds = getUIContextSelectedRows();
				// A null or empty selection only raises a warning; the table is still reloaded
				// below.
				if (rowIds == null || rowIds.length == 0)
					setInlineAlert("warning", DISCOVERY_WARN_TASKS_UNSELECTED_TITLE,
						null, DISCOVERY_WARN_TASKS_UNSELECTED_MSG, null);
				else
					helper.stopDiscoveries(rowIds);
			}
		} catch (DiscoveryException de) {
			// The selected row ids go unchanged to stopSearch; the helper keys its rows by
			// SearchResult.getId(), so a row key is a search id.
			reportOperationError(de);
		} catch (RemoteException re) {
			reportOperationError(re);
		}
		
		// Runs after both success and failure, so the table shows whatever the service now
		// reports; a search drops out only once the service stops listing it or reports it at 100%
		// or more.
		populateData();
	}
	
	/**
	 * The helper calls setData on the same table object already given to the table listener, so
	 * new rows show up without registering the listener again.
	 */
	void populateData() {
		try {
			helper.populateData();
		} catch (DiscoveryException ae) {
			reportRetrievalError(ae);
		} catch (RemoteException re) {
			reportRetrievalError(re);
		}
	}
	
	void reportServiceException(ServiceException se) {
		setInlineAlert("error", SERVICE_NOT_FOUND_ERROR_TITLE,
			null, SERVICE_NOT_FOUND_ERROR_MSG, null);
		error("Discovery Service Not Found",
			se.getLocalizedMessage());
		trace("Lookup Discovery Service Failed", se);
	}
	
	void reportRetrievalError(Exception e) {
		setInlineAlert("error", DISCOVERY_ERROR_TITLE,
			null, DISCOVERY_ERROR_RETRIEVAL_MSG, null);
		error("Failed to retrieve currently running discovery jobs",
			e.getLocalizedMessage());
		trace("Failed to retrieve currently running discovery jobs", e);
	}
	
	void reportOperationError(Exception e) {
		setInlineAlert("error", DISCOVERY_ERROR_TITLE,
			null, DISCOVERY_ERROR_OPERATION_MSG, null);
		error("Failed to stop discovery jobs",
			e.getLocalizedMessage());
		trace("Failed to stop discovery jobs", e);
	}
	
	/** Cached class of the discovery service interface. */ 
	static Class discoveryServiceClass; 
	
	static Class discoveryJobViewBeanClass;
    
    /** Loads a class by name, failing with NoClassDefFoundError. */ 
    static Class classForName(String s) { 
        // Turns a checked ClassNotFoundException into an Error, letting the caller run it inside
        // an expression.
        try { 
            return Class.forName(s); 
        } catch (ClassNotFoundException e) { 
            throw new NoClassDefFoundError(e.getMessage()); 
        } 
    } 

}
