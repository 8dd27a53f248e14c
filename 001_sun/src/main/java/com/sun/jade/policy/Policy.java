/*
 * Runs the configured filter actions when a stored bean differs from the one a device now reports.
 * getActions collects lookup names from the bean's CIM object path and its Java class chain, reads
 * each name's comma-separated action classes from a properties table, and removes repeats.
 * evalFilters then creates each action by reflection and runs it with a fresh FilterActionInfo.
 * The table is read once, lazily and under a lock, and shared by every caller.
 */
package com.sun.jade.policy;

import com.sun.jade.cim.util.CIMBean;
import com.sun.jade.logic.mf.MF;
import com.sun.jade.util.log.Report;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.StringTokenizer;

/**
 * The policy table: the filter actions run on a changed bean of a device's report, per bean
 * class. The table is the file <code>com/sun/jade/policy/policy.properties</code>; each line
 * names a CIM class (a bean's class name, for example <code>StorAdeSwitch_FibrePort</code>, or
 * the name of a bean class it extends, for example <code>CIM_LogicalDevice</code>) and the
 * FilterAction classes for it, separated by commas.
 */
public class Policy {

    /** The table's file. */
    public static final String TABLE = "com/sun/jade/policy/policy.properties";

    /**
     * Loaded on first use and kept for the life of the class, so later edits to the file are not
     * seen.
     */
    private static Properties table;

    /**
     * Runs the actions the table names for a changed bean. A new bean (no former copy) or a
     * bean gone is not a change. A failing action is logged.
     *
     * @param device   the device that reported the bean
     * @param origBean the bean as it was stored
     * @param obs      the bean as the device reports it now
     */
    public static void evalFilters(MF device, CIMBean origBean, CIMBean obs) {
        // Actions compare both copies, so a new bean or a vanished bean runs nothing.
        if (origBean == null || obs == null) {
            return;
        }
        // Action names come back in lookup order without repeats.
        List actions = getActions(obs);
        for (int i = 0; i < actions.size(); i++) {
            String name = (String) actions.get(i);
            try {
                // Each run creates a fresh action by reflection, so the class needs an accessible
                // no-argument constructor. A missing class, or one that is not a FilterAction,
                // fails here and is caught below.
                FilterAction action = (FilterAction) Class.forName(name).newInstance();
                action.doAction(origBean, obs, new FilterActionInfo(device));
            } catch (Exception e) {
                // Catching every Exception lets the remaining actions still run after one fails.
                Report.error.log(e, "Filter action " + name + " failed on " + obs);
            }
        }
    }

    /**
     * @return the names of the actions for the bean's CIM class and the bean classes it
     *         extends, each once
     */
    static List getActions(CIMBean bean) {
        List names = new ArrayList();
        // Lookup starts with the class name in the bean's CIM object path, then the simple names
        // of its Java class chain up to Object.
        names.add(bean.getCIMObjectPath().getObjectName());
        for (Class c = bean.getClass(); c != null; c = c.getSuperclass()) {
            // The package is stripped, e.g. com.sun.jade.cim.bean.CIM_LogicalDevice becomes
            // CIM_LogicalDevice.
            String name = c.getName().substring(c.getName().lastIndexOf('.') + 1);
            if (!names.contains(name)) {
                names.add(name);
            }
        }
        Properties t = getTable();
        List actions = new ArrayList();
        for (int i = 0; i < names.size(); i++) {
            String value = t.getProperty((String) names.get(i));
            if (value != null) {
                // Commas and spaces both separate names, so a value of a.A, b.B yields a.A and
                // b.B.
                for (StringTokenizer st = new StringTokenizer(value, ", "); st.hasMoreTokens();) {
                    String action = st.nextToken();
                    // An action listed for both a class and its superclass runs once, at the place
                    // it was first met.
                    if (!actions.contains(action)) {
                        actions.add(action);
                    }
                }
            }
        }
        return actions;
    }

    private static synchronized Properties getTable() {
        if (table == null) {
            table = new Properties();
            try {
                // Read from the class path; when the file is missing the table stays empty and no
                // action ever runs.
                InputStream in = Policy.class.getClassLoader().getResourceAsStream(TABLE);
                if (in != null) {
                    table.load(in);
                    in.close();
                }
            } catch (Exception e) {
                // After a read error the table object is kept as it is and is not read again.
                Report.error.log(e, "Can't read the policy table " + TABLE);
            }
        }
        return table;
    }
}
