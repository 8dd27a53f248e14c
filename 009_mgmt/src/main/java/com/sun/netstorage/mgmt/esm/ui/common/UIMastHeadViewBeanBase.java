/*
 * Base page that builds its children from view init listeners and runs each request in a fixed
 * order: action, target choice, performAction, then display. A pressed child's action is stored in
 * esm.action, handed to the page the navigation map names, and run there by showPage; a plain
 * request runs the esm.action it carries. beginDisplay fills the page's and the listeners' models
 * before setPageInfo. Context values are read from the request first and from the session's own
 * UIContext second, and written to either or both.
 */
package com.sun.netstorage.mgmt.esm.ui.common;

import com.iplanet.jato.RequestContext;
import com.iplanet.jato.view.DisplayField;
import com.iplanet.jato.view.View;
import com.iplanet.jato.view.ViewBean;
import com.iplanet.jato.view.event.DisplayEvent;
import com.iplanet.jato.view.event.RequestInvocationEvent;
import com.iplanet.jato.view.html.HREF;
import com.sun.netstorage.mgmt.esm.ui.view.RKActionTableBase;
import com.sun.netstorage.mgmt.locale.Localize;
import com.sun.web.ui.view.alert.CCAlertInline;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

/**
 * Base of the application's pages (the masthead pages). A page names its
 * children with view init listeners (<code>getListeners</code>, or
 * <code>createViewInitListeners</code> and <code>subRegisterChildren</code>/
 * <code>subCreateChild</code>). A request runs:
 * <ol>
 * <li>when a button or link of the page was pressed, the action (the
 *     child's name; for a link its value) and
 *     <code>prepareModelInSourceView</code>; the navigation map
 *     ({@link NavMapper}) names the page that shows the result, which
 *     <code>setTargetPage</code> may change;</li>
 * <li><code>performAction</code> with the action ("" if none);</li>
 * <li>the display: the listeners' models are filled, <code>setPageInfo</code>,
 *     then the JSP page.</li>
 * </ol>
 * The child <code>Alert</code> shows the message set by
 * <code>setInlineAlert</code>. UI context values (<code>esm.*</code>) come
 * from the request and from the values the pages set.
 */
public abstract class UIMastHeadViewBeanBase extends UIViewBeanBase {

    /** The inline alert of every page. */
    public static final String CHILD_ALERT = "Alert";

    /** The application's resource bundle. */
    public static final String BUNDLE = "com.sun.netstorage.mgmt.esm.ui.ApplicationResources";

    /**
     * Session attribute holding the session's UIContext, separate from the request one kept by
     * UIContextManager.
     */
    static final String SESSION_CONTEXT = "com.sun.netstorage.mgmt.esm.ui.common.UISessionContext";

    /**
     * Listeners by child name in registration order, which is also the order createChild asks
     * them.
     */
    private final Map listeners = new LinkedHashMap();
    /**
     * Action table names keyed by page name and link name, joined by a dot.
     */
    private final Map actionTableNames = new HashMap();
    /**
     * Makes registerChildren run once per page object.
     */
    private boolean registered;
    /**
     * Starts empty, so a display with no action passes an empty string to populateModels.
     */
    private String action = "";
    private String pageName;
    private String thirdTabName;
    private String pageStaticTitle;

    public UIMastHeadViewBeanBase(String pageName, String displayURL) {
        super(pageName);
        setDefaultDisplayURL(displayURL);
    }

    // == hooks of the pages ==

    /** @return the view init listeners of the children, by child name */
    protected Map getListeners() {
        // Returns a new empty map by default. A page overriding it returns its listeners keyed by
        // child name.
        return new HashMap();
    }

    /** Creates listeners with <code>createViewInitListener</code>. */
    protected void createViewInitListeners() {
    }

    /** Registers children made by <code>subCreateChild</code>. */
    protected void subRegisterChildren() {
    }

    /** @return a child the page makes itself, or null */
    protected View subCreateChild(String name) {
        return null;
    }

    /** Runs the request's action before the page is shown. */
    protected void performAction(String action) {
    }

    /** Hands the values of the pressed child to the next page. */
    protected void prepareModelInSourceView(String qualifiedChildName) {
    }

    /** Sets the page's title and names before it is shown. */
    protected void setPageInfo() {
    }

    /**
     * @return the page that shows the result of the action, or null if the
     *         request was already answered; by default the determinant
     */
    protected String setTargetPage(HttpServletRequest request, String determinant) {
        // Returning null tells handleCommandRequest that the response is already written, so no
        // page is shown.
        return determinant;
    }

