package com.sun.jade.device.host.rhba.service;

/**
 * Defines a HBA host agent Model.
 */
public interface RemoteHBAModel {

    /**
     * Source Code Control System version string.
     */
    public static final String sccs_id =
        "@(#)RemoteHBAModel.java\t1.5 04/24/03 SMI";

    /**
     * The value which corresponds to Jade Modeling Language's type attribute.
     */
    public static final String TYPE = "rhba";
    /**
     * The CIM class name that RemoteHBAMF.getClassName reports for every facade of this type.
     */
    public static final String CIM_CLASS_NAME = "StorAdeHBA_System";
}
