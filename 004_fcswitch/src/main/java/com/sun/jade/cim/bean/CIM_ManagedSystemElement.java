/*
 * Gives every managed element a Status property, kept under the key "Status" in the bean's
 * property store, where getStatus casts the stored value to String.
 */
package com.sun.jade.cim.bean;

import com.sun.jade.cim.util.CIMBeanBase;

/**
 * The CIM_ManagedSystemElement bean, base of the devices, systems and physical elements.
 */
public class CIM_ManagedSystemElement extends CIMBeanBase {

    /** The status text, such as "OK" or "No Contact". */
    public String getStatus() {
        return (String) getProperty("Status");
    }

    public void setStatus(String status) {
        setProperty("Status", status);
    }
}
