/*
 * Drives the zone detail report page. getListeners creates a ZonesDataHelper for the request, a
 * page action drop-down with a single view-capacity option plus its href, and an alarm details
 * table listener that shares the helper. performAction reads fabric and zone names from the UI
 * context, saves them in the page session and fills the helper. handlePageActionHrefRequest later
 * reads those session values to build a zone identity and forwards with a view-capacity action.
 * prepareModelInSourceView parses alarm and fabric values out of the context action for the tables
 * and links.
 */
package com.sun.netstorage.mgmt.esm.ui.viewbeans.reports;

import com.iplanet.jato.RequestManager;
import com.iplanet.jato.view.event.DisplayEvent;
import com.iplanet.jato.view.event.RequestInvocationEvent;
import com.sun.netstorage.mgmt.esm.logic.identity.api.Identity;
import com.sun.netstorage.mgmt.esm.ui.common.ApplicationErrorException;
import com.sun.netstorage.mgmt.esm.ui.common.DetailZoneAlarmDetailsTableInitListener;
import com.sun.netstorage.mgmt.esm.ui.common.DropDownMenuListener;
import com.sun.netstorage.mgmt.esm.ui.common.HrefInitListener;
import com.sun.netstorage.mgmt.esm.ui.common.UIContext;
import com.sun.netstorage.mgmt.esm.ui.common.UIContextManager;
import com.sun.netstorage.mgmt.esm.ui.common.UIMastHeadViewBeanBase;
import com.sun.netstorage.mgmt.esm.ui.common.UIViewBeanBase;
import com.sun.netstorage.mgmt.esm.ui.util.LocalizeUtil;

import java.io.IOException;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.StringTokenizer;

import javax.servlet.ServletContext;
import javax.servlet.ServletException;

/**
 * <p>Title: DetailZoneViewBean</p>
 *
 * <p>Description: View bean for the detail zone report.</p>
 */
public final class DetailZoneViewBean extends UIMastHeadViewBeanBase {

    /** The name of this ViewBean. */
    public static final String PAGE_NAME = "DetailZone";
    /** Default display URL. */
    public static final String DEFAULT_DISPLAY_URL =
        "/jsp/reports/DetailZone.jsp";

    /**
     * Href child that submits the page action menu; its request is handled by
     * handlePageActionHrefRequest, which reads the selected value of CHILD_PAGE_ACTION.
     */
    public static final String CHILD_PAGE_ACTION_HREF = "PageActionHref";
    public static final String CHILD_PAGE_ACTION = "PageAction";

    public static final String CHILD_DETAILS_TABLE = "DetailsTable";

    public static boolean debugFlag = true;

    static final String PAGE_TITLE = "page.title.DetailZone";

    static final String PAGE_ACTION_TITLE = "DetailZone.actionsMenu";

    static final String SELECT_OPT_VIEW_CAPACITY_LABEL =
    "DetailZone.select.viewcap.label";

    static final String SELECT_OPT_VIEW_CAPACITY =
    "viewCapacity.zone.id";

    /**
     * One-entry option map from label key to action id; handlePageActionHrefRequest compares the
     * selection against the same id literally.
     */
    static final LinkedHashMap SELECT_OPTS = new LinkedHashMap();

    static {
    SELECT_OPTS.put(SELECT_OPT_VIEW_CAPACITY_LABEL, SELECT_OPT_VIEW_CAPACITY);
    }

    /** Request Manager Request Scope. */
    static final String REQ_SCOPE = "esm.";

    static final String QUALIFIED_CHILD_NAME_NULL =
      "DetailZoneViewBean.PrepareModelInSourceView.Error";

    /** The Internal Error title. */
    static final String INTERNAL_ERROR_TITLE = "InternalError.title";

    /** Fabric Name Argument is null. */
    static final String FABRICNAMEZONENAME_ARGUMENT_ISNULL =
        "detailzone.fabricname.argument.isnull";


