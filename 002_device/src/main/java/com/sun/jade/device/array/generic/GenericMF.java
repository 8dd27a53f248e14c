/*
 * Exposes a generic storage device as a managed object whose caption and description come from a
 * message resource, and which acts as its own report generator. The device name and in-band name
 * are read from the constructor properties under "name" and "name.ib", the keys GenericProbe
 * fills, and each report is built by GenericReport.
 */
package com.sun.jade.device.array.generic;

import com.sun.jade.logic.mf.AbstractMF;
import com.sun.jade.logic.wbem.ReportGenerator;
import com.sun.jade.util.locale.LocalizedMessage;
import com.sun.jade.util.locale.LocalizedString;

import java.util.Properties;

public class GenericMF extends AbstractMF implements ReportGenerator {

    public static String RESOURCE = "com.sun.jade.device.array.generic.Messages";
    public static String CLASS_NAME = "CIM_UnitaryComputerSystem";

    public GenericMF(Properties properties) {
        super(properties);
	// Hands this object, as a ReportGenerator, to the inherited setter, so generateReport below is
	// the report implementation given to the base class.
	this.setDeviceReport(this);
    }

    public String getClassName() {
        return CLASS_NAME;
    }
    public String getName() {
        return this.getProperties().getProperty("name");
    }

    public LocalizedMessage getCaption() {
        return new LocalizedString(RESOURCE, "caption", "storage");
    }

    public LocalizedMessage getDescription() {
        return new LocalizedString(RESOURCE, "description", "fibre channal storage");
    }

    /**
     * Generate the device report.
     *
     * @return String containing a device report
     */
    public String generateReport() {
	String name = 
	     this.getProperties().getProperty("name");
	String ibname =
	     this.getProperties().getProperty("name.ib");
	// Each call builds a fresh GenericReport, so every report creates its own AgentStore and
	// repeats the lookup.
	return new GenericReport(name, ibname).generateReport();
    }
    public static final String sccs_id = "@(#)GenericMF.java\t1.4 05/28/03 SMI";
}
