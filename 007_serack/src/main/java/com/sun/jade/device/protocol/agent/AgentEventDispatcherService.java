/*
 * Keeps one list of subscriptions, each a device key paired with an event or report listener,
 * shared by subscribing, unsubscribing and dispatching under the list's lock. Subscribing for
 * events first records the listener, then makes sure an HTTP receiver runs on the local port, then
 * asks the agent to post there. Each post received is read by a new StoradeEventHandler, which
 * dispatches its events back here. dispatch works on a snapshot of the list: it hands a report
 * payload to one report listener, then hands the event to every matching event listener.
 */
package com.sun.jade.device.protocol.agent;

import com.sun.jade.apps.command.ClientRequest;
import com.sun.jade.apps.command.agent.StoradeEventHandler;
import com.sun.jade.apps.discovery.InstallerServiceFinder;
import com.sun.jade.util.log.Report;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.netstorage.mgmt.esm.util.system.Configuration;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Properties;

/**
 * The station's event dispatcher: listeners subscribe for the events of
 * one device; the dispatcher asks the device's agent to post them to this
 * station at a local port, where it receives them over HTTP (read by
 * <code>StoradeEventHandler</code>), and hands each event dispatched to it
 * to the listeners whose device key is the event's target. One service per
 * station, registered as the local <code>AgentEventDispatcher</code>.
 * Posts meant for the agents' event port (8088) are received at the port
 * of the setting <code>agent.event.port</code> (default 8088).
 */
public class AgentEventDispatcherService implements AgentEventDispatcher {

    /**
     * Created once by getService and reused for the station's lifetime.
     */
    private static AgentEventDispatcherService service;

    /** The agents' event port. */
    public static final int EVENT_PORT = 8088;

    /** Subscriptions: {key, listener}. */
    private ArrayList subscriptions = new ArrayList();

    /** Receivers of posted events, by port. */
    private HashMap receivers = new HashMap();

    /**
     * @param filter not used: every subscription names its device
     * @return the station's dispatcher
     */
    public static synchronized AgentEventDispatcherService getService(Properties filter) {
        if (service == null) {
            service = new AgentEventDispatcherService();
            // Registration happens only when no local dispatcher is registered yet, so an earlier
            // registration keeps precedence over this instance.
            if (InstallerServiceFinder.findLocalService(AgentEventDispatcher.class) == null) {
                InstallerServiceFinder.registerLocalService(AgentEventDispatcher.class, service);
            }
        }
        return service;
    }

    /**
     * Subscribes the listener for the events of the device, receives posted events at the local
     * port, then asks the agent to post them to this host at that port.
     *
     * @param remoteHost the agent's host
     * @param remotePort the agent's port
     * @param localPort  the port the agent posts the events to
     * @param xmlFormat  events posted as XML, else as tab lines
     * @param deviceKey  the device's key, the target of its events
     * @throws HTTPException if the agent refuses or is not reached (the listener stays
     *                       subscribed)
     */
    public void subscribeListener(String remoteHost, int remotePort, int localPort,
        boolean xmlFormat, String deviceKey, AgentEventListener listener)
        throws HTTPException, IOException {
        synchronized (subscriptions) {
            // The subscription is added before any network step. It stays even when the receiver
            // or the agent request then fails.
            subscriptions.add(new Object[] {deviceKey, listener});
        }
        // Only the agents' own port 8088 is remapped, to agent.event.port. Any other local port is
        // used as given.
        if (localPort == EVENT_PORT) {
            localPort = Integer.parseInt(
                Configuration.getProperty("agent.event.port", "" + EVENT_PORT));
        }
        // The receiver must be listening before the agent is asked to post, or its first posts
        // would find no server.
        receive(localPort);
        // The station's own address is sent for the agent to post to. A null device key is sent as
        // an empty key, while the subscription keeps null, which matches every event in dispatch.
        String request = HTTPConnection.SUBSCRIBE_REQUEST
            + "&host=" + InetAddress.getLocalHost().getHostAddress()
            + "&port=" + localPort
            + "&format=" + (xmlFormat ? "xml" : "tab")
            + "&key=" + URLEncoder.encode(deviceKey == null ? "" : deviceKey, "UTF-8");
        // The agent's answer is ignored; only an HTTPException or IOException tells the caller
        // that the agent did not accept.
        new HTTPConnection(remoteHost, remotePort).get(request);
        Report.debug.log("Subscribed for the events of " + deviceKey + " at " + remoteHost);
    }

