/*
 * Builds an element's view from the device's latest report. getView reads the report from the MF's
 * device store, parses it into beans and picks the first bean that stands for the element. It then
 * turns each of that bean's properties into two ViewItems, and an Asset view also gets port WWN
 * and type items. Only the MF is kept between calls, so each call reads and parses the report
 * again.
 */
package com.sun.jade.logic.view;

import com.sun.jade.cim.util.CIMBeanBase;
import com.sun.jade.cim.util.ReferenceForMSE;
import com.sun.jade.device.util.DeviceReport;
import com.sun.jade.logic.domain.DomainConstants;
import com.sun.jade.logic.mf.AbstractMF;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

/**
 * The view helper of a device MF. A view of an element holds every
 * property of the element's bean in the device's last report; the view
 * type does not narrow it.
 */
public class ViewHelperImpl implements ViewHelper {

    private AbstractMF mf;

    public ViewHelperImpl(AbstractMF mf) {
        this.mf = mf;
    }

    public String getHelperName() {
        return ViewHelper.class.getName();
    }

    public ViewItem[] getView(ReferenceForMSE mse, String viewType) {
        // A missing device store and a missing report both give null, the same answer as an
        // unknown element.
        String report = mf.getDeviceStore() == null ? null
            : mf.getDeviceStore().getReport();
        if (report == null) {
            return null;
        }
        Iterator beans = new DeviceReport(report).toBeans().iterator();
        boolean first = true;
        while (beans.hasNext()) {
            Object bean = beans.next();
            // A null element accepts only the report's first bean. Otherwise matches decides, and
            // it is told whether this is the first bean so that a system reference can match only
            // the report's top bean.
            if (bean instanceof CIMBeanBase && (mse == null
                ? first : matches((CIMBeanBase) bean, mse, first))) {
                ArrayList items = new ArrayList();
                Iterator i = ((CIMBeanBase) bean).getProperties().entrySet().iterator();
                while (i.hasNext()) {
                    Map.Entry e = (Map.Entry) i.next();
                    // The plain property name comes first; the next item repeats the same value
                    // under the class-qualified name, e.g. Name and CIM_X.Name.
                    items.add(new ViewItem((String) e.getKey(), e.getValue()));
                    // also as <CIM class>.<property>, the names the domain objects read
                    items.add(new ViewItem(((CIMBeanBase) bean).getCIMClassName() + "."
                        + e.getKey(), e.getValue()));
                }
                // Only the Asset view gets the extra port items; any other view type, null
                // included, returns the plain property list.
                if ("Asset".equals(viewType)) {
                    addPortItems((CIMBeanBase) bean, items);
                }
                return (ViewItem[]) items.toArray(new ViewItem[items.size()]);
            }
            // After the first bean a null element can no longer match, so for it the loop runs out
            // and returns null.
            first = false;
        }
        // Reached when no bean matched the element.
        return null;
    }

    /**
     * A system is the report's top bean of that name; a device the bean of
     * that DeviceID in that system.
     */
    /**
     * The asset view of a fibre port also names the port's WWN and type under the keys
     * that the domain model reads (DomainConstants): the WWN is the port's PortWWN or
     * PermanentAddress, else its DeviceID or Name when that is a WWN.
     */
    private static void addPortItems(CIMBeanBase bean, ArrayList items) {
        String cimClass = bean.getCIMClassName();
        // Only beans whose CIM class name ends in FibrePort get port items; other beans, and a
        // bean with no class name, add nothing.
        if (cimClass == null || !cimClass.endsWith("FibrePort")) {
            return;
        }
        // The keys are tried in this order and the first one holding a WWN wins, so PortWWN is
        // used even when PermanentAddress is also set.
        String[] keys = {"PortWWN", "PermanentAddress", "DeviceID", "Name"};
        for (int k = 0; k < keys.length; k++) {
            Object value = bean.getProperty(keys[k]);
            // Colons are dropped before the test, e.g. 20:00:00:e0:8b:01:02:03 becomes
            // 200000e08b010203, which passes and is stored as 200000E08B010203. A missing property
            // becomes the empty string and fails.
            String wwn = (value == null) ? "" : value.toString().replaceAll(":", "");
            if (wwn.matches("[0-9a-fA-F]{16}")) {
                items.add(new ViewItem(DomainConstants.PORT_WWN, wwn.toUpperCase()));
                break;
            }
        }
        // PortType is preferred and CurrentPortType is used only without it; when both are absent
        // no type item is added.
        Object type = bean.getProperty("PortType");
        if (type == null) {
            type = bean.getProperty("CurrentPortType");
        }
        if (type != null) {
            items.add(new ViewItem(DomainConstants.PORT_TYPE, type));
        }
    }

    private static boolean matches(CIMBeanBase bean, ReferenceForMSE mse,
        boolean top) {
        // The reference names the system itself when its class is the system class and its key is
        // the system name. Then only the top bean whose Name equals that system name matches.
        if (mse.getClassName().equals(mse.getSystemClassName())
            && mse.getKeyValue().equals(mse.getSystemName())) {
            return top && mse.getSystemName().equals(bean.getProperty("Name"));
        }
        // Any other element matches a bean whose DeviceID equals the reference's key and whose
        // SystemName equals its system name, wherever that bean stands in the report.
        return mse.getKeyValue().equals(bean.getProperty("DeviceID"))
            && mse.getSystemName().equals(bean.getProperty("SystemName"));
    }
}
