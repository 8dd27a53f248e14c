package com.sun.netstorage.mgmt.esm.ui.viewbeans.reports;

import com.iplanet.jato.RequestManager;
import com.iplanet.jato.view.View;
import com.iplanet.jato.view.event.DisplayEvent;
import com.iplanet.jato.view.html.ComboBox;
import com.iplanet.jato.view.html.HREF;
import com.iplanet.jato.view.html.Option;
import com.iplanet.jato.view.html.OptionList;
import com.sun.netstorage.mgmt.esm.ui.common.ActionDescriptor;
import com.sun.netstorage.mgmt.esm.ui.common.HrefInitListener;
import com.sun.netstorage.mgmt.esm.ui.common.PoolsSummaryTableInitListener;
import com.sun.netstorage.mgmt.esm.ui.common.StaticTextInitListener;
import com.sun.netstorage.mgmt.esm.ui.common.StringUtil;
import com.sun.netstorage.mgmt.esm.ui.common.UIMastHeadViewBeanBase;
import com.sun.web.ui.view.alert.CCAlertInline;

/**
 * Both entries suppress the same warning category.
 */
@SuppressWarnings({"unchecked", "unchecked"})
public final class PoolsSummaryViewBean extends UIMastHeadViewBeanBase {
    ///////////////////////////////////////////////////////////////////////////////////////////////////////////////////
    // == CLASS OBJECTS
    ///////////////////////////////////////////////////////////////////////////////////////////////////////////////////
    // required by webclient framework
    public static final String PAGE_NAME          = "PoolsSummary";
    /**
     * logical view name for default JSP page
     */
    public static final String DEFAULT_DISPLAY_URL = "/jsp/reports/PoolsSummary.jsp";

    /**
     * child view ID for the UI alert
     */
    public static final String CHILD_ALERT         = "Alert";

    /**
     * child view ID for static text
     */
    public static final String CHILD_STATIC_TEXT   = "StaticText";

    /**
     * child view ID for action table
     */
    public static final String CHILD_ACTION_TABLE       = "PoolsSummaryTable";

     /**
     * child view ID for action table's menu list
     */
    public static final String CHILD_TABLE_MENU_OPTION       = "MenuOption";

     /**
     * child view ID for action table's menu
     */
    public static final String CHILD_TABLE_MENU       = "PoolsSummaryTable_Menu";

    /** child view name for Action Combo which houses all of the page actions */
    public static final String CHILD_PAGE_ACTION_COMBO = "PageActionCombo";

    // CLASS-SCOPED INFO
    static Class ccAlertInlineClass;
    // Class objects are looked up lazily and cached in these fields. Access is unsynchronized, so
    // concurrent first use may repeat the lookup, which returns the same Class.
    static Class hrefClass;
    static Class comboBoxClass;
    static Class poolsSummaryViewBeanClass;

    ///////////////////////////////////////////////////////////////////////////////////////////////////////////////////
    // == LIFECYCLE
    ///////////////////////////////////////////////////////////////////////////////////////////////////////////////////
    /**
     * Creates a new instance of PoolsSummaryViewBean
     */
    public PoolsSummaryViewBean() {
        // The page name and JSP path passed here are what the framework uses to find and render
        // this page.
        super(PAGE_NAME, DEFAULT_DISPLAY_URL);
    }

    ///////////////////////////////////////////////////////////////////////////////////////////////////////////////////
    // == REQUIRED METHODS BEYOND THOSE NECESSARY FOR HOOK & EVENT OPERATIONS
    ///////////////////////////////////////////////////////////////////////////////////////////////////////////////////
    /**
     * register children with the framework<br>
     * do request-level performActions()-time registrations of children here only
     * <br>warning: you must register children created in the performAction
     * <br>this method only gets called internally if a child is named but not found in the Children map
     */
    protected final void subRegisterChildren() {
        // Every name registered here must also have a branch in subCreateChild, or creating that
        // child yields null.
        registerChild(CHILD_ALERT, (ccAlertInlineClass == null ? (ccAlertInlineClass = loadClass("com.sun.web.ui.view.alert.CCAlertInline")) : ccAlertInlineClass));
        registerChild(CHILD_TABLE_MENU_OPTION , (hrefClass == null ? (hrefClass = loadClass("com.iplanet.jato.view.html.HREF")) : hrefClass));
        // The table is rendered by JSP tags, so its menu is mapped by naming convention.
        mapActionTableName(PAGE_NAME, CHILD_TABLE_MENU_OPTION, CHILD_TABLE_MENU);
        // Only the type is registered here. The placeholder and "Create Pool" options are filled
        // in when subCreateChild builds the combo.
        registerChild(CHILD_PAGE_ACTION_COMBO, ((comboBoxClass == null) ? (comboBoxClass = loadClass("com.iplanet.jato.view.html.ComboBox")) : comboBoxClass));
    }

