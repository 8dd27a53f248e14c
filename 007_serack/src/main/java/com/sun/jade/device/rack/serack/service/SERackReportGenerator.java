/*
 * Builds an XML rack report from connection settings in a Properties object and keeps a copy in
 * xmlReport.xml in the working directory. The constructor reads the settings once, generateReport
 * passes them to a RackReportTranslator, and storeReport and retrieveReport write and read the
 * stored copy. main generates a report, then stores it.
 */
package com.sun.jade.device.rack.serack.service;

import com.sun.jade.device.rack.serack.io.SERackTokenList;
import com.sun.jade.device.util.DeviceReport;
import com.sun.jade.logic.wbem.ReportGenerator;
import com.sun.netstorage.mgmt.esm.util.system.Configuration;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.util.Properties;

public class SERackReportGenerator implements ReportGenerator {

    private Properties props;
    
    private String systemName;
    private String hostIP;
    private String deviceKey;
    private int port;
    
    public static final String sccs_id = "@(#)SERackReportGenerator.java"
	+		"	1.0 05/09/02 SMI";
    
    public SERackReportGenerator(Properties props) {
        this.props = props;
        
        hostIP = this.props.getProperty("ip");
        // The system name and the device key both come from the deviceKey property.
        systemName = this.props.getProperty("deviceKey");
        deviceKey = this.props.getProperty("deviceKey");
        String temp = props.getProperty("port");
        try {
            // A missing port leaves temp null, which parseInt also rejects with
            // NumberFormatException, so missing and malformed values both fall back to 7443.
            port = Integer.parseInt(temp);
        } catch(NumberFormatException nfe) {
            port = 7443;
        }
    }
    
    public String generateReport() {
        // need to pass deviceKey to the report translator
        RackReportTranslator rrt = new RackReportTranslator(systemName,
            hostIP, port, deviceKey);
        return rrt.createReport();
    }
    
    private void storeReport(String report) {
        try {
            File temp = new File("xmlReport.xml");
            // Overwrites any earlier report, and failures are only printed, so callers get no
            // signal.
            FileWriter out = new FileWriter(temp);
            out.write(report);
            out.close();
        } catch(Exception iox) {
            iox.printStackTrace();
        }      
    }
        
    private String retrieveReport() {
        StringBuffer temp = new StringBuffer();
        try {
            File inFile = new File("xmlReport.xml");
            FileReader fin = new FileReader(inFile);
            int bytesRead = 0;
            char[] chars = new char[1024];
            // Reads 1024 characters at a time until read returns -1; on an error the text gathered
            // so far is returned, or an empty string if the file cannot be opened.
            while ((bytesRead = fin.read(chars)) != -1) {
                String l = new String(chars, 0, bytesRead);
                temp.append(l);
            }
        } catch(Exception iox) {
            iox.printStackTrace();
        }
        return temp.toString();
    }
    
    /**
     * Rewrites the stored device report.
     * @param tl tokenList specifying the updated property and data.
     */
    public void updateReport(String tl) {
        SERackTokenList tokens = new SERackTokenList(tl);
        String xml = retrieveReport();
        DeviceReport dr = new DeviceReport(xml);
        // Replaces the stored file with only the device class of the parsed report.
        storeReport(dr.getDeviceClass().toXML());        
    }
    
    public static void main(String[] argv) throws Exception {
        Properties props = new Properties();
        // the rack's host: the setting device.rack (the device stand-in's rack)
        props.setProperty("ip", Configuration.getProperty("device.rack", "rackhost.example"));
        props.setProperty("name", "Rack001");
        props.setProperty("deviceKey", "se:6910.83061b3a");
        SERackReportGenerator rg = new SERackReportGenerator(props);
        rg.storeReport(rg.generateReport());
    }
}
