/*
 * Fills in the identifying properties of a protocol endpoint, each setter storing its value under
 * the key of the same name. The setters only write, so a caller builds an endpoint by calling the
 * ones it needs, in any order.
 */
package com.sun.jade.cim.bean;

/**
 * The CIM_ProtocolEndpoint bean: an end of a connection, such as a port's Fibre Channel endpoint.
 */
public class CIM_ProtocolEndpoint extends CIM_ManagedSystemElement {

    public void setCreationClassName(String value) { setProperty("CreationClassName", value); }
    public void setName(String value) { setProperty("Name", value); }
    public void setNameFormat(String value) { setProperty("NameFormat", value); }
    public void setProtocolType(String value) { setProperty("ProtocolType", value); }
    public void setSystemCreationClassName(String value) {
        setProperty("SystemCreationClassName", value);
    }
    public void setSystemName(String value) { setProperty("SystemName", value); }
}
