/*
 * Serves an HTML debug page for device discovery: execute reads the "cmd" property and hands off
 * to one handler, which writes HTML to the given PrintWriter. Most handlers call a
 * DiscoveryService found in the local RMI registry; the CIMOM handlers and the usage form use the
 * CimomFacadeFactory singleton instead. The service stub is held in the disco field, which
 * getDiscoveryService fills on first successful lookup and returns afterwards. The links and forms
 * built by printUsage, listRunningSearches and listDiscoveredDevices point back at ROOT with query
 * parameters. Those parameter names must match the property names the handlers read. Command
 * handlers catch their own exceptions and print the stack trace into the page.
 */
package com.sun.netstorage.mgmt.esm.logic.discovery.client;

import com.sun.jade.apps.command.DebugCommand;
import com.sun.jade.device.util.DeviceConfig;
import com.sun.jade.util.log.Report;
import com.sun.netstorage.mgmt.esm.logic.device.cim.CimomFacade;
import com.sun.netstorage.mgmt.esm.logic.device.cim.CimomFacadeFactory;
import com.sun.netstorage.mgmt.esm.logic.discovery.api.DeviceDetail;
import com.sun.netstorage.mgmt.esm.logic.discovery.api.DiscoveryService;
import com.sun.netstorage.mgmt.esm.logic.discovery.api.IPSearchConfig;
import com.sun.netstorage.mgmt.esm.logic.discovery.api.SMISSearchConfig;
import com.sun.netstorage.mgmt.esm.logic.discovery.api.SearchConfig;
import com.sun.netstorage.mgmt.esm.logic.discovery.api.SearchResult;
import com.sun.netstorage.mgmt.esm.logic.discovery.api.StorADESearchConfig;
import com.sun.netstorage.mgmt.esm.logic.identity.api.DeviceType;
import com.sun.netstorage.mgmt.esm.util.system.Configuration;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.io.PrintWriter;
import java.rmi.registry.LocateRegistry;
import java.rmi.registry.Registry;
import java.util.Date;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.TreeMap;

/**
 * A DebugCommand to run and inspect device discovery.
 */

public class DiscoDebug implements DebugCommand {

    //////////////
    // Fields
    //////////////

    public static String ROOT = "/jade/debug/discovery";
    /**
     * Cached remote stub, set only by getDiscoveryService after a successful lookup and reused by
     * later commands on this instance. Handlers declare locals of the same name that shadow it.
     */
    private DiscoveryService disco;
    public static final String sccs_id =
        "@(#)DiscoDebug.java\t1.18 03/26/04 SMI";

    /**
     * Constructor
     */
    public DiscoDebug() {
    }

    /**
      Returns the 1 line summary of functionality.

      @return String A description of this command.
      */
    public String getHelp() {
        return "Run discovery.";
    }

    /**
      Execute the debug command!

      @param props The configuration properties for this zone or test.
      @param out The PrintWriter the command is to report its output too.
      @return int the command's exit code, ie 0 is ok.
      @throws IOException if a file access fails.
      */
    public int execute(Properties props, PrintWriter out)
        throws IOException {

        // A missing cmd is null, so every equals test fails and the usage page is shown.
        String cmd = props.getProperty("cmd");

        if ("ip".equals(cmd)) {
            runSearch(props, out);
        } else if ("list".equals(cmd)) {
            // Running searches are listed first, then the searches held in configuration.
            listRunningSearches(out);
            listConfiguredSearches(out);
        } else if ("conf".equals(cmd)) {
            listDevProps(props, out);
        } else if ("stop".equals(cmd)) {
            stopSearch(props, out);
        } else if ("devs".equals(cmd)) {
            listDiscoveredDevices(props, out);
        } else if ("enable".equals(cmd)) {
            // Enable and disable share one method, and the boolean picks the monitoring state to
            // set.
            enable(props, out, true);
        } else if ("disable".equals(cmd)) {
            enable(props, out, false);
        } else if ("purge".equals(cmd)) {
            purge(props, out);
        } else if ("inband".equals(cmd)) {
            runConfiguredSearch(props, out);
        } else if ("sa".equals(cmd)) {
            runSaSearch(props, out);
        } else if ("smis".equals(cmd)) {
            runSmisSearch(props, out);
        } else if ("cff".equals(cmd)) {
            runCimomFacadeFactorySearch(props, out);
        } else if ("cf".equals(cmd)) {
            runCimomFacadeSearch(props, out);

        } else {
            printUsage(out);
        }
        // Always returns 0, even when a handler failed, because failures are reported inside the
        // page rather than through the exit code.
        return 0;
    }

