/*
 * Keeps, for the whole program, one facade per CIMOM, keyed by host:port in the order they were
 * added, and saves that set as a text file. load merges the stored entries into the map. search
 * probes the configured addresses and rewrites the whole file when it added any. The getters only
 * read the map. All public methods lock the single instance, so a search waiting on slow CIMOMs
 * holds up readers. Call load before search: otherwise the rewrite would contain only the CIMOMs
 * found by that search.
 */
package com.sun.netstorage.mgmt.esm.logic.device.cim;

import com.sun.jade.util.StoradeEnvironment;
import com.sun.jade.util.log.Report;
import com.sun.netstorage.mgmt.esm.util.system.Configuration;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Iterator;
import java.util.LinkedHashMap;

/**
 * The known CIM object managers, one CimomFacade each. They are kept in the
 * file named by the setting <code>cimom.store</code> (default
 * <code>cimoms</code> in the output folder), one <code>host:port</code> a
 * line. New ones are looked up among the addresses of the setting
 * <code>cimom.addresses</code> (blank separated <code>host[:port]</code>;
 * the port defaults to the setting <code>cimom.port</code>, 5988): each that
 * answers is added and stored.
 */
public class CimomFacadeFactory {

    /**
     * Created on the first getInstance. The private constructor keeps it the only instance.
     */
    private static CimomFacadeFactory instance;

    /**
     * Maps host:port to its CimomFacade. Insertion order is kept, and getCimomFacades and the
     * store file follow it.
     */
    private LinkedHashMap facades = new LinkedHashMap();

    private CimomFacadeFactory() {
    }

    /**
     * @return the factory of this program
     */
    public static synchronized CimomFacadeFactory getInstance() {
        if (instance == null) {
            instance = new CimomFacadeFactory();
        }
        return instance;
    }

    /**
     * Reads the stored CIMOMs.
     */
    public synchronized void load() {
        File file = getStore();
        // With no store yet, as on a first start, the map is left as it is.
        if (!file.exists()) {
            return;
        }
        try {
            BufferedReader in = new BufferedReader(new FileReader(file));
            try {
                String line;
                while ((line = in.readLine()) != null) {
                    line = line.trim();
                    // Duplicate lines collapse in add. A line whose port is not a number throws
                    // NumberFormatException out of load, since only IOException is caught.
                    if (line.length() > 0) {
                        add(line);
                    }
                }
            } finally {
                in.close();
            }
        } catch (IOException e) {
            // A read error stops at the failing line. Entries read before it stay in the map.
            Report.error.log(e, "Unable to read the CIMOM store " + file);
        }
    }

    /**
     * Looks up new CIMOMs among the configured addresses, and stores them.
     */
    public synchronized void search() {
        // Trimming first stops a leading blank from giving an empty first entry. An empty setting
        // still splits into one empty string, which the loop skips.
        String[] addresses = Configuration.getProperty("cimom.addresses", "").trim().split("\\s+");
        boolean added = false;
        for (int i = 0; i < addresses.length; i++) {
            if (addresses[i].length() == 0) {
                continue;
            }
            CimomFacade facade = create(addresses[i]);
            // The key check comes first, so a known CIMOM costs no connection. An unknown one is
            // kept only when isAlive gets an answer.
            if (!facades.containsKey(facade.getKey()) && facade.isAlive()) {
                facades.put(facade.getKey(), facade);
                added = true;
            }
        }
        // The file is rewritten only when this search added something, so an unchanged set leaves
        // it untouched.
        if (added) {
            store();
        }
    }

    /**
     * @return the known CIMOMs
     */
    public synchronized CimomFacade[] getCimomFacades() {
        return (CimomFacade[]) facades.values().toArray(new CimomFacade[facades.size()]);
    }

    /**
     * @param key host:port of a CIMOM
     * @return its facade, or null when the CIMOM is not known
     */
    public synchronized CimomFacade getCimomFacade(String key) {
        return (CimomFacade) facades.get(key);
    }

    private void add(String address) {
        CimomFacade facade = create(address);
        if (!facades.containsKey(facade.getKey())) {
            facades.put(facade.getKey(), facade);
        }
    }

    private static CimomFacade create(String address) {
        // The configured default port applies when there is no colon. For example, "array1" gives
        // array1:5988 and "array1:5989" gives array1:5989. Only the text after the last colon is
        // read as the port.
        int port = Integer.parseInt(Configuration.getProperty("cimom.port", "5988"));
        int colon = address.lastIndexOf(':');
        if (colon > 0) {
            port = Integer.parseInt(address.substring(colon + 1));
            address = address.substring(0, colon);
        }
        return new CimomFacade(address, port);
    }

    private void store() {
        File file = getStore();
        try {
            // A bare file name has no parent. Otherwise the folder is created first so that
            // FileWriter can open the file.
            if (file.getParentFile() != null) {
                file.getParentFile().mkdirs();
            }
            // The file is replaced as a whole from the map, one key per line, in the form load
            // reads back.
            PrintWriter out = new PrintWriter(new FileWriter(file));
            try {
                for (Iterator i = facades.keySet().iterator(); i.hasNext(); ) {
                    out.println(i.next());
                }
            } finally {
                out.close();
            }
        } catch (IOException e) {
            Report.error.log(e, "Unable to write the CIMOM store " + file);
        }
    }

    private static File getStore() {
        return new File(Configuration.getProperty("cimom.store",
            StoradeEnvironment.getOutputDirName() + File.separator + "cimoms"));
    }
}
