/*
 * Management object for one switch, built from properties that hold its ip and wwn. The
 * constructor runs init, which resolves the ip, creates a Sanbox for that address, and reads the
 * version to learn the world wide name the switch reports. init also counts the ports on chassis 0
 * and adds model and fabric properties; only after that are the report hook and three diagnostic
 * tests registered. generateReport later returns either the switch's own XML report or a failure
 * report built from what init left.
 */
package com.sun.jade.device.fcswitch.ancor.service;

import com.sun.jade.device.fcswitch.ancor.diag.AncorLoopbackTest;
import com.sun.jade.device.fcswitch.ancor.diag.AncorPortStatusTest;
import com.sun.jade.device.fcswitch.ancor.diag.AncorSwitchTest;
import com.sun.jade.device.fcswitch.ancor.sanbox.Sanbox;
import com.sun.jade.device.fcswitch.ancor.sanbox.SanboxVersion;
import com.sun.jade.device.fcswitch.fibrealliance.service.SwitchModelHelper;
import com.sun.jade.device.fcswitch.util.snmp.SwitchWWNsnmp;
import com.sun.jade.logic.mf.AbstractMF;
import com.sun.jade.logic.mf.MFStatus;
import com.sun.jade.logic.wbem.ReportGenerator;
import com.sun.jade.util.locale.LocalizedMessage;
import com.sun.jade.util.locale.LocalizedString;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Properties;

public class AncorMFImpl extends AbstractMF implements AncorMF, ReportGenerator
{
    private Sanbox sanbox;
    private MFStatus status;
    private String reason;
    private String errorMsg;

    private Properties props;
    private int numPorts;
    private String ip;
    private String wwn;

    /**
     * The diagnostic tests and report hook are registered even when the switch cannot be reached;
     * the reports start after init, once the switch's answers are in.
     */
    public AncorMFImpl (Properties props) { 
       	super (props); 
	this.ip = props.getProperty ("ip");
	// This property value serves as the name until init replaces it with the wwn the switch
	// reports; if init stops early, getName still returns it.
	this.wwn = props.getProperty ("wwn");
        
	init();
	this.setDeviceReport (this);
        this.addDiagnosticTest( new AncorLoopbackTest() );
        this.addDiagnosticTest( new AncorPortStatusTest() );
        this.addDiagnosticTest( new AncorSwitchTest() );
    }

    /**
     * Each early return leaves numPorts at 0 and skips the property updates. Only the unresolved
     * host case leaves sanbox null.
     */
    private void init() {
        try {
            sanbox = new Sanbox (InetAddress.getByName(ip));
        } catch (UnknownHostException e) {
	    reason = "NO_CONTACT";
	    errorMsg = "Initialization failed";
	    return;
	}

	SanboxVersion sv = sanbox.getVersion();
	if (sv == null) {
	    reason = "UNKNOWN";
	    errorMsg = "Communication protocol unknown.";
	    return;
	}

        wwn = sv.getWorldWideNameString();
	numPorts = sanbox.getChassisStatus(0).getNumOfPorts();

	// The GUID, vendor and model that the switch's model helper gives, and the fabric of the
	// switch's FC element names (FabricName, as the probes give the other switches).
	getProperties().setProperty("wwn", wwn);
	new SwitchModelHelper("Sun StorEdge network FC switch",
			      getProperties()).getExtraSwitchProperties();
	// FabricName comes from SNMP on the same ip and is set only when found, which also keeps a
	// null value out of Properties, which rejects nulls.
	String fabric = new SwitchWWNsnmp(ip).getFabricName();
	if (fabric != null) {
	    getProperties().setProperty("FabricName", fabric);
	}
    }

    public String getClassName() {
    	return AncorModel.CIM_CLASS_NAME;
    }

    public String getName () {
	return wwn;
    }

    public LocalizedMessage getCaption () {
        return (new LocalizedString (AncorMFImpl.class, 
			"caption", "Fibre Switch"));
    }

    public LocalizedMessage getDescription () {
        return (new LocalizedString (AncorMFImpl.class, 
			"description", "Fibre Channel Switch"));
    }

    /**
     * Synchronized, so concurrent callers build one report at a time. For example, an unresolvable
     * ip yields a FAILURE report whose exception Reason is NO_CONTACT, with the text
     * Initialization failed.
     */
    public synchronized String generateReport () { 
	if (sanbox == null) {
	  StringBuffer rptbuf = new StringBuffer();
	  rptbuf.append("<report ReturnCode='FAILURE'>\n");
	  rptbuf.append("<exception Reason='" + reason + "'>\n");
	  rptbuf.append(errorMsg);
	  rptbuf.append("</exception>\n");
	  rptbuf.append("</report>\n");
	  return( rptbuf.toString() );

	} else {
	  return( sanbox.getXMLReport() );
	}
    }

}
