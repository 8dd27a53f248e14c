package com.sun.jade.cim.bean;

/**
 * The CIM_FibreChannelAdapter bean: an HBA.
 */
public class CIM_FibreChannelAdapter extends CIM_NetworkAdapter {
}
