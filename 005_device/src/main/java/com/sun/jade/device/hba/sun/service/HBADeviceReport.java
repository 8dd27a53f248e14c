/*
 * Builds an XML device report for the fibre channel host bus adapters of one host. Data either
 * comes from an agent report handed to the constructor or is fetched over HTTP from the agent at
 * the host's address and parsed into a TokenList; generateReport then turns it into a tree of
 * report, model, computer system and, per adapter, adapter, port, counters and protocol end point
 * elements. When fetching fails, a failure report carrying a reason is returned instead. The
 * status fields and the reason are set as side effects of collecting, so they only mean something
 * after generateReport has run.
 */
package com.sun.jade.device.hba.sun.service;

import com.sun.jade.cim.util.CIMBean;
import com.sun.jade.cim.util.CIMBeanBase;
import com.sun.jade.device.hba.sun.io.TokenList;
import com.sun.jade.device.protocol.agent.AgentReport;
import com.sun.jade.device.protocol.agent.HTTPConnection;
import com.sun.jade.device.protocol.agent.HTTPException;
import com.sun.jade.device.util.DeviceClass;
import com.sun.jade.device.util.DeviceProperties;
import com.sun.jade.device.util.DeviceReport;
import com.sun.jade.logic.wbem.ReportGenerator;
import com.sun.jade.util.log.Report;
import com.sun.jade.util.unittest.UnitTest;
import com.sun.netstorage.mgmt.esm.util.system.Configuration;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.util.Iterator;
import java.util.Properties;

/**
 * An HBA Report
 *
 */
public class HBADeviceReport implements ReportGenerator {

   /**
    * Only read in the constructor, for its ip property.
    */
   private Properties props;
   private static final String CIM_VERSION = "CIM 2.5";
   private static final String LOG_TAG = "HBADeviceReport";
   /**
    * Read from the agent.port configuration setting once when the class loads, defaulting to 7654;
    * a non-numeric setting makes class initialization fail.
    */
   public static final int AGENT_PORT =
      Integer.parseInt(Configuration.getProperty("agent.port", "7654"));

   /**
    * Either the agent report given to the constructor or the TokenList parsed by collectData; the
    * populate methods read per-adapter values from it under element IDs of the form hba.N.
    */
   private DeviceProperties hbaInfo;
   private String ip;
   private String name;

   /**
    * Written by collectData whenever collecting fails, and only used in the failure report.
    */
   private String reason;
   private String reportStatus = "OK";
   private String systemStatus = "OK";

   public static final String sccs_id =
      "@(#)HBADeviceReport.java	1.28 02/12/03 SMI";

   /**
    * Constructor that accepts properties
    */
   public HBADeviceReport(Properties props) {
      // The address doubles as the reported system name, so both fields come from the ip property.
      this.props = props;
      this.ip = this.props.getProperty("ip");
      this.name = this.props.getProperty("ip");
   }

   /**
    * Constructor that accepts an already collected HBA Report and
    * the name to report the system under.
    */
   public HBADeviceReport (AgentReport hbaInfo, String name) {
      // Leaves ip null, which makes getDeviceData use this report as is and skip the HTTP fetch.
      this.hbaInfo = hbaInfo;
      this.name = name;
   }

   private String collectData() {

      // Get the HBA Instance Report
      reportStatus = "bad";
      HTTPConnection hbaInstanceConn =
         new HTTPConnection(ip, AGENT_PORT);
      try {
         String reportString =
            hbaInstanceConn.get(HTTPConnection.HBA_REPORT);
         hbaInfo  = new TokenList(reportString);
         // A sys_error entry under the error element marks a failure on the agent side; its value
         // becomes the reason.
         String status = hbaInfo.getStringValue("error", "sys_error");
         int cnt = 0;
         // A missing or non-numeric hba_count is only logged and leaves cnt at 0, which then fails
         // the success test.
         try {
             cnt = hbaInfo.getIntValue("hba_count");
         } catch (Exception e) {
             Report.warning.log("Error getting hba count " + e.toString());
         }
         // Success needs all three: no sys_error, HTTP 200 and at least one adapter; for example a
         // 200 reply with hba_count 0 and no error yields the reason UNKNOWN.
         if (status == null
                    && hbaInstanceConn.getResponseCode() == 200
                    && cnt > 0) {
             reportStatus = "OK";
         } else {
             reason = status;
             if (reason == null)
                 reason = "UNKNOWN";
         }
      } catch (HTTPException hte) {
          // Transport and I/O failures both end with the reason Lost Comm, and hbaInfo keeps
          // whatever it held before the call.
          Report.warning.log("Comm error getting inst report: "
                             + hte.toString());
	  reason = "Lost Comm";
      } catch (IOException ioe) {
          Report.warning.log("IO error getting inst report: "
                                    + ioe.toString());
	  reason = "Lost Comm";
      }

      return reportStatus;
   }

