/*
 * Builds and sends discovery events. Both public methods call generate with a kind word, which
 * becomes the topic suffix, the definition type and part of the description. The finished event is
 * handed to EventGenerator, which passes it to its listeners.
 */
package com.sun.jade.event;

import com.sun.jade.cim.util.CIMBean;
import com.sun.jade.logic.mf.MF;
import com.sun.jade.util.locale.LocalizedString;

import java.rmi.RemoteException;

/**
 * Sends the discovery events of hosts and devices.
 */
public class DefinitionEventGenerator {

    /**
     * The source is the shared prefix followed by "Discovery".
     */
    public static final String SOURCE = EventConstants.SOURCE_PREFIX + "Discovery";

    /**
     * A host was discovered; beans are those of its first report.
     */
    public static void generateHostEvent(MF mf, CIMBean[] beans, int severity) {
        generate(mf, beans, severity, "host");
    }

    /**
     * A device was discovered; beans are those of its first report.
     */
    public static void generateDeviceEvent(MF mf, CIMBean[] beans, int severity) {
        generate(mf, beans, severity, "device");
    }

    private static void generate(MF mf, CIMBean[] beans, int severity,
        String kind) {
        String name;
        try {
            name = mf.getName();
        } catch (RemoteException e) {
            // A remote failure leaves the name null, so the description reads "Discovered device
            // null", but the event is still sent.
            name = null;
        }
        String subject = EventGenerator.getDeviceSubject(mf);
        // For example, generateDeviceEvent gives topic ".definition.create.device" and definition
        // type "device". A null bean array becomes an empty one, so getBeans on these events never
        // returns null.
        EventGenerator.generateEvent(new DefinitionEventData(severity,
            SOURCE, subject, ".definition.create." + kind, "Discovery",
            new String[0], new LocalizedString("Discovered " + kind + " " + name),
            kind, beans == null ? new CIMBean[0] : beans));
    }
}