    private void enable(Properties props,  PrintWriter out, boolean enable) {
        try {
            // The device key arrives as "dev", the parameter the enable and disable links in
            // listDiscoveredDevices carry.
            String key = props.getProperty("dev");
            // getDiscoveryService returns null when the lookup fails, so the next call throws
            // NullPointerException and the catch below reports it.
            DiscoveryService disco = getDiscoveryService();
            disco.setDeviceMonitoring(key, enable);
            out.println("<H1>Command completed</H1>");
            // The usage menu is appended so the result page still offers navigation.
            printUsage(out);
        } catch (Exception e) {
            out.println("<H1>Error running command.</H1>");
            e.printStackTrace(out);
        }
    }

    private void purge(Properties props,  PrintWriter out) {
        try {
            String key = props.getProperty("dev");
            DiscoveryService disco = getDiscoveryService();
            // The service call takes no argument, so the "dev" value read above plays no part in
            // it.
            disco.removeUnmonitoredDevices();
            out.println("<H1>Command completed</H1>");
            printUsage(out);
        } catch (Exception e) {
            out.println("<H1>Error running command.</H1>");
            e.printStackTrace(out);
        }
    }

    /**
     * runs an SMIS search
     */
    private void runSmisSearch(Properties props, PrintWriter out) {
        try {
            // A default-constructed config is used, so no request parameter shapes the SMIS
            // search.
            SMISSearchConfig sc = new SMISSearchConfig();
            DiscoveryService disco = getDiscoveryService();
            // The returned SearchResult's id is what appears in the running list and in its Stop
            // link.
            SearchResult sr = disco.runSearch(sc);
            out.println("Started SMIS discovery:");
            out.println("<P>Search Result ID=" + sr.getId());
            out.println("<HR>");
            listRunningSearches(out);
        } catch (Exception e) {
            out.println("<H1>Error running command.</H1>");
            e.printStackTrace(out);
        }
    }