    /**
     * instantiate child views to name/type provider hinted by m_children Map<br>
     * webclient architecture comment: created children must also be registered by their parents
     * (e.g. in subRegisterChildren()) if they are named with a CHILD_* name and they might not be
     * present in m_children Map (e.g. if the parent is created on a later request (i.e. in
     * performAction() or in beginDisplay()) <br>
     * this method only gets called internally if a child is named but not found in the Children Map
     */
    protected final View subCreateChild(String name) {
        // Asserts run only when enabled. Otherwise a null name reaches equals() and the
        // NullPointerException handler below reports it as an IllegalArgumentException.
        assert (name != null) : "name supplied to subCreateChild is null";

        try {

            // The alert starts with value "info". beginDisplay later sets its summary text.
            if (name.equals(CHILD_ALERT)) {
                CCAlertInline child = new CCAlertInline(this, name, null);
                child.setValue("info");
                return child;
            } else  if (name.equals(CHILD_TABLE_MENU_OPTION )) {
                HREF child = new HREF(this, name, null);
                return child;
            }  else if (name.equals(CHILD_PAGE_ACTION_COMBO)) {
                ComboBox child = new ComboBox(this, name, null);

                OptionList pageComboOptions = new OptionList();
                // The placeholder goes at index 0 so the combo opens with no real action chosen.
                // Only the second option's value names a wizard.
                Option option = new Option("-- Select Action --", "actions.placeholder");
                pageComboOptions.add(0, option);
                option = new Option("Create Pool", "CreatePoolsWizard");
                pageComboOptions.add(1, option);

                child.setOptions(pageComboOptions);

                System.out.println ("After subcreatechild:" + name);
                return child;
            } else
            return null;
        }
        catch (NullPointerException npe) {
            // This separates a null name from a null raised while constructing a child. The
            // original exception survives only as message text.
            if (name == null) {
                throw new IllegalArgumentException ("WARNING: name supplied to subCreateChild is null");
            } else {
                throw new NullPointerException ("WARNING: unexpected null in subCreateChild...possibly some problem creating a child view: " + npe);
            }
        }
    }

    ///////////////////////////////////////////////////////////////////////////////////////////////////////////////////
    // == EVENT HOOKS
    ///////////////////////////////////////////////////////////////////////////////////////////////////////////////////
    /**
     * register ViewInitListeners
     */
    protected final void createViewInitListeners() {
        // static text components in the page
        createViewInitListener(CHILD_STATIC_TEXT, new StaticTextInitListener(null));
        // This menu mapping repeats the one in subRegisterChildren, so the menu resolves whichever
        // path runs first.
        createViewInitListener(CHILD_TABLE_MENU_OPTION, new HrefInitListener());
        mapActionTableName(PAGE_NAME, CHILD_TABLE_MENU_OPTION, CHILD_TABLE_MENU);
        // Create view init listener for table display
        createViewInitListener(CHILD_ACTION_TABLE,
            new PoolsSummaryTableInitListener(RequestManager.getRequestContext().getServletContext()));
    }

    /**
     * beginDisplay
     */
    public final void beginDisplay(DisplayEvent event)     {
        // The base display runs first. getChild below creates the alert through subCreateChild if
        // it does not exist yet.
        super.beginDisplay(event);

        // Page specific transient info alert is set here.
        CCAlertInline alert = (CCAlertInline) getChild(CHILD_ALERT);

        // The summary key takes one argument: the context string, three spaces, then the
        // descriptor built from the current action and selected rows.
        alert.setSummary("PoolsSummary.alertPreface",
            new String[] { getUIContextString() + "   "
                + ActionDescriptor.getInstance(getUIContextAction(), getUIContextSelectedRows()).toString() });
    }

    ///////////////////////////////////////////////////////////////////////////////////////////////////////////////////
    // == VIEWBEAN-SPECIFIC METHODS
    ///////////////////////////////////////////////////////////////////////////////////////////////////////////////////
    protected final void prepareModelInSourceView(String qualifiedChildName) {
        // nothing to prepare for this page
    }

    /**
     * logs the requested action and its components
     */
    protected final void performAction(String action) {
        assert (action != null) : "Action supplied to performAction is null";

        // This page only logs the action. No command is dispatched from here.
        System.out.println("      PoolsSummaryView performs action '" + action + "'" + "\n" +
                           "          ...selected rows are " + StringUtil.toCsv(getUIContextSelectedRows()) + "\n" +
                           "          ...scope is " + getUIContextScope() + "\n" +
                           "          ...overall context is: \n" + getUIContextString());

        // The descriptor splits the action into command, asset type and asset IDs for the log.
        ActionDescriptor ad = ActionDescriptor.getInstance(action, getUIContextSelectedRows());
        System.out.println("       Action components: \n" +
                           "          command: " + ad.getCommand() + "\n" +
                           "          asset type: " + ad.getAssetType() + "\n" +
                           "          asset ID: " + StringUtil.toCsv(ad.getAssetIdList()));
    }

    ///////////////////////////////////////////////////////////////////////////////////////////////////////////////////
    // == UTILITY METHODS
    ///////////////////////////////////////////////////////////////////////////////////////////////////////////////////
    static Class loadClass(String className) {
        // A missing class is rethrown as NoClassDefFoundError, an unchecked Error, so callers need
        // no checked handling and page setup fails outright.
        try {
          return Class.forName(className);
        } catch (ClassNotFoundException e) {
          throw new NoClassDefFoundError(e.getMessage());
        }
    }


}
