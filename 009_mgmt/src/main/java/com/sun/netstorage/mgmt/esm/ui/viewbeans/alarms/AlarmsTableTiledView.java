package com.sun.netstorage.mgmt.esm.ui.viewbeans.alarms;

import com.iplanet.jato.view.RequestHandlingTiledViewBase;
import com.iplanet.jato.view.View;
import com.iplanet.jato.view.event.ChildDisplayEvent;
import com.iplanet.jato.view.event.RequestInvocationEvent;
import com.iplanet.jato.view.html.HREF;
import com.sun.web.ui.model.CCActionTableModel;

import java.io.IOException;
import java.net.URLEncoder;

/**
 *
 *  AlarmsTableTiledView.java
 *
 *  The class AlarmTableTiledView is essentially a RequestHandlingTiledViewBase
 *  which works in conjunction with the AlarmTableModle to create a tiled view
 *  of alarms.
 *
 */

public class AlarmsTableTiledView extends RequestHandlingTiledViewBase {

    // Child name for Alarm Details
    public static final String CHILD_ALARMDETAILS_HREF = "AlarmDetailsHREF";

    // Table model associated with the report
    private CCActionTableModel model = null;

    // Hyperink to Alarm Detail page
    private HREF alarmDetailsHREF = null;

    // sccs id
    public static final String sccs_id =
            "@(#)AlarmsTableTiledView.java 1.3     03/08/20 SMI";

    /**
     * Creates a new instance of AlarmTableTiledView.
     *
     * @param parent The fake parent of this child
     * @param model the model associated with the table
     * @param name the name of the child
     */
    public AlarmsTableTiledView(View parent,
                                    CCActionTableModel model,
                                    String name) {

        super(parent, name);
        // The model must be assigned before registerChildren, which delegates to it; calling it
        // first would dereference a null model.
        this.model = model;
        registerChildren();
        setPrimaryModel(model);
    }

    /**
     * Register all the components of this repeated region.
     *
     */
    protected void registerChildren() {
        // The set of child names is defined by the table model, not by this view.
        model.registerChildren(this);
    }

    /**
     * Physical creation of the children.
     *
     * @param name Name of the children
     * @return child View
     */
    protected View createChild(String name) {
        // Names the model does not support are rejected with an exception instead of returning
        // null.
        if (model.isChildSupported(name)) {
            // Keep a reference to the details link for later decoration
            if (CHILD_ALARMDETAILS_HREF.equals(name)) {
                // Kept in a field so beginChildDisplay can set its title attribute.
                alarmDetailsHREF = (HREF)model.createChild(this, name);
                return alarmDetailsHREF;
            } else {
                return model.createChild(this, name);
            }
        } else {
            throw new IllegalArgumentException(
                "Invalid child name [" + name + "]");
        }
    }

    /**
     * Begin display of the child.
     *
     * @param event the child display event
     * @return true
     */
    public boolean beginChildDisplay(ChildDisplayEvent event) {
        super.endDisplay(event);

        // The field stays null until createChild has built the details link, so the title is only
        // set after that.
        if (CHILD_ALARMDETAILS_HREF.equals(event.getChildName())
            && alarmDetailsHREF != null) {
            // The title text is read from the model's topicToolTipStr value at the moment this
            // child is displayed.
            alarmDetailsHREF.setExtraHtml(" title=\"" +
                model.getValue("topicToolTipStr") +
                "\"");
        }

        // Returning true lets the child be rendered.
        return true;
    }


    /**
     *
     * Alarm Details Request Handling Method.
     *
     * @param event Request Invocation Event
     */
    public void handleAlarmDetailsHREFRequest(RequestInvocationEvent event) {
        // The link's display value is the alarm ID. It is URL-encoded because it goes into the
        // query string.
        String alarmID = (String)getDisplayFieldValue(CHILD_ALARMDETAILS_HREF);
        String url = "/esm/alarms/AlarmDetails?esm.action=" +
            URLEncoder.encode(alarmID);

        try {
            event.getRequestContext().getResponse().sendRedirect(url);
        } catch (IOException ioe) {
            // A failed redirect is only printed, and the handler returns normally.
            ioe.printStackTrace();
        }
    }
}
