package com.sun.netstorage.mgmt.esm.ui.common;

import org.apache.struts.digester.Digester;

/**
 * What one parse of an XML file works with: the digester that
 * <code>configure</code> sets up.
 */
public class ParserContext {

    /** The digester of this parse. */
    public Digester digester;
}
