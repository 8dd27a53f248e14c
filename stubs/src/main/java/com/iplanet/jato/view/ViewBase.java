/*
 * Stand-in for the JATO application framework (com.iplanet.jato), which no
 * registry serves. Written from its callers: only the members they use.
 */
package com.iplanet.jato.view;

import com.iplanet.jato.model.ModelControlException;
import com.iplanet.jato.view.event.DisplayEvent;

import javax.servlet.http.HttpServletRequest;

/**
 * Base of every view: its name and parent, the request parameters it takes
 * and the HTML it shows (<code>toHtml</code>, written by the page's tags).
 */
public class ViewBase implements View {

    private View parent;
    private String name;

    public ViewBase(View parent, String name) {
        this.parent = parent;
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public View getParent() {
        return parent;
    }

    public String getQualifiedName() {
        if (parent == null) {
            return name;
        }
        return parent.getQualifiedName() + "." + name;
    }

    /** @return the page this view belongs to */
    public ViewBean getParentViewBean() {
        View v = this;
        while (v != null && !(v instanceof ViewBean)) {
            v = v.getParent();
        }
        return (ViewBean) v;
    }

    /** Takes this view's values from the request's parameters. */
    public void mapRequestParameters(HttpServletRequest request)
        throws ModelControlException {
    }

    /** Called before the view is shown. */
    public void beginDisplay(DisplayEvent event) throws ModelControlException {
    }

    /** Called after the view was shown. */
    public void endDisplay(DisplayEvent event) {
    }

    /** @return the view's HTML */
    public String toHtml() {
        return "";
    }

    /** @return text with the HTML special characters escaped */
    public static String escape(Object text) {
        if (text == null) {
            return "";
        }
        String s = text.toString();
        StringBuffer b = new StringBuffer(s.length());
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            switch (c) {
            case '<': b.append("&lt;"); break;
            case '>': b.append("&gt;"); break;
            case '&': b.append("&amp;"); break;
            case '"': b.append("&quot;"); break;
            default: b.append(c);
            }
        }
        return b.toString();
    }
}
