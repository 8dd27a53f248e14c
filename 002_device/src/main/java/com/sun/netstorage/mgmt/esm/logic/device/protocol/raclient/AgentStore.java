/*
 * Keeps one XML file per host in a folder and answers target queries from those files.
 * storeHostData writes a host's gathered tree to a temporary file and then renames it over
 * <host>.xml. getTarget and getTargets list the folder and sort it, parse each .xml file through
 * read, and walk the resulting DeviceClass trees with collect or targets. Nothing is cached
 * between calls, so every query sees the folder as it is at that moment. A file that fails to
 * parse is logged and left out instead of failing the query.
 */
package com.sun.netstorage.mgmt.esm.logic.device.protocol.raclient;

import com.sun.jade.device.util.DeviceClass;
import com.sun.jade.device.util.DeviceReport;
import com.sun.jade.util.StoradeEnvironment;
import com.sun.jade.util.log.Report;
import com.sun.netstorage.mgmt.esm.util.system.Configuration;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;

/**
 * The stored data of the host HBA agents. Each host's data is one file
 * <code>&lt;host&gt;.xml</code> in the store's folder, holding the tree the
 * agent reports as a &lt;report&gt; element in the device-class XML of
 * DeviceClass.toXML: the host, its HBA ports (property portWWN), under each
 * port the FC targets it sees (FCPTARGET.ASSET: SystemId, PortWWN,
 * VendorId, ProductId, PortState, FabricName...) or the interconnect
 * elements (IE.ASSET), and under a target its LUNs (LUN.ASSET: LUID,
 * FcpLunId, BlockSize, NumBlocks). The folder is named by the setting
 * <code>storade.agentStore</code> (default <code>agent</code> in the
 * output folder of StoradeEnvironment).
 */
public class AgentStore {

    /**
     * Setting that names the store's folder.
     */
    public static final String DIR_PROPERTY = "storade.agentStore";

    /**
     * The folder need not exist until storeHostData creates it; the readers treat a missing folder
     * as an empty store.
     */
    private File dir;

    public AgentStore() {
        // Without the setting, the folder is agent under StoradeEnvironment's output folder, for
        // example <output>/agent.
        this(Configuration.getProperty(DIR_PROPERTY,
            StoradeEnvironment.getOutputDirName() + File.separator + "agent"));
    }

    /**
     * @param dir the store's folder
     */
    public AgentStore(String dir) {
        this.dir = new File(dir);
    }

    /**
     * Finds a target by its in-band name: its SystemId, PortWWN or WWN
     * (case ignored).
     *
     * @return for each port that sees the target, a copy of the port that
     *         holds only the matching target nodes (with their LUNs); an
     *         empty iterator when none is found
     */
    public Iterator getTarget(String name) {
        ArrayList found = new ArrayList();
        File[] files = dir.listFiles();
        // listFiles gives null when the folder is missing or unreadable, so that case and a null
        // name both yield an empty iterator instead of an exception.
        if (files == null || name == null) {
            return found.iterator();
        }
        // File sorts by path name, so results follow host file names and repeated queries return
        // them in the same order.
        Arrays.sort(files);
        for (int i = 0; i < files.length; i++) {
            // Only finished files count; the .xml.tmp files that storeHostData writes before
            // renaming are skipped.
            if (files[i].getName().endsWith(".xml")) {
                DeviceClass host = read(files[i]);
                // read returns null for a file it could not parse, after logging it, and that host
                // simply contributes nothing.
                if (host != null) {
                    collect(host, name, found);
                }
            }
        }
        return found.iterator();
    }

    /**
     * @return every FC target of the stored data (FCPTARGET.ASSET), each
     *         given the property RHBA.Host, the name of the host whose
     *         data holds it
     */
    public Iterator getTargets() {
        ArrayList found = new ArrayList();
        File[] files = dir.listFiles();
        if (files == null) {
            return found.iterator();
        }
        Arrays.sort(files);
        for (int i = 0; i < files.length; i++) {
            String file = files[i].getName();
            if (file.endsWith(".xml")) {
                DeviceClass host = read(files[i]);
                if (host != null) {
                    // The host name is the file name without its four-character .xml suffix, for
                    // example db_1.xml gives db_1. This is the name as storeHostData rewrote it,
                    // so it can differ from the host's own name.
                    targets(host, file.substring(0, file.length() - 4), found);
                }
            }
        }
        return found.iterator();
    }

