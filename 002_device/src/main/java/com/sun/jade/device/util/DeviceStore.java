/*
 * Acts as a BeanHandler for the report parser and keeps two maps of beans, keyed by object path
 * text. start moves the last report's map to previous and opens a new one, handleBean fills the
 * new map, and find and getUnusedBeans compare against previous. It also writes each report to a
 * file per type and name under the output folder and reads the report back through ReportHandler.
 * The map methods share the instance lock; the file methods do not.
 */
package com.sun.jade.device.util;

import com.sun.jade.cim.util.CIMBean;
import com.sun.jade.logic.mf.AbstractMF;
import com.sun.jade.util.StoradeEnvironment;
import com.sun.jade.util.log.Report;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;

/**
 * The state a device MF keeps between two reports: the beans of the
 * report parsed last and of the one before it (as a bean handler of the
 * report parser), and the last report itself, cached in the file
 * <code>&lt;output dir&gt;/device/&lt;type&gt;/&lt;name&gt;</code> that
 * ReportHandler.getCachedReport reads.
 */
public class DeviceStore implements BeanHandler {

    private AbstractMF mf;
    private HashMap previous;
    private HashMap current;

    public DeviceStore(AbstractMF mf) {
        this.mf = mf;
    }

    public synchronized void start() {
        // On the first parse current is still null, so previous stays null and isParsed stays
        // false until the second start.
        previous = current;
        current = new LinkedHashMap();
    }

    public synchronized void handleBean(CIMBean beanParent, CIMBean bean,
        CIMBean formerAssociatedBean) {
        if (bean != null) {
            // A bean whose object path was already seen replaces the earlier bean, and the
            // LinkedHashMap keeps the earlier bean's position.
            current.put(bean.getCIMObjectPath().toString(), bean);
        }
    }

    public void endBean(CIMBean bean) {
    }

    public void end() {
    }

    /**
     * @return true once two reports were parsed, so that the beans of the
     *         last can be compared with those of the one before
     */
    public synchronized boolean isParsed() {
        return previous != null;
    }

    /**
     * @return the bean of the report before the last with the same object
     *         path, or null
     */
    public synchronized CIMBean find(CIMBean bean) {
        if (previous == null || bean == null) {
            return null;
        }
        // Looks in previous, not current, so during a parse a new bean is matched with its
        // counterpart from the report before.
        return (CIMBean) previous.get(bean.getCIMObjectPath().toString());
    }

    /**
     * @return the beans of the report before the last that the last report
     *         no longer holds
     */
    public synchronized Collection getUnusedBeans() {
        ArrayList unused = new ArrayList();
        if (previous == null) {
            return unused;
        }
        for (Iterator i = previous.keySet().iterator(); i.hasNext(); ) {
            Object key = i.next();
            // If previous holds the paths A, B and C and current holds A and C, only B's bean is
            // returned. The beans come in the order of previous.
            if (current == null || !current.containsKey(key)) {
                unused.add(previous.get(key));
            }
        }
        return unused;
    }

    /**
     * @return the cached last report of the device, or null (also while the device has no name
     *         yet, as a facade that learns its name from the device)
     */
    public String getReport() {
        String name = mf.getName();
        return name == null ? null : ReportHandler.getCachedReport(name, getType());
    }

    /**
     * Caches a report of the device; errors are logged.
     */
    public void saveReport(String report) {
        File dir = new File(StoradeEnvironment.getOutputDirName() + File.separator
            + "device" + File.separator + getType());
        dir.mkdirs();
        Writer w = null;
        try {
            if (mf.getName() == null) {
                // Throwing into the catch makes a device with no name log the failure and write
                // nothing. The folder is still made first.
                throw new IOException("The device has no name yet");
            }
            // FileWriter replaces the device's earlier cached report.
            w = new FileWriter(new File(dir, mf.getName()));
            w.write(report);
        } catch (IOException e) {
            Report.error.log(e, "Unable to cache the report of " + mf.getName());
        } finally {
            try {
                if (w != null) {
                    w.close();
                }
            } catch (IOException e) {
                Report.error.log(e, "Unable to cache the report of " + mf.getName());
            }
        }
    }

    private String getType() {
        return mf.getProperties().getProperty("type");
    }
}
