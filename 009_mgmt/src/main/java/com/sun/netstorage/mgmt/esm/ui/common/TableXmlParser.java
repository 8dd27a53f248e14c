/*
 * Reads a JATO table XML file into a tree of TableXmlObject instances, with a fresh Digester set
 * up in the shared ParserContext. configure pushes one root object, then uses the inherited push
 * and pop helpers to bind table/column and any nested cc element to new TableXmlObject instances,
 * linking them to their parent through addColumn or addCC. main parses one fixed file and prints
 * the names held in the root's lists.
 */
package com.sun.netstorage.mgmt.esm.ui.common;

import java.util.Iterator;

import org.apache.struts.digester.Digester;

/**
 * Offers help in parsing the table XML files to derive their html:setInit
 * properties.
 */
public class TableXmlParser
	extends AbstractXmlParser {

  @Override
  protected TableXmlObject configure(ParserContext pc) {
    pc.digester = new Digester();
    pc.digester.setValidating(false);
    TableXmlObject txo = new TableXmlObject();
    // The root is pushed before any rule fires, so it sits at the bottom of the Digester stack and
    // is the object configure returns.
    pc.digester.push(txo);

    push(pc, "table/column", "com.sun.netstorage.mgmt.esm.ui.common.TableXmlObject");
    push(pc, "*/cc", "com.sun.netstorage.mgmt.esm.ui.common.TableXmlObject");

    // addCC and addColumn copy each child's hrefs, text fields, alarms and buttons into the
    // parent, so those lists build up from cc elements to columns to the root.
    pop(pc, "*/cc", "addCC");
    pop(pc, "table/column", "addColumn");


    return txo;
  }

  /**
   * Launches a demonstration of this parser's ability to retrieve a TableXmlObject.
   *
   * @param args command line arguments passed onto this method.
   */

  public static void main(String[] args) {
	  String pathname = "/usr/share/webconsole/esm/xml/table/ArraySummaryTable.xml";

	  TableXmlParser txp = new TableXmlParser ();
	  TableXmlObject txo = txp.parse(pathname);
	  
	  System.out.println("\n");

	  System.out.println("*** Columns: ");
	  Iterator columnIter = txo.getColumnsList().iterator();
	  TableXmlObject cc = null;
	  while (columnIter.hasNext()) {
		  cc = (TableXmlObject)columnIter.next();
		  System.out.println("    "+cc.getName());
	  } 
	  // These lists come from every column, because addColumn copies each column's entries into
	  // the root.
	  System.out.println("*** HREFS: ");
	  Iterator hrefIter = txo.getHrefsList().iterator();
	  while (hrefIter.hasNext()) {
		  cc = (TableXmlObject)hrefIter.next();
		  System.out.println("    "+cc.getName());
	  }

	  System.out.println("*** TextFields: ");
	  Iterator textFieldIter = txo.getTextFieldsList().iterator();
	  while (textFieldIter.hasNext()) {
		  cc = (TableXmlObject)textFieldIter.next();
		  System.out.println("    "+cc.getName());
	  }

	  System.out.println("*** Alarms: ");
	  Iterator alarmIter = txo.getAlarmsList().iterator();
	  while (alarmIter.hasNext()) {
		  cc = (TableXmlObject)alarmIter.next();
		  System.out.println("    "+cc.getName());
	  }

	  System.out.println("*** Buttons: ");
	  Iterator buttonIter = txo.getButtonsList().iterator();
	  while (buttonIter.hasNext()) {
		  cc = (TableXmlObject)buttonIter.next();
		  System.out.println("    "+cc.getName());
	  }

  }
}
