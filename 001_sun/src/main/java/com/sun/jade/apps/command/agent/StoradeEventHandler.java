/*
 * Accepts event reports posted by an agent, parses the request body in one of two text layouts,
 * and hands each parsed event to an AgentEventDispatcher as an AgentEvent. The first body line
 * picks the layout: if it contains "<event", the body is read as element lines; otherwise it is
 * read as tab-separated lines grouped by a dotted prefix. Plain name/value pairs become event
 * properties, while InstrReport entries are joined into a single "payload" property. The
 * dispatcher is looked up once and cached in a static field, so later requests reuse it.
 */
package com.sun.jade.apps.command.agent;

import com.sun.jade.apps.command.ClientRequest;
import com.sun.jade.apps.command.ClientRequestHandler;
import com.sun.jade.apps.discovery.InstallerServiceFinder;
import com.sun.jade.device.protocol.agent.AgentEvent;
import com.sun.jade.device.protocol.agent.AgentEventDispatcher;
import com.sun.jade.util.log.Report;

import java.io.BufferedReader;
import java.util.Properties;

/**
 *  This class handles incoming Storade event requests.
 */
public final class StoradeEventHandler implements ClientRequestHandler {
    
   /** Error messages indexed by status code. */
    private static final String[] errorMsg = { "OK",
                                               "ERROR",
                                               "Authentication Failure"
                                             };
    

    /**
     *  This is where the StoradeEvent request is handled.
     *
     * @param request the client request wrapper.
     */
    public String
    handleRequest(ClientRequest request) {
    
        try {
            
            int status = 0;
        
            // get headers and request body
               request.getHeader("User-Agent");
               request.getHeader("Device-Class");
               request.getHeader("Device-Name");

            // Process Request
            Properties props = new Properties();
            StringBuffer payload = new StringBuffer();
            
            StringBuffer xml = new StringBuffer();
            String EOL = System.getProperty("line.separator", "\n");
            BufferedReader body = request.getReader();
            
            // This first line also decides the layout. On an empty body readLine returns null, so
            // line.indexOf throws a NullPointerException, which the catch below turns into error
            // 99.
            String line = body.readLine();
            xml.append(line + EOL);
            
            if (line.indexOf("<event") >= 0) {
                // XML Format
                Report.debug.log("RECEIVED XML FORMATTED EVENT");
                
                String elementStart = "<element name=\"";
                String elementDelim = "\">";
                line = body.readLine();
                while (line != null) {
                    xml.append(line + EOL);
                    if (line.indexOf(elementStart) >= 0) {
                        String elementEnd = "</element>";
                        // The name is the text between the opening marker and the next
                        // quote-bracket, so <element name="Severity">2</element> gives name
                        // "Severity" and value "2".
                        String name = line.substring(line.indexOf(elementStart) +
                            elementStart.length(),
                            line.indexOf(elementDelim,
                            line.indexOf(elementStart) +
                            elementStart.length()));
                        String value = "";
                        
                        // When the closing tag is not on this line, the value goes on until a line
                        // containing </element>. The pieces are joined with no separator, so
                        // "...>disk" followed by "failed</element>" yields "diskfailed".
                        if (line.indexOf(elementEnd) == -1) {
                            // probably a cr in the value
                            value += line.substring(line.indexOf(elementDelim,
                                line.indexOf(elementStart) +
                                elementStart.length()) +
                                elementDelim.length());
                            line = body.readLine();
                            xml.append(line + EOL);
                            
                            while (line.indexOf(elementEnd) == -1) {
                                value += line;
                                line = body.readLine();
                                xml.append(line + EOL);
                            }
                            value += line.substring(0, line.indexOf(elementEnd));
                        } else {
                            value += line.substring(line.indexOf(elementDelim,
                            line.indexOf(elementStart) +
                            elementStart.length()) +
                            elementDelim.length(),
                            line.indexOf(elementEnd));
                        }
                        // An entry such as "InstrReport.Temp" with value "40" is not a property.
                        // It adds the line "Temp\t40" to the payload instead.
                        if (!name.startsWith("InstrReport.")) {
                            props.setProperty(name, value);
                        } else {
                            payload.append(name.replaceFirst("InstrReport.", ""));
                            payload.append("\t");
                            payload.append(value);
                            payload.append("\n");
                        }
                    } else if (line.indexOf("</event>") >= 0) {
                        // The closing </event> ends the current event, so the collected payload is
                        // attached and the event is dispatched at once.
                        props.setProperty("payload", payload.toString());
                        AgentEvent agentevent = new AgentEvent(props);
                        AgentEventDispatcher dispatcher = getDispatcher();
                        Report.debug.log("Dispatching an event = " + xml);
                        dispatcher.dispatch(agentevent);
                        
                        // The buffers are reset so that one body can carry several <event> blocks,
                        // each dispatched separately.
                        xml = new StringBuffer();
                        props.clear();
                        payload = new StringBuffer();
                    }
                    line = body.readLine();
                }
            } else {
                // TAB Format
                Report.debug.log("RECEIVED TAB FORMATTED EVENT");
                
                // The prefix is everything before the second dot, so "Event.1.Severity\t2" gives
                // "Event.1". Every following line with the same prefix belongs to the same event.
                String prefix = getPrefix(line);
                
                // Reading stops when the body ends or when a line yields no prefix. A null prefix
                // means the line has fewer than two dots or starts with a dot.
                while (line != null && prefix != null) {
                    if (line.startsWith(prefix)) {
                        if (line.indexOf("InstrReport") == -1) {
                            int tabPos = line.indexOf("\t");
                            // A line with no tab, or with the tab at position 0, adds nothing.
                            if (tabPos > 0) {
                                // only dealing w/props with values!
                                
                                // check to see if there is another '.' in the prop
                                // if so, we should use the string from that
                                // point as the property name.
                                String propName = line.substring(0, tabPos).trim();
                                // Only the last dotted segment is kept as the name, so
                                // "Event.1.Severity" becomes "Severity".
                                int lastDot = propName.lastIndexOf(".");
                                if (lastDot > 0) {
                                    propName = propName.substring(lastDot + 1);
                                }
                                props.setProperty(propName, line.substring(tabPos + 1));
                            }
                        } else {
                            // Everything after the dot that follows "InstrReport" is kept, tab
                            // included. For example, "Event.1.InstrReport.Temp\t40" adds
                            // "Temp\t40" to the payload.
                            payload.append(line.substring(line.indexOf(".",
                                line.indexOf("InstrReport")) + 1));
                            payload.append("\n");
                        }
                        line = body.readLine();
                        xml.append(line + EOL);
                    } else {
                        // prefix changed: dispatch the collected event and
                        // re-examine this line with the new prefix
                        props.setProperty("payload", payload.toString());
                        AgentEvent agentevent = new AgentEvent(props);
                        AgentEventDispatcher dispatcher = getDispatcher();
                        Report.debug.log("Dispatching an event = " + xml);
                        dispatcher.dispatch(agentevent);
                        
                        xml = new StringBuffer();
                        props.clear();
                        payload = new StringBuffer();
                        
                        prefix = getPrefix(line);
                    }
                }
                // The last group is never followed by a prefix change, so it is dispatched here. A
                // group made only of InstrReport lines leaves props empty and is not sent.
                if (!props.isEmpty()) {
                    props.setProperty("payload", payload.toString());
                    Report.debug.log("Dispatching an event = " + xml);
                    getDispatcher().dispatch(new AgentEvent(props));
                }
            }
            
            // The content type is set only when parsing finished without an exception.
            request.setType("text/html");
            
            // The status stays 0, so the reply on success is "OK".
            return status == 0 ? "OK" : "#ERROR\t" + status + "\t" +
                    errorMsg[status];
        } catch (Exception e) {
            // Any exception during reading, parsing or dispatching becomes a tab-separated error
            // line with code 99 and the exception text.
            return "#ERROR\t99\t" + e.toString();
        }
    }
    
