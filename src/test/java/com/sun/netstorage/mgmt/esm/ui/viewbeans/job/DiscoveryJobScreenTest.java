package com.sun.netstorage.mgmt.esm.ui.viewbeans.job;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.sun.netstorage.mgmt.esm.logic.discovery.api.DiscoveryService;
import com.sun.netstorage.mgmt.esm.logic.discovery.api.IPSearchConfig;
import com.sun.netstorage.mgmt.esm.logic.discovery.api.SearchResult;
import com.sun.netstorage.mgmt.esm.logic.service.api.ServiceLocator;
import com.sun.netstorage.mgmt.esm.util.system.WebApplication;
import com.sun.netstorage.mgmt.esm.util.system.WebHost;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Serializable;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.HttpURLConnection;
import java.net.ServerSocket;
import java.net.URL;
import java.rmi.Remote;
import java.rmi.registry.LocateRegistry;
import java.rmi.registry.Registry;
import java.rmi.server.UnicastRemoteObject;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The discovery job screen in the web host: it lists the running searches
 * of the discovery service found in the registry, Stop ends the selected
 * one, Stop with none selected shows the page's warning. The discovery
 * service here is a small in-memory one bound in a registry of the test's
 * own.
 */
public class DiscoveryJobScreenTest {

    /** Running searches by id; stopSearch removes one. */
    static final Map running = new LinkedHashMap();
    static final List stopped = new ArrayList();

    static Registry registry;
    static Remote service;
    static String page;

    /** A remote method call on the in-memory discovery service. */
    static class Discovery implements InvocationHandler {
        public Object invoke(Object proxy, Method m, Object[] args) {
            if (m.getName().equals("getRunningSearches")) {
                synchronized (running) {
                    return running.values().toArray(new SearchResult[running.size()]);
                }
            } else if (m.getName().equals("stopSearch")) {
                synchronized (running) {
                    running.remove(args[0]);
                    stopped.add(args[0]);
                }
                return null;
            }
            throw new UnsupportedOperationException(m.getName());
        }
    }

    /** A search result as the service hands it out. */
    static class Result implements InvocationHandler, Serializable {
        final String id;
        final IPSearchConfig config = new IPSearchConfig();
        final Date start = new Date();

        Result(String id, String from, String to) {
            this.id = id;
            config.setIpStart(from);
            config.setIpEnd(to);
        }

        public Object invoke(Object proxy, Method m, Object[] args) {
            String n = m.getName();
            if (n.equals("getId")) return id;
            if (n.equals("getStartTime")) return start;
            if (n.equals("getPercentComplete")) return new Integer(40);
            if (n.equals("getSearchConfig")) return config;
            if (n.equals("hashCode")) return new Integer(id.hashCode());
            if (n.equals("equals")) return Boolean.valueOf(proxy == args[0]);
            return id;
        }
    }

    static int freePort() throws Exception {
        ServerSocket s = new ServerSocket(0);
        try {
            return s.getLocalPort();
        } finally {
            s.close();
        }
    }

    @BeforeClass
    public static void start() throws Exception {
        int rmiPort = freePort();
        registry = LocateRegistry.createRegistry(rmiPort);
        ServiceLocator.setRegistryHostname("localhost");
        ServiceLocator.setRegistryPort(rmiPort);
        service = (Remote) Proxy.newProxyInstance(DiscoveryService.class.getClassLoader(),
            new Class[] {DiscoveryService.class}, new Discovery());
        registry.rebind(DiscoveryService.class.getPackage().getName(),
            UnicastRemoteObject.exportObject(service, 0));
        System.setProperty("esm.web.port", String.valueOf(freePort()));
        WebHost.addContext(WebApplication.create("/esm"));
        int webPort = WebHost.start();
        page = "http://localhost:" + webPort + "/esm/job/DiscoveryJob";
        CookieHandler.setDefault(new CookieManager());
    }

    @AfterClass
    public static void stop() throws Exception {
        WebHost.stop();
        UnicastRemoteObject.unexportObject(service, true);
        UnicastRemoteObject.unexportObject(registry, true);
    }

    static String request(String form) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(page).openConnection();
        if (form != null) {
            c.setDoOutput(true);
            c.setRequestMethod("POST");
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            OutputStream out = c.getOutputStream();
            out.write(form.getBytes("UTF-8"));
            out.close();
        }
        assertEquals(200, c.getResponseCode());
        InputStream in = c.getInputStream();
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0;) {
            b.write(buf, 0, n);
        }
        in.close();
        return b.toString("UTF-8");
    }

    static SearchResult result(String id, String from, String to) {
        return (SearchResult) Proxy.newProxyInstance(SearchResult.class.getClassLoader(),
            new Class[] {SearchResult.class}, new Result(id, from, to));
    }

    @Test
    public void listsRunningSearchesAndStopsTheSelectedOne() throws Exception {
        synchronized (running) {
            running.put("search-1", result("search-1", "127.0.0.11", "127.0.0.15"));
            running.put("search-2", result("search-2", "127.0.0.20", "127.0.0.29"));
        }
        String html = request(null);
        assertTrue(html, html.indexOf("127.0.0.11 - 127.0.0.15") >= 0);
        assertTrue(html, html.indexOf("127.0.0.20 - 127.0.0.29") >= 0);
        assertTrue(html, html.indexOf("40%") >= 0);

        // Stop with nothing selected: the page's warning, nothing stopped
        html = request("DiscoveryJob.CurrentRunningTable.Stop.selected=Stop");
        assertTrue(html, html.indexOf("No discovery selected") >= 0);
        assertTrue(stopped.isEmpty());

        // Stop on the second row
        html = request("DiscoveryJob.CurrentRunningTable.SelectionCheckbox1=true"
            + "&DiscoveryJob.CurrentRunningTable.Stop.selected=Stop");
        assertEquals("[search-2]", stopped.toString());
        assertTrue(html, html.indexOf("127.0.0.11 - 127.0.0.15") >= 0);
        assertFalse(html, html.indexOf("127.0.0.20 - 127.0.0.29") >= 0);
        assertFalse(html, html.indexOf("alert-") >= 0);
    }
}
