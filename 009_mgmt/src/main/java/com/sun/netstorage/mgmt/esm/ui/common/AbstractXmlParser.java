/*
 * Turns a component's XML file into a tree of TableXmlObject. parse makes a fresh ParserContext,
 * lets the subclass set up its digester and push the root, runs the digester on the file, and
 * returns the root that the digester's rules have filled.
 */
package com.sun.netstorage.mgmt.esm.ui.common;

import java.io.File;

/**
 * Parses a component's XML file (a table or a property sheet) into
 * {@link TableXmlObject}s with the Struts digester: a subclass sets up the
 * digester's rules in <code>configure</code>.
 */
public abstract class AbstractXmlParser {

    /**
     * Sets up the digester of the context and pushes the root object.
     *
     * @return the root object, filled by the parse
     */
    protected abstract TableXmlObject configure(ParserContext pc);

    /**
     * @param pathname the XML file
     * @return the root object of the file
     */
    public TableXmlObject parse(String pathname) {
        ParserContext pc = new ParserContext();
        // configure must set pc.digester, since the next line uses it.
        TableXmlObject root = configure(pc);
        try {
            pc.digester.parse(new File(pathname));
        } catch (Exception e) {
            // Any failure of the parse, including a missing file, becomes an unchecked
            // ApplicationErrorException naming the file.
            throw new ApplicationErrorException("Cannot parse " + pathname, e);
        }
        return root;
    }

    /**
     * An element matching the pattern makes an object of the class, its
     * attributes set as the object's properties.
     */
    protected void push(ParserContext pc, String pattern, String className) {
        pc.digester.addObjectCreate(pattern, className);
        pc.digester.addSetProperties(pattern);
    }

    /**
     * At the end of an element matching the pattern, its object is handed to
     * the method of the object below it.
     */
    protected void pop(ParserContext pc, String pattern, String method) {
        // The set-next rule runs when the element ends, handing the child object to the parent
        // still on the digester's stack.
        pc.digester.addSetNext(pattern, method);
    }
}