    /**
     * This returns the text before the second dot, or null if there are not two dots or the first
     * dot is at index 0. For example, "A.B.C" gives "A.B", and ".A.B" gives null.
     */
    private String getPrefix(String line) {
        String prefix = null;
        if (line != null) {
            int dot1 = line.indexOf(".");
            int dot2 = line.indexOf(".", dot1 + 1);
            if (dot2 > 0 && dot1 > 0) {
                prefix = line.substring(0, dot2);
            }
        }
        return prefix;
    }
    
    private static AgentEventDispatcher eventDispatcher;
    
    /**
     * The first call looks up the local dispatcher service by its class and keeps it in the static
     * field. Every handler instance then reuses that result, and a null result is looked up again
     * on the next call.
     */
    private AgentEventDispatcher getDispatcher() {
        
        if (eventDispatcher != null) {
            return eventDispatcher;
        }
        eventDispatcher =
            (AgentEventDispatcher) InstallerServiceFinder.findLocalService
                                   (agentEventDispatcherClass == null ?
                                   agentEventDispatcherClass = loadClass
                                       ("com.sun.jade.device.protocol.agent.AgentEventDispatcher") :
                                   agentEventDispatcherClass) ;
        return eventDispatcher;
        
    }
    
    
    /**
     * Converts a string to a class object.
     *
     * @param className the fully qualified name of the class.
     */
    static Class loadClass(String className) {
        
        try {
            
            return Class.forName(className);
            
        } catch (ClassNotFoundException e) {
            
            // A ClassNotFoundException is rethrown as NoClassDefFoundError. That is an Error, so
            // it is not caught by handleRequest's catch of Exception.
            throw new NoClassDefFoundError(e.getMessage());
            
        }
        
    }
    
    
    
    // maintained by the source code configuration management system
    public static final String
            sccs_id = "@(#)StoradeEventHandler.java\t1.3 01/14/05 SMI";
    
    /**
     * This holds the Class from the first loadClass call made by getDispatcher.
     */
    static Class agentEventDispatcherClass;
}
