/*
 * Stand-in for the web user-interface component library (com.sun.web.ui),
 * which no registry serves. Written from its callers: only the members they
 * use, and what showing them needs.
 */
package com.sun.web.ui.view.table;

import com.iplanet.jato.model.ModelControlException;
import com.iplanet.jato.view.ContainerView;
import com.iplanet.jato.view.ContainerViewBase;
import com.iplanet.jato.view.DisplayFieldImpl;
import com.iplanet.jato.view.View;
import com.iplanet.jato.view.ViewBase;
import com.iplanet.jato.view.event.DisplayEvent;
import com.iplanet.jato.view.html.HREF;
import com.sun.web.ui.common.CCI18N;
import com.sun.web.ui.model.CCActionTableModel;

/**
 * An action table: its action buttons, a header of column labels and one
 * line per row of its model, with a check box (multiple selection) or a
 * radio button (single selection) named
 * <code>&lt;table&gt;.SelectionCheckbox&lt;row&gt;</code> or
 * <code>&lt;table&gt;.SelectionRadiobutton</code>. The children of the
 * buttons and cells are those its parent registered from the model, else
 * its own.
 */
public class CCActionTable extends ContainerViewBase {

    private final CCActionTableModel model;

    public CCActionTable(ContainerView parent, CCActionTableModel model, String name) {
        super(parent, name);
        this.model = model;
        setPrimaryModel(model);
    }

    public com.iplanet.jato.model.Model getModel() {
        return model;
    }

    protected View createChild(String name) {
        return model.isChildSupported(name) ? model.createChild(this, name) : null;
    }

    private ViewBase childView(String name) {
        View parent = getParent();
        if (parent instanceof ContainerView && ((ContainerView) parent).isChildRegistered(name)) {
            return (ViewBase) ((ContainerView) parent).getChild(name);
        }
        return (ViewBase) getChild(name);
    }

    public void beginDisplay(DisplayEvent event) throws ModelControlException {
    }

    public String toHtml() {
        String table = getQualifiedName();
        String type = model.getRowSelectionType();
        StringBuffer b = new StringBuffer();
        b.append("<table class=\"actiontable\" id=\"").append(escape(table)).append("\">\n");
        String[] actions = model.getActionNames();
        String[] columns = model.getColumnNames();
        int span = columns.length + 1;
        if (actions.length > 0) {
            b.append("<tr><td colspan=\"").append(span).append("\">");
            for (int i = 0; i < actions.length; i++) {
                b.append(childView(actions[i]).toHtml()).append(' ');
            }
            b.append("</td></tr>\n");
        }
        b.append("<tr><th></th>");
        for (int i = 0; i < columns.length; i++) {
            Object label = model.getActionValue(columns[i]);
            b.append("<th>").append(escape(CCI18N.getMessage(label == null ? "" : label.toString())))
                .append("</th>");
        }
        b.append("</tr>\n");
        int rows = model.getNumRows();
        for (int r = 0; r < rows; r++) {
            model.setRowIndex(r);
            b.append("<tr><td>");
            if ("multiple".equals(type)) {
                b.append("<input type=\"checkbox\" name=\"").append(escape(table))
                    .append(".SelectionCheckbox").append(r).append("\" value=\"true\"")
                    .append(model.isRowSelected() ? " checked=\"checked\"" : "").append(" />");
            } else if ("single".equals(type)) {
                b.append("<input type=\"radio\" name=\"").append(escape(table))
                    .append(".SelectionRadiobutton\" value=\"").append(r).append('"')
                    .append(model.isRowSelected() ? " checked=\"checked\"" : "").append(" />");
            }
            b.append("</td>");
            for (int c = 0; c < columns.length; c++) {
                b.append("<td>");
                String[] cells = model.getColumnChildren(columns[c]);
                for (int k = 0; k < cells.length; k++) {
                    ViewBase cell = childView(cells[k]);
                    if (cell instanceof DisplayFieldImpl) {
                        // a page's tables may name their cells alike: each shows its own rows
                        ((DisplayFieldImpl) cell).setModel(model, cells[k]);
                    }
                    String text = model.getLinkTextChild(cells[k]);
                    if (cell instanceof HREF && text != null) {
                        Object label = model.getValue(text);
                        ((HREF) cell).setLabel(label == null ? null : label.toString());
                    }
                    b.append(cell.toHtml());
                }
                b.append("</td>");
            }
            b.append("</tr>\n");
        }
        return b.append("</table>").toString();
    }
}
