package com.sun.netstorage.mgmt.esm.ui.viewbeans.reports;

import com.sun.netstorage.mgmt.esm.ui.common.StaticTextInitListener;
import com.sun.netstorage.mgmt.esm.ui.common.UIMastHeadViewBeanBase;

import java.util.HashMap;
import java.util.Map;

/**
 * Page under the masthead base class that shows one static text child.
 */
public final class TemplateGreetingsViewBean extends
        UIMastHeadViewBeanBase {
    /*
     * JATO URL of view
     */
    public static final String DEFAULT_DISPLAY_URL = 
        "/jsp/reports/TemplateGreetings.jsp";
    
    /**
     * public static final String page name
     */
    public static final String PAGE_NAME = "TemplateGreetings";
    
    /**
     * message
     */
    public static final String CHILD_MESSAGE = "message";
    
    /**
     * <code>sccs_id</code>
     */
    static final String sccs_id = 
        "@(#)TemplateGreetingsViewBean.java 1.2     03/09/22 SMI";
    
    /**
     * Constructor for creating a TemplateGreetingsViewBean.
     */
    public TemplateGreetingsViewBean() {
        super(PAGE_NAME, DEFAULT_DISPLAY_URL);
    }
    
    /**
     * @return a list of listener objects which are created when they are 
     * called.
     */
    protected final Map getListeners() {
        // The only child is CHILD_MESSAGE ("message"), filled from the key
        // "TemplateGreetings.message".
        Map listeners = new HashMap();
        
        // having one static text component
        listeners.put(CHILD_MESSAGE,
                new StaticTextInitListener(
                        "TemplateGreetings.message"));
        
        return listeners;
    }
}
