/*
 * Drives the volume detail report page. getListeners creates a new VolumeDataHelper for the
 * request and hands that one helper to three table init listeners (alarm details, details,
 * health), so the tables show whatever performAction loads into it. performAction reads asset and
 * sub-component values from the UI context and stores the sub-component ID in the page session. It
 * then clears the helper and repopulates it. For alarm requests, prepareModelInSourceView reads
 * that session value back. beginDisplay sets the page title from values held in a static
 * submission array on VolumeDataHelper.
 */
package com.sun.netstorage.mgmt.esm.ui.viewbeans.reports;

import com.iplanet.jato.RequestManager;
import com.iplanet.jato.view.event.DisplayEvent;
import com.sun.netstorage.mgmt.esm.logic.identity.api.Identity;
import com.sun.netstorage.mgmt.esm.logic.identity.api.IdentityType;
import com.sun.netstorage.mgmt.esm.ui.common.ApplicationErrorException;
import com.sun.netstorage.mgmt.esm.ui.common.DetailVolumeAlarmDetailsTableInitListener;
import com.sun.netstorage.mgmt.esm.ui.common.DetailVolumeDetailsTableInitListener;
import com.sun.netstorage.mgmt.esm.ui.common.DetailVolumeHealthTableInitListener;
import com.sun.netstorage.mgmt.esm.ui.common.JumpToListener;
import com.sun.netstorage.mgmt.esm.ui.common.UIMastHeadViewBeanBase;
import com.sun.netstorage.mgmt.esm.ui.common.UIViewBeanBase;
import com.sun.netstorage.mgmt.esm.ui.util.LocalizeUtil;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.StringTokenizer;

import javax.servlet.ServletContext;

public final class DetailVolumeViewBean extends UIMastHeadViewBeanBase {

    /** The name of this ViewBean. */
    public static final String PAGE_NAME = "DetailVolume";
    /** Default display URL. */
    public static final String DEFAULT_DISPLAY_URL =
        "/jsp/reports/DetailVolume.jsp";

    /** Constant for child = JumpTo. */
    public static final String CHILD_JUMPTO = "JumpTo";
    /** Constant for child = alarmDetails. */
    public static final String CHILD_ALARM_DETAILS = "alarmDetails";
    /** Constant for child = details. */
    public static final String CHILD_DETAILS = "details";
    /** constant for child = healthDetails. */
    public static final String CHILD_HEALTH_DETAILS = "healthDetails";

    /**
     * Child names under which the table init listeners are keyed in getListeners.
     */
    public static final String CHILD_DETAILS_TABLE = "DetailsTable";
    public static final String CHILD_HEALTH_TABLE = "HealthSummaryTable";
    public static final String CHILD_ALARMDETAILS_TABLE = "AlarmDetailsTable";

    public static boolean debugFlag = true;

    static final String PAGE_TITLE = "page.title.DetailVolume";

    static final String JUMPTO_ALARM_DETAILS = "DetailVolume.jumpto.alarmDetails";
    static final String JUMPTO_DETAILS = "DetailVolume.jumpto.details";
    static final String JUMPTO_HEALTH_DETAILS = "DetailVolume.jumpto.healthDetails";
    /**
     * Jump-to entries map a message key to the child name it targets; the LinkedHashMap keeps the
     * alarm, details, health order given in the static block below.
     */
    static final Map JUMPTO_MAP = new LinkedHashMap();

    static {     //used for jumpTo

        JUMPTO_MAP.put(JUMPTO_ALARM_DETAILS, CHILD_ALARM_DETAILS);
        JUMPTO_MAP.put(JUMPTO_DETAILS, CHILD_DETAILS);
        JUMPTO_MAP.put(JUMPTO_HEALTH_DETAILS, CHILD_HEALTH_DETAILS);

    }

    static final String QUALIFIED_CHILD_NAME_NULL =
      "DetailVolumeViewBean.PrepareModelInSourceView.Error";

    /** The Internal Error title. */
    static final String INTERNAL_ERROR_TITLE = "InternalError.title";

    static final String PAGE_ACTION_TITLE = "DetailVolume.actionsMenu";

    static final String SELECT_OPT_VIEW_CAPACITY_LABEL =
    "DetailVolume.select.viewcap.label";

    static final String SELECT_OPT_VIEW_CAPACITY =
    "viewCapacity.volume.id";
    /**
     * Maps the view-capacity label key to its action id; filled once in the static block below.
     */
    static final LinkedHashMap SELECT_OPTS = new LinkedHashMap();

    static {
    SELECT_OPTS.put (SELECT_OPT_VIEW_CAPACITY_LABEL, SELECT_OPT_VIEW_CAPACITY);
    }

    /** Request Manager Request Scope. */
    static final String REQ_SCOPE = "esm.";

    /**
     * Replaced on every getListeners call and shared with the table listeners; performAction
     * dereferences it, so getListeners must have run first.
     */
    public VolumeDataHelper dataHelper;

    static final String ARGUMENTS_ARE_NULL = "detailvolume.arguments.are.null";

    static final String sccs_id = "@(#)DetailVolumeViewBean.java 1.14     03/09/17 SMI";

    public DetailVolumeViewBean() {
        super(PAGE_NAME, DEFAULT_DISPLAY_URL);
    }


