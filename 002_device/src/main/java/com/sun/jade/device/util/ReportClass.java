/*
 * Wraps the XML of one system's device class in fixed report, model and SystemView elements.
 * DeviceReport then reads it back as an OK report, passes over the SystemView, and makes the
 * system a top-level bean. Only the type is escaped here.
 */
package com.sun.jade.device.util;

import com.sun.jade.cim.util.CIMBeanBase;

/**
 * A successful device report around one system: report > model > SystemView > the system's
 * device class. The model is a CIM 2.5 system view of beans of com.sun.jade.cim.bean with the
 * class prefix CIM.
 */
public class ReportClass {

    private final DeviceClass system;
    private final String type;

    /**
     * @param system the device class of the reported system
     * @param type the device type, such as array or switch
     */
    public ReportClass(DeviceClass system, String type) {
        this.system = system;
        this.type = type;
    }

    public String toXML() {
        return "<report ReturnCode=\"OK\">\n<model schema=\"CIM2.5\" view=\"system\" type=\""
            + CIMBeanBase.escape(type) + "\" prefix=\"CIM\" package=\"com.sun.jade.cim.bean\">\n"
            + "<SystemView>\n" + system.toXML() + "</SystemView>\n</model>\n</report>\n";
    }
}
