/*
 * Stand-in for the JATO application framework (com.iplanet.jato), which no
 * registry serves. Written from its callers: only the members they use.
 */
package com.iplanet.jato.view;

import com.iplanet.jato.model.Model;
import com.iplanet.jato.model.ModelControlException;
import com.iplanet.jato.view.event.ChildDisplayEvent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

/**
 * A view holding children: each is registered by name and type, and made
 * on first use by <code>createChild</code>.
 */
public class ContainerViewBase extends ViewBase implements ContainerView {

    private final Map childTypes = new HashMap();
    private final List childNames = new ArrayList();
    private final Map children = new HashMap();
    private Model primaryModel;

    public ContainerViewBase(View parent, String name) {
        super(parent, name);
    }

    public void registerChild(String name, Class type) {
        if (!childTypes.containsKey(name)) {
            childNames.add(name);
        }
        childTypes.put(name, type);
    }

    public boolean isChildRegistered(String name) {
        return childTypes.containsKey(name);
    }

    /** @return the names of the registered children, in order */
    public String[] getChildNames() {
        return (String[]) childNames.toArray(new String[childNames.size()]);
    }

    /** Registers the children; subclasses override it. */
    protected void registerChildren() {
    }

    /** Makes a child; subclasses override it. */
    protected View createChild(String name) {
        return null;
    }

    /**
     * @return the child of that name, made on first use
     * @throws IllegalArgumentException if there is none
     */
    public View getChild(String name) {
        View child = (View) children.get(name);
        if (child == null) {
            child = createChild(name);
            if (child == null) {
                throw new IllegalArgumentException("Invalid child name [" + name + "]");
            }
            children.put(name, child);
        }
        return child;
    }

    public Object getDisplayFieldValue(String name) {
        return ((DisplayField) getChild(name)).getValue();
    }

    public void setDisplayFieldValue(String name, Object value) {
        ((DisplayField) getChild(name)).setValue(value);
    }

    public Model getPrimaryModel() {
        return primaryModel;
    }

    public void setPrimaryModel(Model model) {
        this.primaryModel = model;
    }

    /** Hands the request's parameters to every registered child. */
    public void mapRequestParameters(HttpServletRequest request)
        throws ModelControlException {
        for (Iterator i = new ArrayList(childNames).iterator(); i.hasNext();) {
            View child = getChild((String) i.next());
            if (child instanceof ViewBase) {
                ((ViewBase) child).mapRequestParameters(request);
            }
        }
    }

    /** Called before a child is shown; false leaves the child out. */
    public boolean beginChildDisplay(ChildDisplayEvent event) {
        return true;
    }

    /** Called after a child was shown. */
    public void endChildDisplay(ChildDisplayEvent event) {
    }

    /**
     * @return the HTML of a child, between the container's begin and end
     *         child display events; empty if the container leaves it out
     */
    public String displayChild(String name) throws ModelControlException {
        View child = getChild(name);
        ChildDisplayEvent event = new ChildDisplayEvent(this, name);
        if (!beginChildDisplay(event)) {
            return "";
        }
        String html = "";
        if (child instanceof ViewBase) {
            ViewBase view = (ViewBase) child;
            view.beginDisplay(event);
            html = view.toHtml();
            view.endDisplay(event);
        }
        endChildDisplay(event);
        return html;
    }

    /** @return the HTML of every registered child */
    public String toHtml() {
        StringBuffer b = new StringBuffer();
        try {
            String[] names = getChildNames();
            for (int i = 0; i < names.length; i++) {
                b.append(displayChild(names[i])).append('\n');
            }
        } catch (ModelControlException e) {
            throw new IllegalStateException(e.toString());
        }
        return b.toString();
    }
}