    /**
     * Depth-first walk that stops at each FCPTARGET.ASSET node. The stored node itself, not a
     * copy, is tagged and added, so its LUN children come along; nodes below a target are not
     * searched further.
     */
    private static void targets(DeviceClass node, String host, ArrayList found) {
        if ("FCPTARGET.ASSET".equals(node.getClassName())) {
            node.setProperty("RHBA.Host", host);
            found.add(node);
            return;
        }
        Iterator i = node.getChildren();
        // The null check lets a node without a child iterator end this branch of the walk.
        while (i != null && i.hasNext()) {
            targets((DeviceClass) i.next(), host, found);
        }
    }

    /**
     * Stores the data that an AdapterSticher gathered from a host's agent as
     * the file <code>&lt;host&gt;.xml</code> (characters other than letters,
     * digits, '.', '-' and '_' in the host's name become '_'), replacing the
     * host's earlier data.
     *
     * @throws IOException when the file can't be written
     */
    public void storeHostData(AdapterSticher adapter) throws IOException {
        DeviceClass host = adapter.getHostData();
        // When nothing was gathered, no file is touched and the host's earlier data stays in the
        // store.
        if (host == null) {
            throw new IOException("No data gathered from host " + adapter.getHost());
        }
        // For example the host db:1/x becomes db_1_x, so the name holds no path separator. Two
        // hosts that differ only in replaced characters share one file, and the later store
        // replaces the earlier.
        String name = adapter.getHost().replaceAll("[^A-Za-z0-9._-]", "_");
        // mkdirs runs only when the folder is missing; the store fails if the folder still can't
        // be made.
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("Unable to create " + dir);
        }
        File file = new File(dir, name + ".xml");
        // The data goes to a .tmp name first, and the readers only open .xml names, so they never
        // parse a half-written file.
        File tmp = new File(dir, name + ".xml.tmp");
        OutputStream out = new FileOutputStream(tmp);
        try {
            // The tree is wrapped in <report> so the file has the same shape as an agent's answer,
            // and DeviceReport in read parses it back the same way. The text is written as UTF-8.
            out.write(("<report>\n" + host.toXML() + "</report>\n").getBytes("UTF-8"));
        } finally {
            out.close();
        }
        // renameTo may refuse to replace an existing file, so the old file is deleted and the
        // rename is tried again. Between the two steps a reader finds no file for the host.
        if (!tmp.renameTo(file)) {
            file.delete();
            if (!tmp.renameTo(file)) {
                throw new IOException("Unable to write " + file);
            }
        }
    }

    /**
     * Reads the whole file and parses it. Any failure, a parse error included, is logged and
     * turned into null, so one broken file does not stop a scan of the folder.
     */
    private static DeviceClass read(File file) {
        InputStream in = null;
        try {
            in = new FileInputStream(file);
            // The buffer is sized from the file's length when opened. The loop stops early at end
            // of file if the file shrank, and only the n bytes actually read are decoded.
            byte[] data = new byte[(int) file.length()];
            int n = 0;
            while (n < data.length) {
                int r = in.read(data, n, data.length - n);
                if (r < 0) {
                    break;
                }
                n += r;
            }
            return new DeviceReport(new String(data, 0, n, "UTF-8")).getDeviceClass();
        } catch (Exception e) {
            Report.error.log(e, "Unable to read host agent data " + file);
            return null;
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
            } catch (IOException e) {
                // read already
            }
        }
    }

    /**
     * Recursive search. Children whose class ends in .ASSET are compared with name and not
     * descended into; any other child is searched deeper. All matching assets of one node go under
     * a single copy of that node that carries its properties only. For example, a node with asset
     * children A and B, where only B's PortWWN equals name, yields one copy of the node holding
     * just B.
     */
    private static void collect(DeviceClass node, String name, ArrayList found) {
        DeviceClass copy = null;
        Iterator i = node.getChildren();
        while (i != null && i.hasNext()) {
            DeviceClass child = (DeviceClass) i.next();
            String cls = child.getClassName();
            if (cls != null && cls.endsWith(".ASSET")) {
                // equalsIgnoreCase on a missing (null) property is false, so an asset lacking one
                // of the three names can still match by another.
                if (name.equalsIgnoreCase(child.getProperty("SystemId"))
                    || name.equalsIgnoreCase(child.getProperty("PortWWN"))
                    || name.equalsIgnoreCase(child.getProperty("WWN"))) {
                    // The copy is made only on the first match, so a node without matches adds
                    // nothing to found.
                    if (copy == null) {
                        copy = new DeviceClass(node.getClassName());
                        AdapterSticher.copyProperties(node, copy);
                    }
                    // The matching asset is placed under the copy with its own class name.
                    AdapterSticher.copyTree(child, copy.newSubInstance(cls));
                }
            } else {
                collect(child, name, found);
            }
        }
        // The copy is added after all children were searched, so matches found deeper by the
        // recursion come before this node's result.
        if (copy != null) {
            found.add(copy);
        }
    }
}
