/*
 * Sets the digester rules for a property sheet's XML. Each property element becomes a
 * TableXmlObject added to its parent with addColumn, and each cc element inside becomes one added
 * to its property with addCC.
 */
package com.sun.netstorage.mgmt.esm.ui.common;

import org.apache.struts.digester.Digester;

/**
 * Parses a property sheet's XML: the <code>cc</code> children of its
 * properties, sorted by kind as a table's are.
 */
public class PropSheetXmlParser extends AbstractXmlParser {

    public PropSheetXmlParser() {
    }

    protected TableXmlObject configure(ParserContext pc) {
        pc.digester = new Digester();
        pc.digester.setValidating(false);
        TableXmlObject txo = new TableXmlObject();
        pc.digester.push(txo);
        push(pc, "*/property", "com.sun.netstorage.mgmt.esm.ui.common.TableXmlObject");
        push(pc, "*/cc", "com.sun.netstorage.mgmt.esm.ui.common.TableXmlObject");
        pop(pc, "*/cc", "addCC");
        pop(pc, "*/property", "addColumn");
        return txo;
    }
}