   /**
    * generate the report in the format and log each piece.
    */
   public String generateReport() {
      Report.debug.log(LOG_TAG, "Generating Device Report");
      // Each call on a report built from an address fetches the data again, so calling
      // generateReport twice makes two HTTP requests.
      if (!getDeviceData()) {
          return getBadReport().toXML();
      }

      DeviceClass report = getReport();

      // Tags the tree with the CIM schema version, a system view of type host and the CIM prefix
      // and bean package.
      DeviceClass modelElement = report.newSubInstance();
      modelElement.setClassName("model");
      modelElement.setProperty("schema", CIM_VERSION);
      modelElement.setProperty("view", "system");
      modelElement.setProperty("type", "host");
      modelElement.setProperty("prefix", "CIM");
      modelElement.setProperty("package" , "com.sun.jade.cim.bean");

      DeviceClass system = modelElement.newSubInstance();
      populateHBASystem(system);

      // For adapter i the values are read under element ID hba.i: a line of hba.0.PortWWN, a tab
      // and a value parses to element hba.0 and key PortWWN. A count of 0 yields a system element
      // with no adapters.
      int hbaCount = getHbaCount (hbaInfo);
      for (int i=0; i<hbaCount; i++) {

	  DeviceClass fcAdapter = system.newSubInstance();
	  populateFCAdapter(fcAdapter, i);

	  // The port nests inside its adapter, and both the counters and the protocol end point nest
	  // inside the port.
	  DeviceClass fibrePort = fcAdapter.newSubInstance();
	  populateFibrePort(fibrePort, i, system);

	  DeviceClass counters = fibrePort.newSubInstance();
	  populateFibreCounters(counters, i);

	  DeviceClass pep = fibrePort.newSubInstance();
	  populateProtocolEndPoint(pep, i);
      }
      // The tree is serialized twice, once for the debug log and once for the return value.
      Report.debug.log("hba", report.toXML());
      return report.toXML();
   }

   /**
    * Returns 0 when hba_count is absent or not an integer, so a bad count produces no adapter
    * elements rather than an error.
    */
   private int getHbaCount (DeviceProperties props) {
      String count = getInfoString (props, "hba_count");

      try {
          return Integer.parseInt(count);
      } catch (Exception e) {
          return 0;
      }
   }


   /**
    * Tries the plain key first and falls back to the same key under the info element; returns null
    * when neither lookup matches.
    */
   private String getInfoString (DeviceProperties hba, String key) {
      String result = hba.getStringValue (key);
      if (result == null)
          result = hba.getStringValue ("info", key);
      return result;
   }

   private void populateProtocolEndPoint (DeviceClass protocolEndpoint,
      int i) {
      protocolEndpoint.setClassName("ProtocolEndPoint");
      protocolEndpoint.setProperty("CreationClassName",
         "StorAdeHBA_ProtocolEndPoint");
      protocolEndpoint.setProperty("SystemCreationClassName",
         "StorAdeHBA_System");
      protocolEndpoint.setProperty("SystemName", name);
      // The end point is named by the adapter's port WWN, the same value set as PortWWN on the
      // port.
      protocolEndpoint.setProperty("Name",
         hbaInfo.getStringValue("hba."+i, "PortWWN"));
      protocolEndpoint.setProperty("NameFormat","WWN");
      // Essentially, use this statically
      protocolEndpoint.setProperty("ProtocolType","Fibre Channel");

   }

   /**
    * Only identity properties are set here; the error counter values themselves are copied onto
    * the FibrePort element.
    */
   private void populateFibreCounters (DeviceClass counters, int i) {
      counters.setClassName("FibrePortEventCounters");
      counters.setProperty("CreationClassName",
         "StorAdeHBA_FibrePortEventCounters");
      counters.setProperty("SystemCreationClassName", "StorAdeHBA_FibrePort");
      counters.setProperty("SystemName", name);
   }

   private void populateFibrePort (DeviceClass fibrePort, int i,
      DeviceClass system) {
      fibrePort.setClassName("FibrePort");
      fibrePort.setProperty("CreationClassName", "StorAdeHBA_FibrePort");
      fibrePort.setProperty("SystemCreationClassName", "StorAdeHBA_System");
      fibrePort.setProperty("SystemName", name);
      // Name and DeviceID both take the RegisterName value of the adapter.
      fibrePort.setProperty ("Name",
         hbaInfo.getStringValue("hba." +i, "RegisterName"));
      fibrePort.setProperty("DeviceID",
         hbaInfo.getStringValue("hba." + i, "RegisterName"));
      fibrePort.setProperty("PortWWN",
         hbaInfo.getStringValue("hba."+i, "PortWWN"));

      fibrePort.setProperty("Caption",
         hbaInfo.getStringValue("hba."+i, "path"));
      fibrePort.setProperty("Description",
         hbaInfo.getStringValue("hba."+i, "LGroup"));
      fibrePort.setProperty("Mode",
         hbaInfo.getStringValue("hba."+i, "Mode"));
      fibrePort.setProperty("Status", "OK");

      hbaInfo.getStringValue("hba."+i, "RDLS call failed");

      // Counter values are copied as the raw strings from the report, with no numeric conversion;
      // a key missing for this adapter yields null.
      fibrePort.setProperty("CRCErrors",
         hbaInfo.getStringValue("hba."+i, "CRC errors"));
      fibrePort.setProperty("InvalidTransmissionWords",
         hbaInfo.getStringValue("hba."+i, "Invalid words"));
      fibrePort.setProperty("LossOfSyncCounter",
         hbaInfo.getStringValue("hba."+i, "Sync Loss"));
      fibrePort.setProperty("LossOfSignalCounter",
         hbaInfo.getStringValue("hba."+i, "Signal loss"));
      fibrePort.setProperty("LinkFailureCount",
         hbaInfo.getStringValue("hba."+i, "Link failures"));
      fibrePort.setProperty("ProtocolErrorCount",
         hbaInfo.getStringValue("hba."+i, "Sequence error"));
   }