    /**
     * optionally loads and looks up CIMOM facades, then lists them
     */
    private void runCimomFacadeFactorySearch(Properties props,
                                             PrintWriter out) {
        try {
            // Both flags come from the cff form's SELECT fields, and only the exact string "true"
            // turns a step on. A missing parameter skips that step.
            String load = props.getProperty("load");
            String slp = props.getProperty("lookup");
            CimomFacadeFactory cff = CimomFacadeFactory.getInstance();
            if ("true".equals(load)) {
                out.println("Loading persistence...");
                // Loading runs before the SLP lookup whenever both are chosen.
                cff.load();
                out.println("done!<BR>");
            }
            if ("true".equals(slp)) {
                out.println("Lookup via SLP...");
                cff.search();
                out.println("done!<BR>");
            }
            // The factory's current facades are listed whether or not either step ran. The loop
            // condition treats a null array as empty.
            CimomFacade[] facades = cff.getCimomFacades();
            out.println("CimomFacades:");
            out.println("<OL>");
            for (int i = 0; facades != null && i < facades.length; i++) {
                CimomFacade facade = facades[i];
                out.println("<LI>");
                out.println(facade);
            }
            out.println("</OL>");
            out.println("<HR>");
        } catch (Exception e) {
            out.println("<H1>Error running command.</H1>");
            e.printStackTrace(out);
        }
    }
    /**
     * lists the storage systems discovered through one CIMOM facade
     */
    private void runCimomFacadeSearch(Properties props,
                                      PrintWriter out) {
        try {
            // The key comes from the cf form, whose options are the facade keys printUsage read
            // from the same factory.
            String key = props.getProperty("key");
            CimomFacade cf = CimomFacadeFactory.getInstance().getCimomFacade(
                key);
            // discover yields one Properties per storage system. A null array is treated as empty
            // by the loop.
            Properties[] systems = cf.discover();
            out.println("CimomFacade: " + escapeHtml(key));
            out.println("<P>");
            out.println("StorageSystems:");
            out.println("<OL>");
            for (int i = 0; systems != null && i < systems.length; i++) {
                Properties system = systems[i];
                out.println("<LI>");
                // Properties.list writes each entry of the system's properties to the page.
                system.list(out);
            }
            out.println("</OL>");
            out.println("<HR>");
        } catch (Exception e) {
            out.println("<H1>Error running command.</H1>");
            e.printStackTrace(out);
        }
    }
    /**
     * runs a StorADE search
     */
    private void runSaSearch(Properties props, PrintWriter out) {
        try {
            // These three values come from the StorADE form, whose defaults are localhost, 7654
            // and 20.
            String ip = props.getProperty("ip");
            String port = props.getProperty("port");
            String timeout = props.getProperty("timeout");

            StorADESearchConfig sc = new StorADESearchConfig();
            sc.setHost(ip);
            // parseInt throws NumberFormatException on a missing or non-numeric port or timeout.
            // The catch then reports it before any search is started.
            sc.setPort(Integer.parseInt(port));
            sc.setTimeout(Integer.parseInt(timeout));

            DiscoveryService disco = getDiscoveryService();
            SearchResult sr = disco.runSearch(sc);
            out.println("Started discovery with the following values:<UL>");
            out.println("<LI>StorADE IP   = " + escapeHtml(ip));
            out.println("<LI>StorADE port = " + escapeHtml(port));
            out.println("<LI>Timeout      = " + escapeHtml(timeout));
            out.println("</UL>");
            out.println("<P>Search Result ID=" + sr.getId());
            out.println("<HR>");
            listRunningSearches(out);
        } catch (Exception e) {
            out.println("<H1>Error running command.</H1>");
            e.printStackTrace(out);
        }
    }

    /**
     * runs an out of band search
     */
    private void runSearch(Properties props, PrintWriter out) {
        try {
            // These values come from the IP Search form in printUsage. "slave" is the Management
            // Station field.
            String ipStart = props.getProperty("ipstart");
            String ipEnd = props.getProperty("ipend");
            String timeout = props.getProperty("timeout");
            String slave = props.getProperty("slave");

            IPSearchConfig ipSearch = new IPSearchConfig();
            ipSearch.setIpStart(ipStart);
            ipSearch.setIpEnd(ipEnd);
            // As in runSaSearch, a blank or non-numeric timeout fails here before the search
            // starts. The form's default is 10.
            ipSearch.setTimeout(Integer.parseInt(timeout));
            ipSearch.setSlaveIP(slave);

            DiscoveryService disco = getDiscoveryService();
            SearchResult sr = disco.runSearch(ipSearch);
            out.println("Started discovery with the following values:<UL>");
            out.println("<LI>Start ip = " + escapeHtml(ipStart));
            out.println("<LI>End   ip = " + escapeHtml(ipEnd));
            out.println("<LI>Timeout  = " + escapeHtml(timeout));
            // A null slave is shown as localhost, the same text the form pre-fills.
            out.println("<LI>Station ip  = " +
                (slave == null ? "localhost" : escapeHtml(slave)));
            out.println("</UL>");
            out.println("<P>Search Result ID=" + sr.getId());
            out.println("<HR>");
            listRunningSearches(out);
        } catch (Exception e) {
            out.println("<H1>Error running command.</H1>");
            e.printStackTrace(out);
        }
    }

