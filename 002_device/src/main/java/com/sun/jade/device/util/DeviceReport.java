package com.sun.jade.device.util;

import com.sun.jade.cim.util.CIMBean;
import com.sun.jade.util.log.Report;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;
import org.xml.sax.helpers.DefaultHandler;

/**
 * A device report read from its XML: the tree of device classes under its report element, and
 * the beans of its models.
 */
public class DeviceReport {

    private DeviceClass deviceClass;

    /**
     * Reads the report. Text that is not well-formed XML, or whose root is not a report
     * element, is rejected: it is logged and the report holds no device class. External
     * entities and document types are read as empty text, never fetched.
     */
    public DeviceReport(String xml) {
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            javax.xml.parsers.DocumentBuilder builder = factory.newDocumentBuilder();
            builder.setErrorHandler(new DefaultHandler());
            builder.setEntityResolver(new EntityResolver() {
                public InputSource resolveEntity(String publicId, String systemId) {
                    return new InputSource(new StringReader(""));
                }
            });
            Element root = builder.parse(new InputSource(new StringReader(xml)))
                .getDocumentElement();
            if (!"report".equals(root.getTagName())) {
                Report.error.log("Not a device report: root element " + root.getTagName());
                return;
            }
            deviceClass = new DeviceClass();
            read(root, deviceClass);
        } catch (Exception e) {
            Report.error.log("Malformed device report: " + e.getMessage());
        }
    }

    private static void read(Element element, DeviceClass dc) {
        dc.setClassName(element.getTagName());
        NamedNodeMap attributes = element.getAttributes();
        for (int i = 0; i < attributes.getLength(); i++) {
            Node a = attributes.item(i);
            if ("alias".equals(a.getNodeName())) {
                dc.setAlias(a.getNodeValue());
            } else {
                dc.setProperty(a.getNodeName(), a.getNodeValue());
            }
        }
        NodeList nodes = element.getChildNodes();
        for (int i = 0; i < nodes.getLength(); i++) {
            if (nodes.item(i) instanceof Element) {
                read((Element) nodes.item(i), dc.newSubInstance());
            }
        }
    }

    /** The report element, or null if the report was rejected. */
    public DeviceClass getDeviceClass() {
        return deviceClass;
    }

    /** The beans of the report, each before the beans reported inside it. */
    public Collection toBeans() {
        final ArrayList beans = new ArrayList();
        BeanHandler collector = new BeanHandler() {
            public void start() {}
            public void handleBean(CIMBean parent, CIMBean bean, CIMBean association) {
                beans.add(bean);
            }
            public void endBean(CIMBean bean) {}
            public void end() {}
        };
        handleBeans(new BeanHandler[] {collector});
        return beans;
    }

    /**
     * Hands the beans of the report's models to the handlers. Every element below a model is a
     * bean, except views (elements named ...View), whose elements count as the model's own.
     */
    void handleBeans(BeanHandler[] handlers) {
        for (int i = 0; i < handlers.length; i++) {
            handlers[i].start();
        }
        for (Iterator m = children(deviceClass); m.hasNext();) {
            DeviceClass model = (DeviceClass) m.next();
            if ("model".equals(model.getClassName())) {
                handle(children(model), null, handlers);
            }
        }
        for (int i = 0; i < handlers.length; i++) {
            handlers[i].end();
        }
    }

    private static void handle(Iterator elements, CIMBean parent, BeanHandler[] handlers) {
        while (elements.hasNext()) {
            DeviceClass dc = (DeviceClass) elements.next();
            if (dc.getClassName().endsWith("View")) {
                handle(children(dc), parent, handlers);
                continue;
            }
            CIMBean bean = dc.toBean();
            for (int i = 0; i < handlers.length; i++) {
                handlers[i].handleBean(parent, bean, null);
            }
            handle(children(dc), bean, handlers);
            for (int i = 0; i < handlers.length; i++) {
                handlers[i].endBean(bean);
            }
        }
    }

    private static Iterator children(DeviceClass dc) {
        Iterator i = dc == null ? null : dc.getChildren();
        return i == null ? new ArrayList().iterator() : i;
    }
}
