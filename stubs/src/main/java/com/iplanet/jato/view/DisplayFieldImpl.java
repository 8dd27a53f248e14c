/*
 * Stand-in for the JATO application framework (com.iplanet.jato), which no
 * registry serves. Written from its callers: only the members they use.
 */
package com.iplanet.jato.view;

import com.iplanet.jato.model.Model;
import com.iplanet.jato.model.ModelControlException;

import javax.servlet.http.HttpServletRequest;

/**
 * A display field: its value is its own, or, when it is bound to a model,
 * the model's value of the field's bound name in the model's current row.
 */
public class DisplayFieldImpl extends ViewBase implements DisplayField {

    private Object value;
    private Model model;
    private String boundName;
    private String extraHtml;

    public DisplayFieldImpl(View parent, String name, Object value) {
        super(parent, name);
        this.value = value;
    }

    /** Binds the field to a model's value. */
    public void setModel(Model model, String boundName) {
        this.model = model;
        this.boundName = boundName;
    }

    public Object getValue() {
        return model != null ? model.getValue(boundName) : value;
    }

    public void setValue(Object value) {
        if (model != null) {
            model.setValue(boundName, value);
        } else {
            this.value = value;
        }
    }

    public String getExtraHtml() {
        return extraHtml;
    }

    public void setExtraHtml(String extraHtml) {
        this.extraHtml = extraHtml;
    }

    /** Takes the field's value from the parameter of its qualified name, if sent. */
    public void mapRequestParameters(HttpServletRequest request)
        throws ModelControlException {
        String v = request.getParameter(getQualifiedName());
        if (v != null) {
            setValue(v);
        }
    }

    /** @return the extra HTML, with a blank before it, or nothing */
    protected String extra() {
        return extraHtml == null ? "" : " " + extraHtml;
    }

    public String toHtml() {
        return escape(getValue());
    }
}