    /**
     * lists the configured searches
     */
    private void listConfiguredSearches(PrintWriter out) {
        try {
            DiscoveryService disco = getDiscoveryService();
            // When the service returns null, nothing at all is printed for configured searches.
            SearchConfig[] searches = disco.getConfiguredSearches();
            if (searches != null) {
                out.println("Configured Searches <UL>");
                for (int i = 0; i < searches.length; i++) {
                    SearchConfig config = searches[i];
                    out.print("<LI>");
                    out.print(escapeHtml(config.getName()));
                    out.println("<UL>");
                    // Each search's properties are printed sorted by key as a nested list.
                    printPropList(config.getSearchProperties(), out);
                    out.println("</UL>");
                }
                out.println("</UL>");
            }
        } catch (Exception e) {
            e.printStackTrace(out);
        }
    }

    /**
     * runs all configured searches
     */
    private void runConfiguredSearch(Properties props, PrintWriter out) {
        // Starts every configured search in array order and discards the returned results, then
        // shows the running list where they appear.
        try {
            DiscoveryService disco = getDiscoveryService();
            SearchConfig[] searches = disco.getConfiguredSearches();
            if (searches != null) {
                for (int i = 0; i < searches.length; i++) {
                    disco.runSearch(searches[i]);
                }
                // An empty but non-null array starts nothing and still shows the running list.
                // Only null gives the "No Configured searches" message.
                listRunningSearches(out);
            } else {
                out.println("<H1>No Configured searches to run.</H1><HR>");
            }
            printUsage(out);
        } catch (Exception e) {
            e.printStackTrace(out);
        }
    }

    /**
     * lists the running searches with their properties and results
     */
    private void listRunningSearches(PrintWriter out) {
        try {
            DiscoveryService disco = getDiscoveryService();
            out.println("<h2>Running Searches</h2>");
            // The update link reloads this page with cmd=list, which lists running and configured
            // searches again.
            out.print("[<A HREF=\"");
            out.print(ROOT);
            out.println("?cmd=list\">update</A>]");
            SearchResult[] searches = disco.getRunningSearches();
            if (searches != null) {
                out.println("<UL>");
                for (int i = 0; i < searches.length; i++) {
                    SearchResult sr = searches[i];
                    out.print("<LI>");
                    out.print(sr.getId());
                    out.print(" started=" + sr.getStartTime());
                    out.print(" " + sr.getPercentComplete() + "%");
                    // Completion time is printed only once the result has one set.
                    if (null != sr.getCompletionTime()) {
                        out.print(" finished=" + sr.getCompletionTime());
                    }
                    SearchConfig config = sr.getSearchConfig();
                    if (config != null) {
                        Properties props = config.getSearchProperties();
                        // Copying into a TreeMap sorts the property keys, so the list order is
                        // stable between reloads.
                        TreeMap tm = new TreeMap(props);
                        Set s = tm.entrySet();
                        Iterator it = s.iterator();
                        String bogus = "<UL>Search Properties: " +
                            escapeHtml(config.getName());
                        out.println(bogus);
                        while (it.hasNext()) {
                            Map.Entry entry = (Map.Entry) it.next();
                            // The casts assume String keys and values. Any other type throws
                            // ClassCastException, which ends the whole listing via the outer
                            // catch.
                            String key = (String) entry.getKey();
                            String val = (String) entry.getValue();
                            out.println("<LI>" + escapeHtml(key) + "=" +
                                escapeHtml(val));
                        }
                        out.println("</UL>");
                    }
                    String status = "unknown";
                    // Status codes map as 1 to running, 2 to finished and 3 to failed. Any other
                    // value prints "unknown".
                    switch (sr.getStatus()) {
                    case 3:
                        status = "failed";
                        break;

                    case 1:
                        status = "running";
                        break;

                    case 2:
                        status = "finished";
                        break;
                    }
                    out.println(" Status=" + status);
                    // A message line appears only when both the error object and its localized
                    // message are non-null.
                    if (sr.getErrorMessage() != null) {
                        String errMsg = sr.getErrorMessage().
                            getLocalizedMessage();
                        if (errMsg != null) {
                            out.println("Error Message:" +
                                escapeHtml(errMsg));
                        }
                    }
                    // The Stop link sends this result's id as "id", which stopSearch passes to the
                    // service.
                    out.println(" <A HREF=\"");
                    out.print(ROOT);
                    out.print("?cmd=stop&id=");
                    out.print(sr.getId());
                    out.println("\">[Stop]</A>");

                    // Each result element is cast to Properties and printed as one discovered
                    // device.
                    Iterator results = sr.getResults();
                    out.println(" Results: <UL>");
                    while (results.hasNext()) {
                        Properties result = (Properties) results.next();
                        out.println(" Discovered Device : <UL>");
                        printPropList(result, out);
                        out.println("</UL>");
                    }
                    out.println("</UL>");
                }
                out.println("</UL>");
            }
        } catch (Exception e) {
            e.printStackTrace(out);
        }
    }

