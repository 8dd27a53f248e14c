/*
 * Keeps one process-wide Jetty server whose handler collection begins with a root context at "/".
 * Servlets from addServlet go into that root context, and contexts from addContext are placed in
 * front of it. start binds the server on esm.web.port (default 8580) and serves everything
 * collected so far; stop releases it so that start can run again.
 */
package com.sun.netstorage.mgmt.esm.util.system;

import javax.servlet.Servlet;

import org.eclipse.jetty.server.Handler;
import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.handler.ContextHandlerCollection;
import org.eclipse.jetty.servlet.ServletContextHandler;
import org.eclipse.jetty.servlet.ServletHolder;

/**
 * The station's web host (Jetty): the servlets that the station's parts
 * register at their paths, and the contexts they add (the web
 * application), served on the port of the setting <code>esm.web.port</code>.
 */
public class WebHost {

    private static final ContextHandlerCollection contexts = new ContextHandlerCollection();

    private static final ServletContextHandler root = new ServletContextHandler();

    private static Server server;

    static {
        root.setContextPath("/");
        // The root context is in the collection from class load on, so addServlet works before
        // start.
        contexts.addHandler(root);
    }

    /**
     * Serves a servlet at a path of the root context.
     *
     * @param pathSpec the servlet mapping, for example <code>/jade/debug/*</code>
     * @param servlet  the servlet
     */
    public static synchronized void addServlet(String pathSpec, Servlet servlet) {
        root.addServlet(new ServletHolder(servlet), pathSpec);
    }

    /**
     * Adds a context, such as a web application, before the root context.
     */
    public static synchronized void addContext(Handler context) {
        Handler[] old = contexts.getHandlers();
        Handler[] handlers = new Handler[old.length + 1];
        // The new context goes first and the rest keep their order, so [root] becomes [esm, root].
        handlers[0] = context;
        System.arraycopy(old, 0, handlers, 1, old.length);
        contexts.setHandlers(handlers);
    }

    /**
     * Starts the web host.
     *
     * @return the port it serves on
     */
    public static synchronized int start() throws Exception {
        // A setting of 0 makes Jetty pick a free port, which is why the actual port is read back
        // from the server's URI on return.
        server = new Server(Integer.parseInt(Configuration.getProperty("esm.web.port", "8580")));
        server.setHandler(contexts);
        server.start();
        return server.getURI().getPort();
    }

    /** Stops the web host. */
    public static synchronized void stop() throws Exception {
        // Does nothing when the server was never started or is already stopped.
        if (server != null) {
            server.stop();
            server = null;
        }
    }
}
