/*
 * Serializable, RMI-remote switch interface that adds only the TAG constant to MF.
 */
package com.sun.jade.device.fcswitch.ancor.service;

import com.sun.jade.logic.mf.MF;

import java.io.Serializable;
import java.rmi.Remote;

public interface AncorMF extends MF, Serializable, Remote 
{
    static final String TAG = "SWITCH";
}