    /** Fills the page's models for the action. */
    protected void populateModels(String action) {
    }

    // == children ==

    /** Registers a listener's child under a name. */
    protected void createViewInitListener(String name, AbstractViewInitListener listener) {
        // name is set before registerViews, which registers the child under it. The listener is
        // kept so createChild and beginDisplay can reach it.
        listener.name = name;
        listeners.put(name, listener);
        listener.registerViews(this);
    }

    protected void registerChildren() {
        // The flag is set before the work, so a call made while registering returns at once and
        // nothing is registered twice.
        if (registered) {
            return;
        }
        registered = true;
        // The alert child is registered for every page, before any listener.
        registerChild(CHILD_ALERT, CCAlertInline.class);
        Map m = getListeners();
        if (m != null) {
            for (Iterator i = m.entrySet().iterator(); i.hasNext();) {
                Map.Entry e = (Map.Entry) i.next();
                createViewInitListener((String) e.getKey(), (AbstractViewInitListener) e.getValue());
            }
        }
        // Map listeners come first, then those the page creates, then the page's own children.
        createViewInitListeners();
        subRegisterChildren();
    }

    protected View createChild(String name) {
        // Registration runs first in case the page asks for a child before showPage or
        // beginDisplay.
        registerChildren();
        if (CHILD_ALERT.equals(name)) {
            return new CCAlertInline(this, name, "info");
        }
        // The page's own children win. Then listeners are asked in order and the first non-null
        // view is used, or null if none knows the name.
        View v = subCreateChild(name);
        for (Iterator i = listeners.values().iterator(); v == null && i.hasNext();) {
            v = ((AbstractViewInitListener) i.next()).createView(this, name);
        }
        return v;
    }

    /**
     * Names the action table (menu) whose choice a link child carries.
     */
    protected void mapActionTableName(String pageName, String hrefName, String tableName) {
        // Example: page Main, link menu and table T store T under Main.menu.
        actionTableNames.put(pageName + "." + hrefName, tableName);
    }

    // == request ==

    protected void handleCommandRequest(String childName, RequestInvocationEvent event) {
        View child = getChild(childName);
        // The qualified name, page name and child name joined by a dot, is the key for
        // prepareModelInSourceView and the navigation map.
        String qualifiedChildName = getName() + "." + childName;
        // Only a link carries its value as the action; a button, or a link with an empty value,
        // uses its child name. Example: a link valued useRuntime.cmd.type.a%2Eb gives that action.
        Object value = (child instanceof HREF) ? ((DisplayField) child).getValue() : null;
        if (value != null && value.toString().length() > 0) {
            action = value.toString();
        } else {
            action = childName;
        }
        // The action is stored before prepareModelInSourceView, so any page shown later in this
        // request reads it from the request's context.
        setUIRequestContextValue(UIContextConstants.ACTION, action);
        prepareModelInSourceView(qualifiedChildName);
        String determinant = getTarget(qualifiedChildName);
        // With no mapped target the page shows itself.
        String target = setTargetPage(getHttpRequest(),
            determinant == null ? getName() : determinant);
        if (target == null) {
            return;
        }
        // A target that is this page, or that is not one of these base pages, is shown by this
        // page's showPage.
        if (!target.equals(getName())) {
            // a page of this module; a page of another module shows this one
            ViewBean next = event.getRequestContext().getViewBeanManager().getViewBean(target);
            if (next instanceof UIMastHeadViewBeanBase) {
                ((UIMastHeadViewBeanBase) next).showPage(event.getRequestContext(), action);
                return;
            }
        }
        showPage(event.getRequestContext(), action);
    }

    protected void handleDefaultRequest(RequestContext context) {
        // A request that pressed nothing still runs the esm.action it carries, or an empty action.
        String a = getUIRequestContextValue(UIContextConstants.ACTION);
        showPage(context, a == null ? "" : a);
    }

    /** Runs the action and shows the page. */
    void showPage(RequestContext context, String action) {
        // The context is set first because registration and performAction may read the request
        // through it.
        setRequestContext(context);
        this.action = action;
        registerChildren();
        // The action runs before forwardTo, so its results are in place when the display begins.
        performAction(action);
        forwardTo(context);
    }

    /** Fills the listeners' models, sets the page's information. */
    public void beginDisplay(DisplayEvent event) {
        registerChildren();
        // The page's own models are filled before the listeners' tables, so setPageInfo sees them
        // all filled.
        populateModels(action);
        for (Iterator i = listeners.values().iterator(); i.hasNext();) {
            Object l = i.next();
            // Only row-model listeners are refilled; links and menus need no filling.
            if (l instanceof AbstractLinkValueManager) {
                ((AbstractLinkValueManager) l).populateModel();
            }
        }
        setPageInfo();
    }

