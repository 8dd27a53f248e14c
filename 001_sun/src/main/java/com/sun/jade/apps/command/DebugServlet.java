/*
 * Maps request paths to registered DebugCommand objects in one static, sorted table shared by
 * every servlet instance. A GET or POST to a registered path runs that command with the request
 * parameters and wraps its output in an HTML page. The bare root, with or without a trailing
 * slash, lists all commands with their help, and any other path gets a 404.
 */
package com.sun.jade.apps.command;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;
import java.util.TreeMap;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Serves the debug commands at their paths under <code>/jade/debug</code>:
 * a request's parameters go to the command's <code>execute</code>, whose
 * output is the page. <code>/jade/debug</code> itself lists the commands.
 */
public class DebugServlet extends HttpServlet {

    /** The path the debug commands are served under. */
    public static final String ROOT = "/jade/debug";

    /**
     * TreeMap keeps the listing sorted by path; every access locks the map because commands may be
     * added while requests are being served.
     */
    private static final Map commands = new TreeMap();

    /**
     * Serves a command at a path, for example /jade/debug/discovery.
     */
    public static void addCommand(String path, DebugCommand command) {
        synchronized (commands) {
            commands.put(path, command);
        }
    }

    protected void doGet(HttpServletRequest req, HttpServletResponse resp)
        throws IOException {
        // The full path is rebuilt from servlet path and path info, so the map's keys must be
        // whole paths such as /jade/debug/discovery.
        String path = req.getServletPath()
            + (req.getPathInfo() == null ? "" : req.getPathInfo());
        DebugCommand command;
        synchronized (commands) {
            command = (DebugCommand) commands.get(path);
        }
        // The root, with or without a slash, falls through to the listing, while a command found
        // at any path, even the root, is run.
        if (command == null && !ROOT.equals(path) && !(ROOT + "/").equals(path)) {
            resp.sendError(HttpServletResponse.SC_NOT_FOUND, "No debug command at " + path);
            return;
        }
        resp.setContentType("text/html");
        PrintWriter out = resp.getWriter();
        out.println("<HTML><BODY>");
        if (command == null) {
            listCommands(out);
        } else {
            Properties props = new Properties();
            for (Enumeration e = req.getParameterNames(); e.hasMoreElements(); ) {
                String name = (String) e.nextElement();
                // getParameter gives only the first value of a repeated parameter, so later values
                // are not passed on.
                props.setProperty(name, req.getParameter(name));
            }
            command.execute(props, out);
        }
        out.println("</BODY></HTML>");
    }

    protected void doPost(HttpServletRequest req, HttpServletResponse resp)
        throws IOException {
        doGet(req, resp);
    }

    private static void listCommands(PrintWriter out) {
        out.println("<H1>Debug commands</H1><UL>");
        synchronized (commands) {
            for (Iterator i = commands.entrySet().iterator(); i.hasNext(); ) {
                Map.Entry entry = (Map.Entry) i.next();
                out.println("<LI><A HREF=\"" + entry.getKey() + "\">" + entry.getKey()
                    + "</A> " + ((DebugCommand) entry.getValue()).getHelp());
            }
        }
        out.println("</UL>");
    }
}
