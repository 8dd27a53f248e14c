/*
 * Stand-in for the web user-interface component library (com.sun.web.ui),
 * which no registry serves. Written from its callers: only the members they
 * use, and what showing them needs.
 */
package com.sun.web.ui.model;

import java.io.InputStream;
import java.io.StringReader;

import javax.servlet.ServletContext;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.xml.sax.InputSource;

/** Reads the XML that describes a component (a table, a page title, a property sheet). */
final class XmlSpec {

    private XmlSpec() {
    }

    /** @return the document of a file of the web application */
    static Document read(ServletContext context, String path) {
        InputStream in = context.getResourceAsStream(path);
        if (in == null) {
            throw new IllegalArgumentException("No component description " + path);
        }
        try {
            try {
                return builder().parse(in);
            } finally {
                in.close();
            }
        } catch (Exception e) {
            throw new IllegalArgumentException("Cannot read " + path + ": " + e);
        }
    }

    /** @return the document of an XML text */
    static Document parse(String xml) {
        try {
            return builder().parse(new InputSource(new StringReader(xml)));
        } catch (Exception e) {
            throw new IllegalArgumentException("Cannot read component description: " + e);
        }
    }

    private static javax.xml.parsers.DocumentBuilder builder() throws Exception {
        DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
        f.setValidating(false);
        return f.newDocumentBuilder();
    }
}
