package com.sun.jade.device.array.hds.service;

import com.sun.jade.logic.mf.MF;

import java.io.Serializable;

/**
 * HDSMF - See HDSMFImpl.
 *
 */

public interface HDSMF
    extends MF, Serializable {

    /**
     * Returns the MF's Class Name.
     * @return Class name
     */
    public String getClassName();

    /**
     * Returns the MF's Default Name.
     * @return name.
     */
    public String getName();

    /**
     * Returns the IP address of the array.
     * @return IP address of the array.
     */
    public String getIPAddr();

    /**
     * Returns the IP number of the array.
     * @return IP number of the array.
     */
    public String getIPNum();

    /**
     * Returns the MF's Type Name.
     * @return type name.
     */
    public String getType();
}