    /** @return whether the request came from the breadcrumb trail */
    protected boolean isBreadCrumbRequest() {
        // Only the exact value true of the esm.fromBC parameter counts.
        return "true".equals(getHttpRequest().getParameter("esm.fromBC"));
    }

    /** Hands the request on to another page of the module. */
    protected void forward(String pageName) {
        ViewBean next = getRequestContext().getViewBeanManager().getViewBean(pageName);
        // A base page runs its action with this page's current action; any other view bean is just
        // shown.
        if (next instanceof UIMastHeadViewBeanBase) {
            ((UIMastHeadViewBeanBase) next).showPage(getRequestContext(), action);
        } else {
            next.forwardTo(getRequestContext());
        }
    }

    /** Sends the browser to an address, with a query string. */
    protected void forwardToUrl(String url, String queryString) {
        try {
            // The question mark is added only when there is a non-empty query string.
            getRequestContext().getResponse().sendRedirect(
                url + (queryString == null || queryString.length() == 0 ? "" : "?" + queryString));
        } catch (IOException e) {
            // An I/O failure of the redirect becomes an unchecked ApplicationErrorException.
            throw new ApplicationErrorException(e);
        }
    }

    /** @return the page the navigation map names for an event */
    protected String getTarget(String sourceEvent) {
        return NavMapper.getTarget(getHttpRequest(), sourceEvent);
    }

    // == UI context ==

    /** @return the action of the request */
    protected String getUIContextAction() {
        return action;
    }

    /**
     * @return the keys of the rows selected in the page's tables, else of
     *         the request's <code>esm.selectedRows</code>; never null
     */
    protected String[] getUIContextSelectedRows() {
        List rows = new ArrayList();
        // Selections from every action table child are gathered, across all their pages.
        String[] names = getChildNames();
        for (int i = 0; i < names.length; i++) {
            View child = getChild(names[i]);
            if (child instanceof RKActionTableBase) {
                rows.addAll(((RKActionTableBase) child).getSelectedKeysForAllPages());
            }
        }
        // esm.selectedRows is used only when no table has a selection.
        if (rows.isEmpty()) {
            String csv = getUIRequestContextValue(UIContextConstants.SELECTED_ROWS);
            if (csv != null && csv.length() > 0) {
                return StringUtil.toArray(csv);
            }
        }
        // Empty when neither source gives rows, never null.
        return (String[]) rows.toArray(new String[rows.size()]);
    }

    protected String getUIContextScope() {
        return getUIContextValue(UIContextConstants.SCOPE);
    }

    /** @return the request's UI context as a query string */
    protected String getUIContextString() {
        return UIContextManager.getUIRequestContext(getHttpRequest()).getHttpQueryString();
    }

    /** @return the request's value, else the session's, or null */
    protected String getUIContextValue(String name) {
        String v = getUIRequestContextValue(name);
        // Request values shadow session values of the same name.
        return v != null ? v : getUISessionContextValue(name);
    }

    /** Sets a value of the request's context and of the session's. */
    protected void setUIContextValue(String name, String value) {
        setUIRequestContextValue(name, value);
        // Setting both makes the value last past this request while still being visible in it.
        setUISessionContextValue(name, value);
    }

    protected String getUIRequestContextValue(String name) {
        return UIContextManager.getUIRequestContext(getHttpRequest()).getValue(name);
    }

    protected void setUIRequestContextValue(String name, String value) {
        UIContextManager.getUIRequestContext(getHttpRequest()).setValue(name, value);
    }

    protected void clearUIRequestContext() {
        UIContextManager.getUIRequestContext(getHttpRequest()).clear();
    }

    private UIContext sessionContext() {
        // The session is created if none exists, and its context is created on first use.
        HttpSession session = getSession();
        UIContext uic = (UIContext) session.getAttribute(SESSION_CONTEXT);
        if (uic == null) {
            uic = new UIContext();
            session.setAttribute(SESSION_CONTEXT, uic);
        }
        return uic;
    }

    protected String getUISessionContextValue(String name) {
        return sessionContext().getValue(name);
    }

    protected void setUISessionContextValue(String name, String value) {
        sessionContext().setValue(name, value);
    }

    // == page information ==

