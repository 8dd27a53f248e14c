/*
 * Stand-in for the JATO application framework (com.iplanet.jato), which no
 * registry serves. Written from its callers: only the members they use.
 */
package com.iplanet.jato.view.html;

import com.iplanet.jato.view.CommandField;
import com.iplanet.jato.view.DisplayFieldImpl;
import com.iplanet.jato.view.View;
import com.iplanet.jato.view.ViewBean;

import java.net.URLEncoder;

/**
 * A link back to its page: pressing it sends the link's value as the
 * parameter of the link's qualified name.
 */
public class HREF extends DisplayFieldImpl implements CommandField {

    private String label;

    public HREF(View parent, String name, Object value) {
        super(parent, name, value);
    }

    /** Sets the text of the link (its value if not set). */
    public void setLabel(String label) {
        this.label = label;
    }

    public String toHtml() {
        ViewBean page = getParentViewBean();
        Object v = getValue();
        String href;
        try {
            href = (page == null ? "" : page.getName()) + "?"
                + URLEncoder.encode(getQualifiedName(), "UTF-8") + "="
                + URLEncoder.encode(v == null ? "" : v.toString(), "UTF-8");
        } catch (java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e.toString());
        }
        return "<a href=\"" + escape(href) + "\"" + extra() + ">"
            + escape(label != null ? label : v) + "</a>";
    }
}
