/*
 * Keeps a navigation trail of visited links for each tab, together with the sub tab and third tab
 * names last shown for it. addLink appends to a tab's trail or rebuilds it and records the last
 * visited tab names. getLinks turns a stored trail back into LinkModel objects. The class is
 * Serializable, and RefreshUtil reads it from the HTTP session.
 */
package com.sun.netstorage.mgmt.esm.ui.util;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

public class TabContext implements Serializable {
    // fields
    public static final int INCREMENTAL_MODE = 1;
    /**
     * These are the mode values for addLink: 1 extends or cuts back a tab's trail, and 0 restarts
     * it with the new link.
     */
    public static final int FLUSH_MODE = 0;
    
	/**
	 * Maps a tab name to Object[]{trail, subTabName, thirdTabName}. The trail is an ArrayList of
	 * String[3] holding page name, page title and link value.
	 */
	private HashMap linkMap = new HashMap();
	private String lastTabName;
	private String lastSubTabName;	
    private String lastThirdTabName;

    public static final String sccs_id = "@(#)TabContext.java	1.5 05/29/03 SMI";
	
	/**
	 * Every call records the three names as the last visited tab, whatever the mode.
	 */
	public void addLink(String tabName, String subTabName, String thirdTabName, LinkModel link, int mode) {
		lastTabName = tabName;
		lastSubTabName = subTabName;
        lastThirdTabName = thirdTabName;
        
		// A null link is stored as three nulls, and its null page name never matches during
		// truncation.
		String linkObj[] = new String[3];
		if (link != null) {
			linkObj[0] = link.getPageName();
			linkObj[1] = link.getPageTitle();
			linkObj[2] = link.getLinkValue();
		}
		ArrayList links = null;
		if (mode == INCREMENTAL_MODE) {
			// incremental mode, extend the trail or cut it back to an already visited link
			int stopSign = -1;
			// initialize existing links if they exist
			if (linkMap.get(tabName) == null) {
				links = new ArrayList();
			} else {				
				// use the existing array list
				links = (ArrayList)((Object[])linkMap.get(tabName))[0];
			}
			// truncate link trail
			for(int i = 0; i < links.size(); i++) {
				String[] theLinkObj = (String[]) links.get(i); 
				String theName = theLinkObj[0];
				if (theName != null && theName.equals(linkObj[0])) {
					stopSign = i;
					break;
				}
			}
			// The trail is cut back to the first entry with the same page name before the new link
			// is appended: with trail A, B, C, adding B removes B and C, leaving A, B.
			if (stopSign != -1) {
				// found link to be truncated to
				for(int i = links.size() - 1; i >= stopSign; i--) {										
					links.remove(i);
				}
			}
			// add current link
			links.add(linkObj);
		} else if (mode == FLUSH_MODE){
			// FLUSH_MODE, flush the link trail when new tab being loaded
			// restart the trail after the tab being loaded.
			links = new ArrayList();
			links.add(linkObj);
		}
		// The map entry is rebuilt on each call, so the sub tab and third tab names from the
		// latest call replace earlier ones.
		linkMap.put(tabName, new Object[] { links, subTabName, thirdTabName });
	}

    /**
     * Returns the live map, so changes made through it alter this context.
     */
    public HashMap getLinkMap() {
        return linkMap;
    }

    public void setLinkMap(HashMap linkMap) {
        this.linkMap = linkMap;
    }

    public void setLastTabName(String name) {
        lastTabName = name;
    }

	public void setLastSubTabName(String name) {
		lastSubTabName = name;
	}

    public void setLastThirdTabName(String name) {
        lastThirdTabName = name;
    }

	public String getLastTabName() {
		return lastTabName;
	}

	public String getLastSubTabName() {
		return lastSubTabName;
	}

    public String getLastThirdTabName() {
        return lastThirdTabName;
    }

	/**
	 * Returns null for a null or unknown tab name. Otherwise it builds fresh LinkModel objects
	 * from the stored strings, so editing them leaves the trail unchanged.
	 */
	public LinkModel[] getLinks(String tabName) {
		if (tabName == null) 
			return null;
			
		if (linkMap.get(tabName) == null) 
			return null;		
			
		ArrayList linkObjs = (ArrayList)((Object[])linkMap.get(tabName))[0];
		LinkModel[] links = new LinkModel[linkObjs.size()];	
		for(int i = 0; i < linkObjs.size(); i++) {
			String[] linkObj = (String[])linkObjs.get(i);
			links[i] = new LinkModel(linkObj[0], linkObj[1], linkObj[2]) ;
		}
		return links;
	}
	/**
	 * The sub tab name is slot 1 of the tab's entry and the third tab name is slot 2. Both are
	 * null for unknown tabs.
	 */
	public String getSubTabName(String tabName) {
		if (tabName == null) 
			return null;
		
		if (linkMap.get(tabName) == null) 
			return null;
		
		return (String)((Object[])linkMap.get(tabName))[1];
	}

    public String getThirdTabName(String tabName) {
        if (tabName == null)
            return null;

        if (linkMap.get(tabName) == null)
            return null;

        return (String)((Object[])linkMap.get(tabName))[2];
    }
}