    /** Sets the page title of the page's title child, localized. */
    protected void setPageTitle(String key) {
        setPageTitle(key, null);
    }

    protected void setPageTitle(String key, String[] args) {
        // Every page-title listener gets the same localized title.
        for (Iterator i = listeners.values().iterator(); i.hasNext();) {
            Object l = i.next();
            if (l instanceof PageTitleInitListener) {
                ((PageTitleInitListener) l).model.setPageTitleText(getLocalizedMessage(key, args));
            }
        }
    }

    protected void setPageStaticTitle(String title) {
        this.pageStaticTitle = title;
    }

    public String getPageStaticTitle() {
        return pageStaticTitle;
    }

    protected void setPageName(String name) {
        this.pageName = name;
    }

    public String getPageName() {
        return pageName;
    }

    protected void setThirdTabName(String name) {
        this.thirdTabName = name;
    }

    public String getThirdTabName() {
        return thirdTabName;
    }

    // == alerts and messages ==

    /**
     * Shows the page's alert.
     *
     * @param type info, warning or error
     */
    protected void setInlineAlert(String type, String titleKey, String[] titleArgs,
                                  String msgKey, String[] msgArgs) {
        CCAlertInline alert = (CCAlertInline) getChild(CHILD_ALERT);
        alert.setValue(type);
        // The title key is localized; a null message key leaves the detail empty.
        alert.setSummary(getLocalizedMessage(titleKey, titleArgs));
        alert.setDetail(msgKey == null ? null : getLocalizedMessage(msgKey, msgArgs));
    }

    protected void setErrorAlert(String message, Throwable t) {
        setErrorAlert(message, null, t);
    }

    protected void setErrorAlert(String message, String[] args, Throwable t) {
        // The message is the alert's title key. The throwable's localized message then replaces
        // the detail, and the trace prints only when debugging.
        setInlineAlert("error", message, args, null, null);
        CCAlertInline alert = (CCAlertInline) getChild(CHILD_ALERT);
        alert.setDetail(t == null ? null : t.getLocalizedMessage());
        trace(message, t);
    }

    /** Shows the alert that an earlier request of the page set (<code>esm.alert.*</code>). */
    protected void displayAlertInfo() {
        String type = getUIContextValue("esm.alert.type");
        String summary = getUIContextValue("esm.alert.summary");
        // Both type and summary must be set. The summary and detail are treated as bundle keys and
        // localized.
        if (type != null && summary != null) {
            setInlineAlert(type, summary, null, getUIContextValue("esm.alert.detail"), null);
        }
    }

    /** @return the bundle's text of a key, or the key */
    protected String getLocalizedMessage(String key) {
        return getLocalizedMessage(key, null);
    }

    protected String getLocalizedMessage(String key, String[] args) {
        // A null key gives null rather than a lookup.
        if (key == null) {
            return null;
        }
        try {
            // The bundle is found as a class by name; if that class is missing, the key itself is
            // shown.
            return Localize.getString(Class.forName(BUNDLE), key, args, getLocale());
        } catch (ClassNotFoundException e) {
            return key;
        }
    }

    /** @return the name of an asset (its id here) */
    protected String getAssetName(String assetId) {
        // Returns the id unchanged; a page may override it to give a display name.
        return assetId;
    }

    // == request helpers ==

    protected HttpServletRequest getHttpRequest() {
        return getRequestContext().getRequest();
    }

    protected HttpSession getSession() {
        // true creates a session when none exists.
        return getHttpRequest().getSession(true);
    }

    protected Locale getLocale() {
        // The locale is the request's, used for every localized message.
        return getHttpRequest().getLocale();
    }

    /** Prints the request's parameters when debugging. */
    protected void snoopParameters() {
        HttpServletRequest req = getHttpRequest();
        for (Enumeration e = req.getParameterNames(); e.hasMoreElements();) {
            String n = (String) e.nextElement();
            debug("parameter " + n + "=" + req.getParameter(n));
        }
    }

    protected void debug(String message) {
        // Printing depends on isDebuggingOn, so nothing is written otherwise.
        if (isDebuggingOn()) {
            System.out.println(getName() + ": " + message);
        }
    }

    protected void error(String message, String detail) {
        // Errors always print to standard error, whatever the debugging setting.
        System.err.println(getName() + ": " + message + ": " + detail);
    }

    protected void trace(String message, Throwable t) {
        // Needs both debugging on and a throwable; the stack trace goes to standard error.
        if (isDebuggingOn() && t != null) {
            System.err.println(getName() + ": " + message);
            t.printStackTrace();
        }
    }
}