    /**
     * Echoes the system device configuration file into the page line by line, without escaping.
     * The props argument is not used.
     */
    private void listDevProps(Properties props, PrintWriter out) {
        BufferedReader br = null;
        try {
            // the file of the device store
            br = new BufferedReader(new FileReader(
                DeviceConfig.getSystemConfig().getFile()));
            String line;
            while (null != (line = br.readLine())) {
                out.println(line);
            }
        } catch (Exception e) {
            e.printStackTrace(out);
        } finally {
            // br is still null if opening the file threw, so only a reader that was opened gets
            // closed.
            if (br != null) {
                try {
                    br.close();
                } catch (IOException e) {
                    e.printStackTrace(out);
                }
            }
        }
    }

    /**
     * lists discovered devices.
     */
    private void listDiscoveredDevices(Properties props, PrintWriter out) {
        try {
            // The filter defaults to 1. For example, filter=abc makes parseInt throw before the
            // assignment, so the message is printed and 1 is kept. A missing filter keeps 1 with
            // no message.
            int filter = 1;
            try {
                String sFilter = props.getProperty("filter");
                if (sFilter != null) {
                    filter = Integer.parseInt(sFilter);
                }
            } catch (Exception e) {
                out.println("Using filter DEVICE_FILTER_ALL");
            }
            DiscoveryService disco = getDiscoveryService();
            // A null array would throw at devices.length, and the outer catch reports it.
            DeviceDetail devices[] = disco.getDiscoveredDevices(filter);
            out.println("Found " + devices.length +
                " Discovered Devices (filter=" + filter + ")<ul>");
            for (int i = 0; i < devices.length; i++) {
                DeviceDetail curDev = devices[i];
                String key = curDev.getDeviceKey();
                DeviceType dt = curDev.getDeviceType();
                Date discDate = curDev.getLastDiscovery();
                String lastDisc = "unknown";
                int searchType = curDev.getSearchType();
                String foundsearchType = "";
                // searchType 1 is shown as OOB and 2 as IB. Any other value, including 0, is shown
                // as OOB&IB.
                if (searchType == 1) {
                    foundsearchType = "OOB";
                } else if (searchType == 2) {
                    foundsearchType = "IB";
                } else {
                    foundsearchType = "OOB&IB";
                }
                // Each line reads flavor:vendor:model:display name:last discovery date:search
                // kind.
                out.print("<LI>" +
                    escapeHtml(dt.getFlavor()) + ":" +
                    escapeHtml(dt.getVendor()) + ":" +
                    escapeHtml(dt.getModel()));
                out.print(":" + escapeHtml(devices[i].getDisplayName()));
                out.print(":" + discDate);
                out.print(":" + foundsearchType);
                out.print(" <A HREF=\"");
                out.print(ROOT);
                // Monitored devices get a disable link and others an enable link. Both carry the
                // device key as "dev" for the enable method.
                if (devices[i].getMonitorState()) {
                    out.println("?cmd=disable&dev=" + escapeHtml(key) +
                        "\">disable</A>");
                } else {
                    out.println("?cmd=enable&dev=" + escapeHtml(key) +
                        "\">enable</A>");
                }
            }
            out.println("</ul>");
        } catch (Exception e) {
            e.printStackTrace(out);
        }
    }

    private void stopSearch(Properties props, PrintWriter out) throws
        IOException {
        try {
            DiscoveryService disco = getDiscoveryService();
            // Stops the search named by the "id" parameter, then lists the running searches so the
            // result can be checked.
            disco.stopSearch(props.getProperty("id"));
            listRunningSearches(out);
        } catch (Exception e) {
            e.printStackTrace(out);
        }
    }

