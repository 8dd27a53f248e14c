/*
 * Stand-in for the web user-interface component library (com.sun.web.ui),
 * which no registry serves. Written from its callers: only the members they
 * use, and what showing them needs.
 */
package com.sun.web.ui.model;

import com.iplanet.jato.model.DefaultModel;
import com.iplanet.jato.view.ContainerView;
import com.iplanet.jato.view.DisplayFieldImpl;
import com.iplanet.jato.view.View;
import com.iplanet.jato.view.html.HREF;
import com.sun.web.ui.view.html.CCButton;
import com.sun.web.ui.view.html.CCCheckBox;
import com.sun.web.ui.view.html.CCImageField;
import com.sun.web.ui.view.html.CCStaticTextField;
import com.sun.web.ui.view.html.CCTextField;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.ServletContext;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * The model of an action table, read from the table's XML:
 * <pre>
 * &lt;table selectionType="multiple"&gt;
 *   &lt;actions&gt;&lt;cc name="Table.Stop.selected" tagclass="...CCButtonTag"&gt;...&lt;/actions&gt;
 *   &lt;column name="Col0" sortname="value0"&gt;
 *     &lt;cc name="value0" tagclass="...CCStaticTextFieldTag"/&gt;
 *   &lt;/column&gt;
 * &lt;/table&gt;
 * </pre>
 * A <code>cc</code> element is a child view: a button, a static text, a
 * link (<code>CCHrefTag</code>, holding the cc of its text), an image, a
 * check box or a text field. Its <code>attribute</code> element
 * <code>defaultValue</code> gives a label. The row values of the cell
 * children are set with <code>setValue</code> in each row; the labels of
 * the columns and action buttons with <code>setActionValue</code>.
 */
public class CCActionTableModel extends DefaultModel implements CCActionTableModelInterface {

    /** The cell children: name to tag class. */
    private final Map cellTags = new LinkedHashMap();
    /** The link children: link name to the name of its text child. */
    private final Map linkText = new HashMap();
    /** The action buttons: name to label. */
    private final Map actions = new LinkedHashMap();
    /** The columns: name to String[] {label, sort name, children...}. */
    private final Map columns = new LinkedHashMap();
    private final Map actionValues = new HashMap();
    private final List selected = new ArrayList();
    private String rowSelectionType = "none";
    private boolean showSelectionIcons = true;
    private boolean showPaginationControls = true;
    private boolean showSortingRow = true;
    private String primarySortName;
    private boolean ascending = true;
    private int page = 1;
    private String advancedFilterChild;
    private int advancedFilterHeight;

    public CCActionTableModel() {
    }

    /** @param xml the table's XML text */
    public CCActionTableModel(String xml) {
        readTable(XmlSpec.parse(xml));
    }

    /** @param path the web application's path of the table's XML */
    public CCActionTableModel(ServletContext context, String path) {
        readTable(XmlSpec.read(context, path));
    }

    private void readTable(Document doc) {
        Element table = doc.getDocumentElement();
        if (table.getAttribute("selectionType").length() > 0) {
            rowSelectionType = table.getAttribute("selectionType");
        }
        NodeList nodes = table.getChildNodes();
        for (int i = 0; i < nodes.getLength(); i++) {
            if (!(nodes.item(i) instanceof Element)) {
                continue;
            }
            Element e = (Element) nodes.item(i);
            if ("actions".equals(e.getTagName())) {
                List ccs = childElements(e, "cc");
                for (Iterator j = ccs.iterator(); j.hasNext();) {
                    Element cc = (Element) j.next();
                    actions.put(cc.getAttribute("name"), defaultValue(cc));
                }
            } else if ("column".equals(e.getTagName())) {
                List names = new ArrayList();
                names.add(e.getAttribute("name"));
                names.add(e.getAttribute("sortname"));
                List ccs = childElements(e, "cc");
                for (Iterator j = ccs.iterator(); j.hasNext();) {
                    names.add(readCell((Element) j.next()));
                }
                columns.put(e.getAttribute("name"), names);
                actionValues.put(e.getAttribute("name"), defaultValue(e));
            }
        }
    }

    private String readCell(Element cc) {
        String name = cc.getAttribute("name");
        String tag = cc.getAttribute("tagclass");
        cellTags.put(name, tag);
        List inner = childElements(cc, "cc");
        for (Iterator j = inner.iterator(); j.hasNext();) {
            String child = readCell((Element) j.next());
            if (tag.indexOf("CCHrefTag") >= 0 && !linkText.containsKey(name)) {
                linkText.put(name, child);
            }
        }
        String label = defaultValue(cc);
        if (label != null) {
            actionValues.put(name, label);
        }
        return name;
    }

    private static List childElements(Element parent, String tag) {
        List list = new ArrayList();
        NodeList nodes = parent.getChildNodes();
        for (int i = 0; i < nodes.getLength(); i++) {
            Node n = nodes.item(i);
            if (n instanceof Element && tag.equals(((Element) n).getTagName())) {
                list.add(n);
            }
        }
        return list;
    }

    private static String defaultValue(Element e) {
        List attrs = childElements(e, "attribute");
        for (Iterator i = attrs.iterator(); i.hasNext();) {
            Element a = (Element) i.next();
            if ("defaultValue".equals(a.getAttribute("name"))) {
                return a.getAttribute("value");
            }
        }
        return null;
    }