    /**
     * Ends every subscription of the listener.
     */
    public void unsubscribeListener(AgentEventListener listener) {
        synchronized (subscriptions) {
            for (Iterator i = subscriptions.iterator(); i.hasNext();) {
                // Listeners match by identity, and every subscription of that object is removed,
                // whatever its key.
                if (((Object[]) i.next())[1] == listener) {
                    i.remove();
                }
            }
        }
    }

    /**
     * No receiver is started and no agent is asked: this only records the key for the report
     * branch of dispatch.
     */
    public void subscribeListener(String key, AgentReportListener listener) {
        synchronized (subscriptions) {
            subscriptions.add(new Object[] {key, listener});
        }
    }

    /**
     * Hands the event to each event listener subscribed for its target. A listener that fails
     * is logged; the others are still told. An event whose payload is an agent's report (it
     * names the agent's <code>info.hostid</code>) hands that report to the report listener
     * subscribed for the host id, else to the one subscribed as <code>agent_host</code>.
     */
    public void dispatch(AgentEvent event) {
        Object[] all;
        synchronized (subscriptions) {
            // Listeners run on a snapshot, outside the lock, so a listener may subscribe or
            // unsubscribe while being notified.
            all = subscriptions.toArray();
        }
        String payload = event.getPayload();
        AgentReport report = payload == null ? null : new AgentReport(payload);
        // Only a payload naming info.hostid triggers the report branch; other events go straight
        // to the event listeners.
        String hostId = report == null ? null : report.getProperty("info.hostid");
        if (hostId != null) {
            AgentReportListener to = null;
            for (int i = 0; i < all.length; i++) {
                Object[] s = (Object[]) all[i];
                // An exact host id match always takes over, and a later exact match overrides an
                // earlier one. agent_host is taken only while nothing is chosen. [agent_host→A,
                // H→B] gives B; [H→B, agent_host→A] also gives B; [agent_host→A] alone gives A.
                if (s[1] instanceof AgentReportListener
                    && (hostId.equals(s[0]) || to == null && "agent_host".equals(s[0]))) {
                    to = (AgentReportListener) s[1];
                }
            }
            if (to != null) {
                to.notify(report);
            }
        }
        for (int i = 0; i < all.length; i++) {
            Object[] s = (Object[]) all[i];
            // A null key matches every event. Otherwise the key must equal the target, so an event
            // without a target reaches only null-key subscriptions.
            if (s[1] instanceof AgentEventListener
                && (s[0] == null || s[0].equals(event.getTarget()))) {
                try {
                    ((AgentEventListener) s[1]).notify(event);
                } catch (RuntimeException e) {
                    Report.error.log(e, "Event listener failed on " + event.getEventID());
                }
            }
        }
    }

    /**
     * Receives the events posted to the port (once per port), each post read by
     * StoradeEventHandler, which dispatches its events here; the answer is the handler's.
     */
    private void receive(int port) throws IOException {
        synchronized (receivers) {
            // One receiver per port, so several subscriptions on the same port share it.
            if (receivers.containsKey(new Integer(port))) {
                return;
            }
            // Binding can fail with an IOException, for example on a port in use. The port is then
            // not recorded, and a later subscription tries again.
            HttpServer server = HttpServer.create(new InetSocketAddress(port), 0);
            // The root context receives every path posted to this port.
            server.createContext("/", new HttpHandler() {
                public void handle(final HttpExchange exchange) throws IOException {
                    // The one-element array lets the anonymous request object pass back a content
                    // type set by the handler.
                    final String[] type = {"text/plain"};
                    String answer = new StoradeEventHandler().handleRequest(new ClientRequest() {
                        public String getHeader(String name) {
                            return exchange.getRequestHeaders().getFirst(name);
                        }
                        public BufferedReader getReader() throws IOException {
                            return new BufferedReader(new InputStreamReader(
                                exchange.getRequestBody(), "UTF-8"));
                        }
                        public void setType(String t) {
                            type[0] = t;
                        }
                    });
                    // The length sent is the byte count of the UTF-8 answer, not its character
                    // count, so non-ASCII text is not cut short.
                    byte[] bytes = answer.getBytes("UTF-8");
                    exchange.getResponseHeaders().set("Content-Type", type[0]);
                    // Every answer the handler returns is sent with status 200.
                    exchange.sendResponseHeaders(200, bytes.length);
                    OutputStream out = exchange.getResponseBody();
                    out.write(bytes);
                    out.close();
                }
            });
            server.start();
            // The server is recorded only after it has started.
            receivers.put(new Integer(port), server);
            Report.debug.log("Receiving agent events on port " + port);
        }
    }
}
