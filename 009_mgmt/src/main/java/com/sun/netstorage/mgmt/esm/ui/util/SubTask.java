/*
 * Holds a name, a useContext string and a NavMap.
 */
package com.sun.netstorage.mgmt.esm.ui.util;

public class SubTask {
    public static final String sccs_id = "@(#)SubTask.java	1.2 04/21/03 SMI";

    public String name;
    public String useContext;
    public NavMap navMap;	
}
