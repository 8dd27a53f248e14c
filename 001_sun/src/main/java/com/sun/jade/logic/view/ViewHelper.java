package com.sun.jade.logic.view;

import com.sun.jade.logic.mf.ServiceHelper;

/**
 * The view service of an MF: its data for display.
 */
public interface ViewHelper extends ServiceHelper {
}
