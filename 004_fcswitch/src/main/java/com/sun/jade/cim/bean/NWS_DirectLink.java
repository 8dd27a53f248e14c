/*
 * Describes a direct link between two protocol endpoints: Antecedent and Dependent store the
 * object paths of the endpoints, and Type and State store text, all in the bean's property store.
 */
package com.sun.jade.cim.bean;

import com.sun.jade.cim.util.CIMBeanBase;

import javax.wbem.cim.CIMObjectPath;

/**
 * The association bean of a direct link between two protocol endpoints.
 */
public class NWS_DirectLink extends CIMBeanBase {

    public void setType(String type) { setProperty("Type", type); }
    public void setState(String state) { setProperty("State", state); }
    public void setAntecedent(CIMObjectPath path) { setProperty("Antecedent", path); }
    public void setDependent(CIMObjectPath path) { setProperty("Dependent", path); }
}
