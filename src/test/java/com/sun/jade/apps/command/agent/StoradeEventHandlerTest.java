/*
 * Starts the station on a free RMI registry port and puts a counting proxy in place as the agent
 * event dispatcher. It then posts three bodies over HTTP to the station's event path and checks
 * each reply and the running event count. The web host is stopped in a finally block whatever the
 * asserts do.
 */
package com.sun.jade.apps.command.agent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.sun.jade.apps.discovery.InstallerServiceFinder;
import com.sun.jade.device.protocol.agent.AgentEventDispatcher;
import com.sun.netstorage.mgmt.esm.util.system.Station;
import com.sun.netstorage.mgmt.esm.util.system.WebHost;

import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.net.HttpURLConnection;
import java.net.ServerSocket;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

import org.junit.Test;

/**
 * Needs the database of README "The station". Agent event posts to the station's web host: an
 * XML post of two events, a tab-separated post of two event groups, and a post that parses as
 * neither form.
 */
public class StoradeEventHandlerTest {

    @Test
    public void postedEventsReachTheDispatcher() throws Exception {
        // Binding port 0 lets the system pick a free port, and closing the socket at once leaves
        // that port for the station's registry to bind.
        ServerSocket socket = new ServerSocket(0);
        System.setProperty("TR_RMI_REGISTRY_PORT", String.valueOf(socket.getLocalPort()));
        socket.close();
        // With esm.web.port at 0, the test takes the actual port from the value that WebHost.start
        // returns.
        System.setProperty("esm.web.port", "0");
        Station.start();
        // a dispatcher that counts the events, in place of the station's (also of one that an
        // earlier post made the handler keep)
        final List events = new ArrayList();
        InstallerServiceFinder.registerLocalService(AgentEventDispatcher.class,
            Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class[] {AgentEventDispatcher.class}, new InvocationHandler() {
                    public Object invoke(Object proxy, Method m, Object[] args) {
                        // Only dispatch calls are counted, by their first argument, and every
                        // other method of the interface returns null.
                        if ("dispatch".equals(m.getName())) {
                            events.add(args[0]);
                        }
                        return null;
                    }
                }));
        // The field is static, so set is called with a null target, and setAccessible lets
        // reflection write it whatever its access.
        Field kept = StoradeEventHandler.class.getDeclaredField("eventDispatcher");
        kept.setAccessible(true);
        kept.set(null, null);
        int port = WebHost.start();
        try {
            String url = "http://localhost:" + port + Station.EVENT_PATH;
            // One XML body holds two event elements, which make two dispatch calls, so the count
            // goes from 0 to 2.
            assertEquals("OK", post(url, "<event>\n<element name=\"EventType\">StateChange"
                + "</element>\n<element name=\"InstrReport.port.0\">down</element>\n</event>\n"
                + "<event>\n<element name=\"EventType\">Alert</element>\n</event>\n"));
            assertEquals(2, events.size());
            // The key prefixes e1 and e2 form two event groups, and the two e1 lines make one
            // event, so the count rises by two to 4.
            assertEquals("OK", post(url, "e1.ev.EventType\tStateChange\n"
                + "e1.ev.InstrReport.port.0\tdown\ne2.ev.EventType\tAlert\n"));
            assertEquals(4, events.size());
            // An empty body parses as neither form, so the reply begins with the #ERROR marker and
            // code 99, and nothing is dispatched.
            assertTrue(post(url, "").startsWith("#ERROR\t99\t"));
            assertEquals(4, events.size());
        } finally {
            WebHost.stop();
        }
    }

    /**
     * Posts the body as UTF-8 and returns the whole reply text; getInputStream throws on an HTTP
     * error status, so a reply is read only after a successful one.
     */
    private static String post(String url, String body) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        c.setDoOutput(true);
        c.setRequestMethod("POST");
        OutputStream out = c.getOutputStream();
        out.write(body.getBytes("UTF-8"));
        out.close();
        InputStream in = c.getInputStream();
        // The \A delimiter matches only at the start of the input, so next returns the whole
        // stream as one token, and an empty reply has no token and gives "".
        Scanner s = new Scanner(in, "UTF-8").useDelimiter("\\A");
        String reply = s.hasNext() ? s.next() : "";
        in.close();
        return reply;
    }
}
