/*
 * Like SubTask, plus a subTasks list that starts empty.
 */
package com.sun.netstorage.mgmt.esm.ui.util;

import java.util.ArrayList;

public class Task {
    public String name;
    public String useContext;
    public ArrayList subTasks = new ArrayList();
    public NavMap navMap;	
}