    public String[] submissionValues;
    /**
     * Replaced on every getListeners call; the table listener, performAction, the identity lookup
     * in the href handler and the fabric fallback in prepareModelInSourceView all use this
     * instance.
     */
    public ZonesDataHelper dataHelper;

    static final String sccs_id = "@(#)DetailZoneViewBean.java 1.11\t 03/09/17 SMI";

    /**
     * Creates a new DetailZoneViewBean object.
     *
     */
    public DetailZoneViewBean() {
        super(PAGE_NAME, DEFAULT_DISPLAY_URL);
    }


    /**
     * Creates the data helper and the child init listeners.
     * @return Map
     */
    protected final Map getListeners() {
        Map listeners = new HashMap();

        this.dataHelper = new ZonesDataHelper(UIViewBeanBase.isDebuggingOn(),getHttpRequest().getLocale());

        listeners.put(CHILD_PAGE_ACTION_HREF, new HrefInitListener());
        listeners.put(CHILD_PAGE_ACTION, new DropDownMenuListener(SELECT_OPTS,
              null, PAGE_ACTION_TITLE));

        ServletContext sc = RequestManager.getRequestContext().getServletContext();

        listeners.put(CHILD_DETAILS_TABLE,
                      new DetailZoneAlarmDetailsTableInitListener(sc, this.dataHelper) );

        return listeners;
    }

    /**
     * beginDisplay
     *
     * The beginDisplay event handler method.
     * @param event DisplayEvent
     */
    public final void beginDisplay(DisplayEvent event) {
        super.beginDisplay(event);
        // The title uses the zone name from the UI context; a null name, or one that is blank
        // after trimming, falls back to the generic title.
        String zname = (String) getUIContextValue(REQ_SCOPE + "zoneName");
        if ((zname == null)  || ("".equals(zname.trim())))
        {
          setPageTitle(PAGE_TITLE);
        } else {
          String arr[] = new String[1];
          arr[0] =  zname;
          setPageTitle("page.title.DetailZone.full", arr);
        }

    }

    /** Stores alarm and fabric values parsed from the context action. */
    protected final void prepareModelInSourceView(String qualifiedChildName) {
        debug("Inside DetailZoneViewBean prepareModelInSourceView");
        String contextAction = getUIContextAction();

        if (contextAction == null
            && contextAction.equals("")) {
            throw new IllegalArgumentException(
                DetailZoneViewBean.QUALIFIED_CHILD_NAME_NULL);
        } else {
            String severity="";
            String scopeID="";
            //deal with Table Request
            if ( contextAction.indexOf("Alarms") !=-1 ){

              debug("getUIContextAction():"+getUIContextAction());
              // For alarm table requests, token 3 of the dot-split action becomes the severity and
              // token 4 the scope ID. For example, "x.y.Alarms.MAJOR.s1" stores "MAJOR" under
              // esm.severity and "s1" under esm.scopeID.
              StringTokenizer st = new StringTokenizer(getUIContextAction(), ".");
              int counter=0;
              while (st.hasMoreTokens()) {
                String temp = st.nextToken();
                if      ( counter == 3 )
                  severity = temp.trim();
                else if ( counter == 4 )
                  scopeID = temp.trim();
                counter++;
              }//end of counter

              setUIContextValue("esm.scopeID", scopeID);
              setUIContextValue("esm.severity", severity);
            }//end of indexOf

            //deal with page/link request
            if ( contextAction.indexOf("DetailFabric") !=-1 ) {
              debug("Action :DetailFabric : getUIContextAction():"+getUIContextAction());
              // This check is independent of the alarm branch above, so an action containing both
              // substrings runs both; here only token 3 is kept, as the fabric name.
              StringTokenizer st = new StringTokenizer(getUIContextAction(), ".");
              String fabricName="";
              int counter=0;
              while (st.hasMoreTokens()) {
                String temp = st.nextToken();
                if ( counter ==3 ) {
                  fabricName = temp.trim();
                }
                counter++;
              }//end of counter
              debug("FabricName="+fabricName);

              // When the action has no usable token 3, the fabric name held by the data helper is
              // used.
              if ((fabricName == null) || (fabricName.equals(""))) {
                fabricName = this.dataHelper.fabricName;
              }
              setUIContextValue("esm.fabricName", fabricName);
            }

        }
    }

