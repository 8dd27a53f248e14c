/*
 * Builds a CCDropDownMenu whose options come from an insertion-ordered map keyed by option name.
 * getViewInstance creates the menu and remembers it, so repopulateOptions can later replace its
 * options from the same map. When nothing is selected, the menu shows the caller's label if one
 * was given, otherwise the placeholder key "actions.placeholder" when usePlaceHolder is set.
 */
package com.sun.netstorage.mgmt.esm.ui.common;

import com.iplanet.jato.view.View;
import com.iplanet.jato.view.ViewBean;
import com.iplanet.jato.view.html.Option;
import com.iplanet.jato.view.html.OptionList;
import com.sun.web.ui.view.html.CCDropDownMenu;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public class DropDownMenuListener extends AbstractViewInitListener {

    /**
     * Keys and values must both be Strings. Each entry becomes one Option, with the key as its
     * first argument and the value as its second.
     */
    private Map menuItems;
    private String selectedItem;
    private String noneSelectedLabel;
    private CCDropDownMenu child;
    private boolean usePlaceHolder;

    public DropDownMenuListener(LinkedHashMap menuItems) {
        // The one-argument form turns the placeholder label on.
        this(menuItems, true);
    }

    public DropDownMenuListener(LinkedHashMap menuItems, String selectedItem,
                                String noneSelectedLabel) {
        // No placeholder is used here; the supplied noneSelectedLabel takes its place when it is
        // non-null.
        this(menuItems, false);
        this.selectedItem = selectedItem;
        this.noneSelectedLabel = noneSelectedLabel;
    }

    public DropDownMenuListener(LinkedHashMap menuItems,
                                boolean usePlaceHolder) {

        this.menuItems = menuItems;
        this.usePlaceHolder = usePlaceHolder;
    }

    /**
     * Only affects menus built afterwards, since the selection is passed to the CCDropDownMenu
     * constructor in getViewInstance and repopulateOptions does not use it.
     */
    public void setSelectedItem(String selectedItem, String noneSelectedLabel) {
        this.selectedItem = selectedItem;
        this.noneSelectedLabel = noneSelectedLabel;
    }

    public void repopulateOptions() {
        // Does nothing until getViewInstance has created the menu, or when no map is set.
        if (child == null || menuItems == null) {
            return;
        }

        int itemNum = 0;
        String optionName;
        String optionValue;
        OptionList pageComboOptions = new OptionList();
        Iterator i = menuItems.keySet().iterator();
        while (i.hasNext()) {
            optionName = (String) i.next();
            optionValue = (String) menuItems.get(optionName);
            pageComboOptions.add(itemNum++,
                             new Option(optionName, optionValue));
        }
        child.setOptions(pageComboOptions);
    }

    protected final Class getViewClass() {
       return (ccDropDownMenuClass == null
            ? (ccDropDownMenuClass =
                    classForName("com.sun.web.ui.view.html.CCDropDownMenu")) :
                ccDropDownMenuClass);
    }


    // Gets the drop-down menu instance.
    protected final View getViewInstance(ViewBean viewBean) {

        child = new CCDropDownMenu(viewBean, name, selectedItem);

        int itemNum = 0;
        String optionName;
        String optionValue;
        OptionList pageComboOptions = new OptionList();
        Option option = null;
        Iterator i = menuItems.keySet().iterator();
        while (i.hasNext()) {
            optionName = (String) i.next();
            optionValue = (String) menuItems.get(optionName);
            option = new Option(optionName, optionValue);
            pageComboOptions.add(itemNum++, option);
        }
        child.setOptions(pageComboOptions);

        if (noneSelectedLabel != null) {
            child.setLabelForNoneSelected(noneSelectedLabel);
        } else if (usePlaceHolder) {
            child.setLabelForNoneSelected("actions.placeholder");
        }

        return child;
    }

    //--------------------------------------------------------------------------

    static Class ccDropDownMenuClass;

    static Class classForName(String className)
    {
        try
        {
            return Class.forName(className);
        }
        catch (ClassNotFoundException e)
        {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

}
