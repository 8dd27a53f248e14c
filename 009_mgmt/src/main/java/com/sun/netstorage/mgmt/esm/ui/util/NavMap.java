package com.sun.netstorage.mgmt.esm.ui.util;

/**
 * Where a task of the navigation leads; tasks and subtasks hold one.
 */
public class NavMap {
}
