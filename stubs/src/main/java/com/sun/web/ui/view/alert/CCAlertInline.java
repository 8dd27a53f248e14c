/*
 * Stand-in for the web user-interface component library (com.sun.web.ui),
 * which no registry serves. Written from its callers: only the members they
 * use, and what showing them needs.
 */
package com.sun.web.ui.view.alert;

import com.iplanet.jato.view.DisplayFieldImpl;
import com.iplanet.jato.view.View;
import com.sun.web.ui.common.CCI18N;

/**
 * A message box on a page: its value is its type (info, warning, error),
 * its summary and detail are localized keys. Nothing is shown without a
 * summary.
 */
public class CCAlertInline extends DisplayFieldImpl {

    private String summary;
    private String detail;

    public CCAlertInline(View parent, String name, Object value) {
        super(parent, name, value);
    }

    public void setSummary(String key) {
        setSummary(key, null);
    }

    public void setSummary(String key, String[] args) {
        summary = CCI18N.getMessage(key, args);
    }

    public void setDetail(String key) {
        setDetail(key, null);
    }

    public void setDetail(String key, String[] args) {
        detail = CCI18N.getMessage(key, args);
    }

    public String getSummary() {
        return summary;
    }

    public String getDetail() {
        return detail;
    }

    /** Ignores request values: an alert is only shown. */
    public void mapRequestParameters(javax.servlet.http.HttpServletRequest request) {
    }

    public String toHtml() {
        if (summary == null) {
            return "";
        }
        return "<div class=\"alert-" + escape(getValue()) + "\" id=\"" + escape(getQualifiedName())
            + "\"><b>" + escape(summary) + "</b>" + (detail == null ? "" : " " + escape(detail))
            + "</div>";
    }
}