    /** Sets the label of a column, an action button or a cell child. */
    public void setActionValue(String name, Object value) {
        actionValues.put(name, value);
    }

    public Object getActionValue(String name) {
        return actionValues.get(name);
    }

    /** @return the names of the action buttons */
    public String[] getActionNames() {
        return (String[]) actions.keySet().toArray(new String[actions.size()]);
    }

    /** @return the names of the columns */
    public String[] getColumnNames() {
        return (String[]) columns.keySet().toArray(new String[columns.size()]);
    }

    /** @return the names of a column's children */
    public String[] getColumnChildren(String column) {
        List names = (List) columns.get(column);
        return (String[]) names.subList(2, names.size()).toArray(new String[names.size() - 2]);
    }

    /** @return the name of a link's text child, or null */
    public String getLinkTextChild(String link) {
        return (String) linkText.get(link);
    }

    /** Registers the action buttons and the cell children in a container. */
    public void registerChildren(ContainerView view) {
        for (Iterator i = actions.keySet().iterator(); i.hasNext();) {
            view.registerChild((String) i.next(), CCButton.class);
        }
        for (Iterator i = cellTags.keySet().iterator(); i.hasNext();) {
            String name = (String) i.next();
            view.registerChild(name, childType((String) cellTags.get(name)));
        }
    }

    private static Class childType(String tag) {
        if (tag.indexOf("CCHrefTag") >= 0) {
            return HREF.class;
        } else if (tag.indexOf("CCButtonTag") >= 0) {
            return CCButton.class;
        } else if (tag.indexOf("CCImageTag") >= 0) {
            return CCImageField.class;
        } else if (tag.indexOf("CCCheckBoxTag") >= 0) {
            return CCCheckBox.class;
        } else if (tag.indexOf("CCTextFieldTag") >= 0) {
            return CCTextField.class;
        }
        return CCStaticTextField.class;
    }

    public boolean isChildSupported(String name) {
        return actions.containsKey(name) || cellTags.containsKey(name);
    }

    /**
     * Makes a child: an action button labelled by its action value, or a
     * cell child bound to this model's value of its name.
     */
    public View createChild(View parent, String name) {
        if (actions.containsKey(name)) {
            Object label = actionValues.containsKey(name) ? actionValues.get(name) : actions.get(name);
            return new CCButton(parent, name, label);
        }
        if (!cellTags.containsKey(name)) {
            throw new IllegalArgumentException("Invalid child name [" + name + "]");
        }
        Class type = childType((String) cellTags.get(name));
        DisplayFieldImpl child;
        if (type == HREF.class) {
            child = new HREF(parent, name, null);
        } else if (type == CCButton.class) {
            child = new CCButton(parent, name, null);
        } else if (type == CCImageField.class) {
            child = new CCImageField(parent, name, null);
        } else if (type == CCCheckBox.class) {
            child = new CCCheckBox(parent, name, "true", "false", false);
        } else if (type == CCTextField.class) {
            child = new CCTextField(parent, name, null);
        } else {
            child = new CCStaticTextField(parent, name, null);
        }
        child.setModel(this, name);
        return child;
    }

    public void clear() {
        super.clear();
        selected.clear();
    }

    public void setRowSelected(boolean isSelected) {
        Integer row = new Integer(getRowIndex());
        selected.remove(row);
        if (isSelected) {
            selected.add(row);
        }
    }

    public boolean isRowSelected() {
        return selected.contains(new Integer(getRowIndex()));
    }

    public boolean isRowSelected(int row) {
        return selected.contains(new Integer(row));
    }

    /** @return the selection kind: multiple, single or none */
    public String getRowSelectionType() {
        return rowSelectionType;
    }

    public void setRowSelectionType(String type) {
        this.rowSelectionType = type;
    }

    public void setShowSelectionIcons(boolean show) {
        this.showSelectionIcons = show;
    }

    public void setShowPaginationControls(boolean show) {
        this.showPaginationControls = show;
    }

    public void setShowSortingRow(boolean show) {
        this.showSortingRow = show;
    }

    public boolean isShowSortingRow() {
        return showSortingRow;
    }

    /** Names the child view that holds the table's advanced filter. */
    public void setAdvancedFilterChild(String name) {
        this.advancedFilterChild = name;
    }

    public String getAdvancedFilterChild() {
        return advancedFilterChild;
    }

    /** Sets the height (in pixels) of the advanced filter's area. */
    public void setAdvancedFilterHeight(int height) {
        this.advancedFilterHeight = height;
    }

    public int getAdvancedFilterHeight() {
        return advancedFilterHeight;
    }

    /** Sets the value (cell name) the rows are sorted by, and the order. */
    public void setPrimarySortName(String name, boolean ascending) {
        this.primarySortName = name;
        this.ascending = ascending;
    }

    /** Sorts the rows by the primary sort name, if one is set. */
    public void sort() {
        if (primarySortName == null) {
            return;
        }
        final String key = primarySortName;
        Collections.sort(getRows(), new Comparator() {
            public int compare(Object a, Object b) {
                String x = String.valueOf(((Map) a).get(key));
                String y = String.valueOf(((Map) b).get(key));
                return ascending ? x.compareTo(y) : y.compareTo(x);
            }
        });
    }

    /** Shows a page of the rows (all rows are on page 1 here). */
    public void setPage(int page) {
        this.page = page;
    }

    public int getPage() {
        return page;
    }
}