    /**
     * Handling event when page is first loaded. Populate datamodel for table.
     */
    protected final void performAction(String action) {
        try {
          String fabricName = (String)getUIContextValue(REQ_SCOPE + "fabricName");
          String zoneName = (String)getUIContextValue(REQ_SCOPE + "zoneName");
          String theStub = (String)getUIContextValue(REQ_SCOPE + "stub");

          debug("fabricName:"+fabricName);

          // Saved under "esm." keys before validation; handlePageActionHrefRequest reads them back
          // as "esm.fabricName" and "esm.zoneName".
          setPageSessionAttribute(REQ_SCOPE+"fabricName", fabricName);
          setPageSessionAttribute(REQ_SCOPE+"zoneName", zoneName);

          // Cleared first so the table does not show a previous zone when the inputs are missing
          // or loading fails.
          dataHelper.zoneDetails.clear();

          // Only fabric and zone names are required here; the stub value is passed on unchecked.
          if ( fabricName==null||fabricName.equals("")
             ||zoneName==null||zoneName.equals(""))
          {
            throw new ApplicationErrorException(
                LocalizeUtil.getLocalizedString(INTERNAL_ERROR_TITLE, getHttpRequest().getLocale()),
                new IllegalArgumentException(
                    LocalizeUtil.getLocalizedString(FABRICNAMEZONENAME_ARGUMENT_ISNULL, getHttpRequest().getLocale())));
          }
          long timeBegin = System.currentTimeMillis();
          dataHelper.populateSpecificZoneDetails (fabricName, zoneName, theStub);

          // The identity is used only for the debug line; if the lookup throws, the handler below
          // shows an error alert.
          Identity zoneId = dataHelper.getZoneIdentity(fabricName, zoneName);
          debug("ZONE IDENTITY="+zoneId.toCondensedString());
          long timeEnd   = System.currentTimeMillis();
          debug("Time taken to execute populateSpecificZoneDetails:"+(timeEnd-timeBegin)+" milliseconds");
        } catch ( ThreadDeath td) {
          // ThreadDeath must propagate so the thread can terminate.
          throw td;
        } catch ( Throwable t) {
          setErrorAlert(INTERNAL_ERROR_TITLE, t);
        }
    }

    public void handlePageActionHrefRequest(RequestInvocationEvent event)
      throws ServletException, IOException
    {

        // Selected value of the page action drop-down; any value other than the view-capacity id
        // makes this handler do nothing.
        String item = (String)getDisplayFieldValue(CHILD_PAGE_ACTION);

        if ("viewCapacity.zone.id".equals(item)) {
          //we first construct the zone Identity
          String fabricName = (String)this.getPageSessionAttribute("esm.fabricName");
          String zoneID = (String)this.getPageSessionAttribute("esm.zoneName");

          // If the lookup throws, zoneID keeps the plain zone name from the session and is sent as
          // the asset ID.
          try {
            Identity zi = this.dataHelper.getZoneIdentity(fabricName, zoneID);

            zoneID = zi.toCondensedString();
          }catch ( Exception e) {
          // ignored; the zone name is used as the asset id
          }
          // Sets the action and the asset ID on this request's UI context, then forwards using
          // that context's query string.
          UIContext uic = UIContextManager.getUIRequestContext(getRequestContext().getRequest());
          uic.setValue(REQ_SCOPE + "action", "viewCapacity.zone.id");
          uic.setValue(REQ_SCOPE + "assetID", zoneID);

        forwardToUrl("/esm/admin/LnLHandler", uic.getHttpQueryString());

        }
    }



}
