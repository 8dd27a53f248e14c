/*
 * Produces an XML status report for a switch at the IP address given in the "ip" property, using a
 * Sanbox connection. The constructor resolves the address, opens the Sanbox and reads its version,
 * world wide name and port count. generateReport then returns the Sanbox's own XML, or a FAILURE
 * report if the connection could not be set up. A command-line main and a small unit test drive
 * the same path.
 */
package com.sun.jade.device.fcswitch.fibrealliance.io;

import com.sun.jade.cim.util.CIMBean;
import com.sun.jade.cim.util.CIMBeanBase;
import com.sun.jade.device.fcswitch.ancor.sanbox.Sanbox;
import com.sun.jade.device.fcswitch.ancor.sanbox.SanboxVersion;
import com.sun.jade.device.util.DeviceReport;
import com.sun.jade.logic.mf.MFStatus;
import com.sun.jade.logic.wbem.ReportGenerator;
import com.sun.jade.util.unittest.UnitTest;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Iterator;
import java.util.Properties;

public class AncorDeviceReport implements ReportGenerator {
    private Properties props;
    private String ip;
    private MFStatus status;
    private String name;
    private static final String IP = "ip";
    private Sanbox sanbox;
    private int numPorts;
    private String wwn;
    private String errorMsg;
    private String reason;


    public static final String sccs_id = "@(#)AncorDeviceReport.java\t1.7 05/02/03 SMI";
    
    
    public AncorDeviceReport(Properties props) {
	this.props = props;
	ip = props.getProperty(IP );
	try {
	    // If the name cannot be resolved, sanbox stays null and only reason and errorMsg are set.
	    // generateReport then returns the failure XML.
	    sanbox = new Sanbox(InetAddress.getByName(ip));
	}
	catch (UnknownHostException ue) {
	    reason="NO_CONTACT";
	    errorMsg = "Initialization failed" ;
	    return ;
	}
	SanboxVersion vers = sanbox.getVersion();
	// A null version leaves sanbox set, so generateReport still asks it for a report, while wwn
	// and numPorts stay unset.
	if (vers == null) {
	    reason="Lost Comm";
	    errorMsg="Communication protocol unknown.";
	    return;
	}
	wwn = vers.getWorldWideNameString();
	numPorts = sanbox.getChassisStatus(0).getNumOfPorts();
    }

    public String generateReport() {

	if (sanbox == null)
	    return getReportError(new Exception("Unable to generate report"));
	else {
	    String buff = sanbox.getXMLReport();
	    return buff;
	}

    }

    protected String getReportError(Exception e){
	StringBuffer sb = new StringBuffer();

	sb.append("<report ReturnCode='FAILURE'>\n");

	sb.append("<exception Reason='Lost Comm'>");
	sb.append(e.toString());
	sb.append("</exception>\n");

	sb.append("</report>\n");
	return sb.toString();
	
    }

    /**
     * Returns null when the constructor stopped early.
     */
    public String getName(){
	return wwn;
    }
    public static void main(String args[]) throws Exception{
	Properties p = new Properties();
	if(args.length < 1){
	    System.out.println("Usage: java AncorDeviceReport <ipAddress>");
	    return;
	}
	try{
	    p.setProperty("ip", args[0]);
	    AncorDeviceReport dr = new AncorDeviceReport(p);
	    // Writes the report to /tmp/<ip>.xml. It then generates the report a second time, parses
	    // it into CIM beans and appends each bean's XML, numbered from 0, to the same file.
	    FileOutputStream out = new FileOutputStream(new File("/tmp/"+args[0]+".xml"));
	    PrintStream ps = new PrintStream(out);
	    ps.println(dr.generateReport());

	    DeviceReport dr2 = new DeviceReport(dr.generateReport());
	    Iterator i = dr2.toBeans().iterator();
	    int k=0;
	    while(i.hasNext()){
		System.out.println("Writing to file...");
		CIMBean cb = (CIMBean)i.next();
		ps.println("bean # "+k++);
		ps.println(((CIMBeanBase)cb).toBeanXML()+"\n");
	    }
	    
	}
	catch(Exception e){
	    e.printStackTrace();
	}
    }

    public static class Test extends UnitTest {
	public void testAncorReportGenerator(String ip){

	    Properties p = new Properties();
	    p.setProperty(IP, ip);
	    AncorDeviceReport dr = new AncorDeviceReport(p);
	    assertNotNull(dr.generateReport());
	}
	public static void main(String args[]){
	    new Test().testAncorReportGenerator(args[0]);
	}
    }


}
