/*
 * Reads an XML file whose root element is named "pages", in any letter case, and returns its page
 * definitions in a HashMap keyed by pageID. parse walks the root's children and hands each "page"
 * element to parsePage. parsePage copies the text of each recognized child element into a new
 * Page, using getText to join that element's text and entity-reference children. Repeated role and
 * scope elements are gathered into arrays. No state is kept between calls.
 */
package com.sun.netstorage.mgmt.esm.ui.util;

import java.io.FileReader;
import java.util.ArrayList;
import java.util.HashMap;

import org.apache.crimson.tree.XmlDocument;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class PagesParser {
    /**
     * Element names are compared case-insensitively against child element names in parsePage and
     * parse.
     */
    private static String PAGE              = "page";
    private static String PAGEID            = "pageID";
    private static String PARENT_PAGEID     = "parentPageID";
    private static String SCOPE             = "scope";
    private static String TITLE             = "title";
    private static String HELP              = "help";
    private static String ROLE              = "role";
    private static String TABNAME           = "tabName";
    private static String SUB_TABNAME       = "subTabName";
    private static String THIRD_TABNAME     = "thirdTabName";

    /**
     * These are the node names that getText turns into the characters &, <, > and " respectively.
     */
    private static String AMP    = "amp";
    private static String LT     = "lt";
    private static String GT     = "gt";
    private static String QUOT   = "\"";

    public static final String sccs_id = "@(#)PagesParser.java	1.3 04/21/03 SMI";

    /*
     * This method will retrive text data from the passed tag node 
     *
     * @param node
     * @return 
     */
    private String getText(Node node) {
        // Only direct children are read, and only text and entity-reference nodes among them, so
        // text inside nested elements is skipped.
        NodeList children = node.getChildNodes();
        String ret = null;
        Node cnode;
        for (int i = 0; i < children.getLength(); i++) {
            cnode = children.item(i);
            switch(cnode.getNodeType()) {
                case Node.TEXT_NODE:
                    // Each text fragment is trimmed before it is joined, so whitespace at fragment
                    // edges is lost: children "a ", &amp; and " b" give "a", then "a&", then
                    // "a&b".
                    if (ret == null)
                        ret = cnode.getNodeValue().trim();
                    else
                        ret = ret + cnode.getNodeValue().trim();
                    break;
                case Node.ENTITY_REFERENCE_NODE:
                    if (AMP.equals(cnode.getNodeName())) {
                        ret = ret + '&';
                    } else if (LT.equals(cnode.getNodeName())) {
                        ret = ret + '<';
                    } else if (GT.equals(cnode.getNodeName())) {
                        ret = ret + '>';
                    } else if (QUOT.equals(cnode.getNodeName())) {
                        ret = ret + '"';
                    }
                    break;
                default :    
            }
        }
        // The result is null when the element has no text child, so a missing value stays null in
        // the Page.
        return ret;
    }

    /*
     * This method will parse a page. 
     *
     * @param node
     * @return 
     */
    private Page parsePage(Node node) {
        String n;
        Node cnode;
        // Fields whose elements are absent keep the Page defaults. A repeated single-valued
        // element such as title overwrites the earlier one, so the last occurrence wins.
        Page page = new Page();
        ArrayList scopes = new ArrayList();
        ArrayList roles = new ArrayList();
        NodeList children = node.getChildNodes();
        for (int j = 0; j < children.getLength(); j++) {
            cnode = children.item(j);
            switch(cnode.getNodeType()) {
                case Node.ELEMENT_NODE:
                    n = cnode.getNodeName();
                    if (PAGEID.equalsIgnoreCase(n)) {
                        page.pageID = getText(cnode); 
                    } else if (PARENT_PAGEID.equalsIgnoreCase(n)) {
                        page.parentPageID = getText(cnode); 
                    } else if (HELP.equalsIgnoreCase(n)) {
                        page.help = getText(cnode); 
                    } else if (TITLE.equalsIgnoreCase(n)) {
                        page.title = getText(cnode); 
                    } else if (TABNAME.equalsIgnoreCase(n)) {
                        page.tabName = getText(cnode);
                    } else if (SUB_TABNAME.equalsIgnoreCase(n)) {
                        page.subTabName = getText(cnode);
                    } else if (ROLE.equalsIgnoreCase(n)) {
                        // role and scope may repeat, and each occurrence is collected in document
                        // order.
                        roles.add(getText(cnode));
                    } else if (SCOPE.equalsIgnoreCase(n)) {
                        scopes.add(getText(cnode));
                    } else if (THIRD_TABNAME.equalsIgnoreCase(n)) {
                        page.thirdTabName = getText(cnode);
                    }
                    break;
                default :
            }
        }
        // The lists are copied into arrays, which are empty when the page has none, so roles and
        // scopes are never null after parsing.
        String[] _scopes = new String[scopes.size()];
        scopes.toArray(_scopes);
        page.scopes = _scopes;
        String[] _roles = new String[roles.size()];
        roles.toArray(_roles);
        page.roles = _roles;
        return page;
    }

    /*
     * This method should be the only method to be invoked in order to 
     * retrieve pages. 
     *
     * @param fileName The file name which include parsed pages.  
     * @return pages indexed by pageID
     * @throws Exception Any exception, for example IOException
     */
    public HashMap parse(String fileName) throws Exception {
        HashMap pagesMap = new HashMap();            
        // The whole file is read into a DOM tree before any page is built.
        XmlDocument doc = XmlDocument.createXmlDocument(new InputSource(new FileReader(fileName)),false);
    
        Node node = doc.getDocumentElement();
        // A root element with any other name yields an empty map rather than an error.
        if ("pages".equalsIgnoreCase(node.getNodeName())) {
            NodeList children = node.getChildNodes(); 
            Node cnode;
            for (int j = 0; j < children.getLength(); j++) {
                cnode = children.item(j);
                // Non-page children are ignored, including whitespace text nodes between elements,
                // whose node name never matches.
                if (PAGE.equalsIgnoreCase(cnode.getNodeName())) {
                    Page page = parsePage(cnode);
                    // A later page with the same pageID replaces an earlier one, and a page
                    // without a pageID is stored under the null key.
                    pagesMap.put(page.pageID, page);
                }
            }
        }
        return pagesMap;
    }
}