   private void populateFCAdapter (DeviceClass fcAdapter, int i) {
      fcAdapter.setClassName("FibreChannelAdapter");
      fcAdapter.setProperty("CreationClassName",
         "StorAdeHBA_FibreChannelAdapter");
      fcAdapter.setProperty("SystemName", name);
      fcAdapter.setProperty("SystemCreationClassName", "StorAdeHBA_System");
      fcAdapter.setProperty("DeviceID",
         hbaInfo.getStringValue("hba."+i, "RegisterName"));
      fcAdapter.setProperty("Name",
         hbaInfo.getStringValue("hba."+i, "RegisterName"));
      fcAdapter.setProperty("NodeWWN",
         hbaInfo.getStringValue("hba."+i,"NodeWWN"));

      // A value of exactly "::" is replaced by fixed explanatory text; any other value, including
      // null, is copied unchanged.
      String encl_location = hbaInfo.getStringValue("hba."+i, "BoardSlotPort");		
      if ("::".equals(encl_location))
	      fcAdapter.setProperty("BoardSlotPort", "Not available for this host type.");
      else
	      fcAdapter.setProperty("BoardSlotPort",
         hbaInfo.getStringValue("hba."+i, "BoardSlotPort"));

      fcAdapter.setProperty("DriverName",
         hbaInfo.getStringValue("hba."+i,"DriverName"));
   }

   private void populateHBASystem (DeviceClass system) {
      system.setClassName("UnitaryComputerSystem");
      system.setProperty("CreationClassName", "StorAdeHBA_System");
      system.setProperty("HostIP",  name);
      system.setProperty("Name", name);
      // systemStatus is never reassigned in this class, so this is always OK.
      system.setProperty("Status", systemStatus);
   }
   /**
    * Success wrapper; generateReport adds the model tree beneath it.
    */
   private DeviceClass getReport() {
      DeviceClass reportElement = new DeviceClass();
      reportElement.setClassName("report");
      reportElement.setProperty("ReturnCode","OK");
      return reportElement;
   }

   /**
    * ReturnCode is the quoted text 'FAILURE', and a single exception child carries the reason set
    * by collectData.
    */
   private DeviceClass getBadReport() {
      DeviceClass reportElement = new DeviceClass();
      reportElement.setClassName("report");
      reportElement.setProperty("ReturnCode","'FAILURE'");
      DeviceClass exception = reportElement.newSubInstance();
      exception.setClassName("exception");
      exception.setProperty("Reason", reason);
      return reportElement;
   }

   /**
    * A prebuilt report (no address, data present) is used as is; otherwise success depends on
    * collectData returning exactly OK.
    */
   private boolean getDeviceData() {
      if (ip == null && hbaInfo != null) return true;
      if (collectData().equals("OK")) {
          return true;
      } else {
          return false;
      }
   }

   /**
    * Takes one host address, writes the report XML to /tmp/test.out, then regenerates it, converts
    * it to CIM beans and writes each bean's XML numbered from 0.
    */
   public static void main (String args[]) throws Exception {
       if  (args.length != 1) {
           System.out.println("Usage: HBADeviceReport hba-host.example");
           System.exit(1);
        }
       Properties props = new Properties();
       props.setProperty ("ip", args[0]);
       HBADeviceReport report = new HBADeviceReport (props);
       FileOutputStream fos = new FileOutputStream (new File("/tmp/test.out"));
       PrintStream out = new PrintStream (fos);
       out.println (report.generateReport());
       // Generating again repeats the HTTP fetch; this second copy is the one converted into
       // beans.
       DeviceReport dr = new DeviceReport (report.generateReport());
       int count = 0;
       for (Iterator i = dr.toBeans().iterator(); i.hasNext(); ) {
            System.out.println ("Adding bean to file...");
            CIMBean b = (CIMBean) i.next();
            out.println ("bean # " + (count++));
            out.println (((CIMBeanBase) b).toBeanXML() + "\n");
       }
   }

   /**
    * Only prints a line; it does not run report generation.
    */
   public static class Test extends UnitTest {
      public void test () {
         System.out.println ("Testing HBADeviceReport");
      }
   }
}