    /**
     * Creates the data helper and the child init listeners.
     * @return Map
     */
    protected final Map getListeners() {
        Map listeners = new HashMap();

        // The debug setting and the request locale are fixed when the helper is built, so its
        // output follows the locale of this request.
        this.dataHelper = new VolumeDataHelper(UIViewBeanBase.isDebuggingOn(),getHttpRequest().getLocale());

        listeners.put(CHILD_JUMPTO, new JumpToListener(JUMPTO_MAP));

        // The servlet context from the JATO request context is passed to each table listener along
        // with the shared helper.
        ServletContext sc = RequestManager.getRequestContext().getServletContext();

        listeners.put(CHILD_ALARMDETAILS_TABLE,
                      new DetailVolumeAlarmDetailsTableInitListener(sc, this.dataHelper) );

        listeners.put(CHILD_DETAILS_TABLE,
                      new DetailVolumeDetailsTableInitListener(sc, this.dataHelper) );

        listeners.put(CHILD_HEALTH_TABLE,
                      new DetailVolumeHealthTableInitListener(sc, this.dataHelper) );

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
        // Read from a static array on VolumeDataHelper, not from this bean's helper instance;
        // index 0 is taken as the asset name and index 1 as the volume name.
        String assetName = VolumeDataHelper.submissionValues[0];
        String volName = VolumeDataHelper.submissionValues[1];

        // If either value is null or empty, the generic title key is used. Otherwise the "full"
        // title key gets the volume name as its single argument; for example, volName "vol7"
        // yields the full title with "vol7" filled in.
        if ((assetName == null || "".equals(assetName))
            || (volName == null || "".equals(volName))) {
            setPageTitle(PAGE_TITLE);
        } else {
            String arr[] = new String[1];
            arr[0] = volName;
            setPageTitle("page.title.DetailVolume.full", arr);
        }

    }

    /** Stores the alarm severity and sub-component id for alarm requests. */
    protected final void prepareModelInSourceView(String qualifiedChildName) {
        debug("begin of DetailVolumeViewBean prepareModelInSourceView");
        if (qualifiedChildName == null
            && qualifiedChildName.equals("")) {
            throw new IllegalArgumentException(
                DetailVolumeViewBean.QUALIFIED_CHILD_NAME_NULL);
        } else {
            String severity="";
            String deviceID="";
            // Only child names containing "Alarms" are handled; other children leave the request
            // context untouched.
            if ( qualifiedChildName.indexOf("Alarms") !=-1 ){
              if ( debugFlag)
              System.out.println("getUIContextAction():"+getUIContextAction());
              // Splits the context action on dots, keeping token 3 as severity and token 4 as a
              // device ID. For "a.b.Alarms.CRITICAL.dev1", severity becomes "CRITICAL"; shorter
              // actions keep the empty defaults.
              StringTokenizer st = new StringTokenizer(getUIContextAction(), ".");
              int counter=0;
              while (st.hasMoreTokens()) {
                String temp = st.nextToken();
                if      ( counter == 3 )
                  severity = temp.trim();
                else if ( counter == 4 )
                  deviceID = temp.trim();
                counter++;
              }//end of counter
              // Reads back the sub-component ID that performAction stored in the page session; the
              // deviceID set below is its condensed identity form, not parsed token 4.
              String subComponentIDStr = (String)getPageSessionAttribute("SubComponentID");
              //now get subComponent Identity
              Identity subComponentID = Identity.reconstitute(subComponentIDStr);
              setUIRequestContextValue("deviceID", subComponentID.toCondensedString());
              setUIRequestContextValue("severity", severity);
            }//end of indexOf
        }
        debug("end of DetailVolumeViewBean prepareModelInSourceView");
    }

    /**
     * Handling event when page is first loaded. Populate datamodel for table.
     */
    protected final void performAction(String action) {

      debug("begin of DetailVolumeViewBean performAction");
      try {
        String assetType = (String)getUIContextValue(REQ_SCOPE + "assetType");
        String assetID = (String)getUIContextValue(REQ_SCOPE + "assetID");
        String subComponentType = (String)getUIContextValue(REQ_SCOPE + "subComponentType");
        String subComponentID = (String)getUIContextValue(REQ_SCOPE + "subComponentID");

        // Stored before validation so a later alarm request can reconstitute the identity in
        // prepareModelInSourceView.
        this.setPageSessionAttribute("SubComponentID", subComponentID);

        // Clears the three collections the table listeners read, so an earlier request's data does
        // not show if the checks or loading below fail.
        dataHelper.healthDetails.clear();
        dataHelper.assetDetails.clear();
        dataHelper.alarmDetails.clear();

        // If any of the four values is null or empty, the method aborts with a localized error;
        // the Throwable handler below turns it into an error alert instead of letting it
        // propagate.
        if ( assetType==null||assetType.equals("")
            ||assetID==null||assetID.equals("")
            ||subComponentType==null||subComponentType.equals("")
            ||subComponentID==null||subComponentID.equals(""))
        {
          throw new ApplicationErrorException(
              LocalizeUtil.getLocalizedString(INTERNAL_ERROR_TITLE, getHttpRequest().getLocale()),
              new IllegalArgumentException(
                  LocalizeUtil.getLocalizedString(ARGUMENTS_ARE_NULL, getHttpRequest().getLocale())));
        }
        debug("assetType,assetID,sunComponentType,subComponentID="+assetType+":"+assetID+":"+subComponentType+":"+subComponentID);

        // A SAN identity with an empty name is passed as the first argument to the populate call.
        Identity id = new Identity("", IdentityType.SAN);
        // Elapsed time is measured only for the debug log line.
        long timeBegin = System.currentTimeMillis();
        dataHelper.populateSpecificVolumeDetails (id, assetType, assetID, subComponentID, subComponentType);
        long timeEnd   = System.currentTimeMillis();
        debug("Time taken to execute populateSpecificFryDetails:"+(timeEnd-timeBegin)+" milliseconds");
      } catch ( ThreadDeath td) {
        // ThreadDeath must propagate so the thread can terminate.
        throw td;
      } catch ( Throwable t) {
        setErrorAlert(INTERNAL_ERROR_TITLE, t);
      }
      debug("end of DetailVolumeViewBean performAction");
    }
}
