/*
 * Makes a drop-down menu child whose options come from the given map, the label from each key and
 * the value from each entry's value. Picking one moves the browser to the page anchor named by
 * that value.
 */
package com.sun.netstorage.mgmt.esm.ui.common;

import com.iplanet.jato.view.View;
import com.iplanet.jato.view.ViewBean;
import com.iplanet.jato.view.html.Option;
import com.iplanet.jato.view.html.OptionList;
import com.sun.web.ui.view.html.CCDropDownMenu;

import java.util.Iterator;
import java.util.Map;

/**
 * Makes a page's "jump to" menu: its options are the map's labels (keys)
 * and the sections of the page they jump to (values).
 */
public class JumpToListener extends AbstractViewInitListener {

    private final Map sections;

    public JumpToListener(Map sections) {
        this.sections = sections;
    }

    protected final Class getViewClass() {
        return CCDropDownMenu.class;
    }

    protected final View getViewInstance(ViewBean viewBean) {
        CCDropDownMenu menu = new CCDropDownMenu(viewBean, name, null);
        OptionList options = new OptionList();
        // Options follow the map's iteration order, so a LinkedHashMap keeps the given order.
        for (Iterator i = sections.entrySet().iterator(); i.hasNext();) {
            Map.Entry e = (Map.Entry) i.next();
            options.add(new Option(String.valueOf(e.getKey()), String.valueOf(e.getValue())));
        }
        menu.setOptions(options);
        // The script ignores an empty value, so choosing such an option does not move the page.
        menu.setExtraHtml("onChange=\"if (this.value) window.location.hash=this.value;\"");
        return menu;
    }
}
