package com.sun.netstorage.mgmt.esm.ui.common;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>A class that stores the pertinent details of a JATO XML file, for the
 * purposes of auto-implementation of <CODE>ViewInitListener</CODE> 
 * htmlListener.setInit attributes, by way of an XML parser.</p>
 */

public class TableXmlObject {


///////////////////////////////////////////////////////////////////////////
  // public methods
///////////////////////////////////////////////////////////////////////////


    /**
   * Returns a TableXmlObject representation of this JATO XML object's 
   * href implementations.
   */
  public List getHrefsList() {
	  // The getters return the live lists, so changes a caller makes show up in this object.
	  return hrefs;
  }

    /**
   * Returns a TableXmlObject representation of this JATO XML object's 
   * button implementations.
   */
  public List getButtonsList() {
	  return buttons;
  }


    /**
   * Returns a TableXmlObject representation of this JATO XML object's 
   * TextField implementations.
   */

  public List getTextFieldsList() {
  	return textFields;
  }

    /**
   * Returns a TableXmlObject representation of this JATO XML object's 
   * Alarm implementations.
   */
  public List getAlarmsList() {
	  return alarms;
  }

  /**
   * Returns a TableXmlObject representation of this JATO XML object's 
   * column implementations.
   */

  public List getColumnsList() {
  	return columns;
  }


  public String toString() {
	return "Name='"+name+"', sortname='"+sortname+"', extrahtml='"+extrahtml+
			"', tagclass='"+tagclass+"'";
  }

  /**
   * Copies the column's lists as they stand now; anything added to the column later does not reach
   * this object. This is how the table root gathers every control from all its columns.
   */
  public void addColumn(TableXmlObject column) {
	  columns.add(column);
	  //Bleed 'em up
	  hrefs.addAll(column.getHrefsList());
	  textFields.addAll(column.getTextFieldsList());
	  alarms.addAll(column.getAlarmsList());
	  buttons.addAll(column.getButtonsList());
  }

  public void addCC(TableXmlObject cc) {
	
	  // Tagclass is matched by substring, in this order, and a null tagclass throws
	  // NullPointerException. A cc matching none of the types is not listed itself, but its
	  // descendants still are.
	  if (cc.getTagclass().indexOf("CCHrefTag") != -1) {
		  cc.setType("HREF");
		  hrefs.add(cc);
		  if (getLinkChild() == null) {
			  try {
				  // Whichever comes first, an href's first text field or a plain text field,
				  // becomes the link child, and later ones never replace it. An href without a
				  // text field throws while no link child is set.
				  setLinkChild(((TableXmlObject)cc.getTextFieldsList().get(0)).getName());
			  } catch (IndexOutOfBoundsException ioobe) {
				  throw new ApplicationErrorException(new IllegalStateException("WARNING: HREF tags MUST have a textfield as a child: "+ioobe));
			  }
		  }
	  } else if (cc.getTagclass().indexOf("CCStaticTextFieldTag") != -1) {
		  cc.setType("TextField");
		  textFields.add(cc);
		  if (getLinkChild() == null) {
			  setLinkChild(cc.getName());
		  }
	  } else if ((cc.getTagclass().indexOf("CCImageTag") != -1) &&
	  			(AbstractTableInitListener.isAlarmsTag(cc.getName()))) {
		  cc.setType("Alarm");
		  alarms.add(cc);
	  } else if (cc.getTagclass().indexOf("CCButtonTag") != -1) {
		  cc.setType("Button");
		  buttons.add(cc);
      }

	  //The column must now carry everything that the sub-object CC carries with it
	  hrefs.addAll(cc.getHrefsList());
	  textFields.addAll(cc.getTextFieldsList());
	  alarms.addAll(cc.getAlarmsList());
	  buttons.addAll(cc.getButtonsList());
	  // Parent holds this object's name, not a reference to it.
	  cc.setParent(name);

	  if (debug) {
		  System.out.println("      "+name+" gets "+cc.getType()+"...linkChild: '"+getLinkChild()+"'...cc's parent: "+cc.getParent());
	  }
  }

  public String getType() {
	  return type;
  }

  public void setType(String type) {
	  this.type = type;
  }

  public String getParent() {
	  return parent;
  }

  public void setParent(String parent) {
	  this.parent = parent;
  }

  public String getLinkChild() {
	  return linkChild;
  }

  public void setLinkChild(String linkChild) {
	  this.linkChild = linkChild;
  }

  public String getName() { return name; }

  
  public String getSortName() { return sortname; }


  public void setName(String name) { this.name = name; }

  public void setSortname(String sortname) { this.sortname=sortname; }


  public void setExtrahtml(String extrahtml) { this.extrahtml=extrahtml; }


  public String getTagclass() { return tagclass; }

  public void setTagclass(String tagclass) { this.tagclass=tagclass; }


  private String name;
  private String sortname;
  private String extrahtml;
  private String tagclass;
  private String type;
  private String linkChild;
  private String parent;

  private boolean debug = false;

  private List hrefs = new ArrayList();
  private List textFields = new ArrayList();
  private List alarms = new ArrayList();
  private List buttons = new ArrayList();
  private List columns = new ArrayList();
}