    /**
     * prints a property list
     */
    private void printPropList(Properties props, PrintWriter out) {
        // The TreeMap copy orders entries by key, so output follows the natural order of the key
        // strings. The String casts carry the same requirement as in listRunningSearches.
        TreeMap tm = new TreeMap(props);
        Set s = tm.entrySet();
        Iterator it = s.iterator();
        while (it.hasNext()) {
            Map.Entry entry = (Map.Entry) it.next();
            String key = (String) entry.getKey();
            String val = (String) entry.getValue();
            out.print("<LI>");
            out.print(escapeHtml(key));
            out.print("=");
            out.println(escapeHtml(val));
        }
    }

    /**
     * encodes a value as HTML text
     */
    private static String escapeHtml(Object value) {
        // String.valueOf turns null into the text "null", so callers may pass null values. For
        // example, a<b & "c" becomes a&lt;b &amp; &quot;c&quot;.
        String s = String.valueOf(value);
        // The input length is only the starting capacity; the buffer grows as entities lengthen
        // the text.
        StringBuffer sb = new StringBuffer(s.length());
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            // Only these five characters are replaced, and all others are copied unchanged. The
            // result can therefore sit in element text and in the double-quoted attribute values
            // used for OPTION values and link parameters.
            switch (c) {
            case '<': sb.append("&lt;"); break;
            case '>': sb.append("&gt;"); break;
            case '&': sb.append("&amp;"); break;
            case '"': sb.append("&quot;"); break;
            case '\'': sb.append("&#39;"); break;
            default: sb.append(c);
            }
        }
        return sb.toString();
    }

    /**
     * gets the discovery service, looking it up in the local RMI registry
     * on first use
     */
    private synchronized DiscoveryService getDiscoveryService() {
        // Being synchronized means concurrent first calls cannot both perform the registry lookup.
        if (disco == null) {
            try {
                Registry reg =
                    LocateRegistry.getRegistry("localhost",
                                               Configuration.
                                               getRMIRegistryPort());
                // The binding name is the package name of the DiscoveryService interface,
                // "com.sun.netstorage.mgmt.esm.logic.discovery.api". The registry port comes from
                // Configuration.
                disco = (DiscoveryService) reg.lookup(
                    DiscoveryService.class.getPackage().getName());
                return disco;
            } catch (Exception e) {
                // On failure nothing is cached, so the next call tries the lookup again. Callers
                // receive null and fail on their next call.
                Report.error.log(e, "Error getting discovery.");
                return null;
            }
        } else {
            return disco;
        }
    }

    /**
     * Builds the command menu. Each link's cmd and each form field's NAME must equal the strings
     * execute and the handlers read.
     */
    private void printUsage(PrintWriter out) throws IOException {
        out.println("<H1>Discovery Service</H1>");
        out.println("<h2>commands:</h2><ul>");
        out.print("<li>View Discovery <A HREF=\"");
        out.print(ROOT);
        out.println("?cmd=list\">Searches</A>");
        out.print("<li>View Discovered <A HREF=\"");
        out.print(ROOT);
        out.println("?cmd=devs\">Devices</A>");
        out.print("<li>List Discovered Device <A HREF=\"");
        out.print(ROOT);
        out.println("?cmd=conf\">Properties</A>");
        out.print("<li>Purge Unmanaged <A HREF=\"");
        out.print(ROOT);
        out.println("?cmd=purge\">Devices</A>");

        out.print("<li>Run all configured searches <A HREF=\"");
        out.print(ROOT);
        out.println("?cmd=inband\">Now</A>");

        out.print("<li>Run SMIS <A HREF=\"");
        out.print(ROOT);
        out.println("?cmd=smis\">Search</A>");

        out.println("<li>Run CimomFacadeFactory Search.");
        out.println("<FORM METHOD=GET ACTION=\"" + ROOT + "\">");
        out.println("<INPUT TYPE=\"HIDDEN\" NAME=\"cmd\" VALUE=\"cff\">");
        // Load Persistence defaults to false and SLP lookup to true. A plain submit therefore runs
        // only the SLP search.
        out.println("<SELECT NAME=\"load\" >");
            out.println(
                "<OPTION VALUE=\"false\" SELECTED=\"true\" >false");
            out.println("<OPTION VALUE=\"true\" >true");
        out.println("</SELECT> Load Persistence");
        out.println("<SELECT NAME=\"lookup\" >");
            out.println("<OPTION VALUE=\"false\" >false");
            out.println(
                "<OPTION VALUE=\"true\" SELECTED=\"true\" >true");
        out.println("</SELECT> SLP");
        out.print("<INPUT TYPE=\"submit\" VALUE=\"Submit\">");
        out.println("<INPUT TYPE=\"reset\">");
        out.println("</FORM>");

        out.println("<li>Run CimomFacade Search.");
        out.println("<FORM METHOD=GET ACTION=\"" + ROOT + "\">");
        out.println("<INPUT TYPE=\"HIDDEN\" NAME=\"cmd\" VALUE=\"cf\">");
        // The facade keys offered here are whatever the factory holds now. After a cff load or
        // lookup, the list can grow on the next page.
        CimomFacade[] facades =
            CimomFacadeFactory.getInstance().getCimomFacades();
        out.println("<SELECT NAME=\"key\" >");
        for (int i = 0; facades!= null && i < facades.length; i++) {
            String key = facades[i].getKey();
            out.println("<OPTION VALUE=\"" + escapeHtml(key) + "\" >" +
                escapeHtml(key));
        }
        out.println("</SELECT> CimomFacade Key");
        out.print("<INPUT TYPE=\"submit\" VALUE=\"Submit\">");
        out.println("<INPUT TYPE=\"reset\">");
        out.println("</FORM>");

        out.println("<li>Run IP Search.");
        out.println("<FORM METHOD=GET ACTION=\"" + ROOT + "\">");
        out.println("Out of band discovery:");
        out.println("<INPUT TYPE=\"HIDDEN\" NAME=\"cmd\" VALUE=\"ip\">");
        out.println(
            "<INPUT TYPE=\"text\" NAME=\"ipstart\" VALUE=\"\" SIZE=\"32\">" +
            "Start IP Address");
        out.println(
            "<INPUT TYPE=\"text\" NAME=\"ipend\" VALUE=\"\" SIZE=\"32\">" +
            "End IP Address");
        out.println(
            "<INPUT TYPE=\"text\" NAME=\"slave\" VALUE=\"localhost\"" +
            " SIZE=\"32\">" +
            "Management Station");
        // The timeout field is pre-filled with 10, labelled as seconds.
        out.println(
            "<INPUT TYPE=\"text\" NAME=\"timeout\" VALUE=\"10\"" +
            " SIZE=\"16\">" +
            "Timeout (seconds)");
        out.print("<INPUT TYPE=\"submit\" VALUE=\"Submit\">");
        out.println("<INPUT TYPE=\"reset\">");
        out.println("</FORM>");

        out.println("<li>Run StorADE Search.");
        // The StorADE form supplies the ip, port and timeout that runSaSearch parses, with port
        // and timeout as integers.
        out.println("<FORM METHOD=GET ACTION=\"" + ROOT + "\">");
        out.println("<INPUT TYPE=\"HIDDEN\" NAME=\"cmd\" VALUE=\"sa\">");
        out.println(
            "<INPUT TYPE=\"text\" NAME=\"ip\" VALUE=\"localhost\" SIZE=\"32\">"
            + "StorADE ip address");
        out.println(
            "<INPUT TYPE=\"text\" NAME=\"port\" VALUE=\"7654\" SIZE=\"32\">" +
            "StorADE port");
        out.println(
            "<INPUT TYPE=\"text\" NAME=\"timeout\" "
            + "VALUE=\"20\" SIZE=\"32\">" +
            "Timeout (seconds)");
        out.print("<INPUT TYPE=\"submit\" VALUE=\"Submit\">");
        out.println("<INPUT TYPE=\"reset\">");
        out.println("</FORM>");
        out.println("</ul>");
    }
}
