/*
 * Builds an XML report that describes a Fibre Channel switch from in-band data. The constructor
 * takes the switch WWN and fabric name from the given properties and creates an InbandDataParser
 * for that WWN. generateReport builds a tree of DeviceClass nodes: a report root, then model,
 * system view and computer system nodes. Under the computer system each port gets a fibre port and
 * a protocol endpoint, plus a logical network and a reference endpoint when a device is attached.
 * Each populate method fills one node from a Properties map, and the root is turned into text with
 * toXML.
 */
package com.sun.jade.device.fcswitch.fibrealliance.io;

import com.sun.jade.device.fcswitch.util.inband.FCGS3DataHelper;
import com.sun.jade.device.fcswitch.util.inband.InbandDataParser;
import com.sun.jade.device.fcswitch.util.snmp.CIMStateStatusHelper;
import com.sun.jade.device.fcswitch.util.snmp.SNMPToCIM_State_Status;
import com.sun.jade.device.util.DeviceClass;
import com.sun.jade.logic.wbem.ReportGenerator;

import java.util.Properties;

public class GenericInbandSwitchDeviceReport implements ReportGenerator {
    private Properties props;
    /**
     * Number of ports the parser reported; zero makes generateReport ask the parser again.
     */
    private int  portCount;
    private String wwn;
    private String fabricName;
    private InbandDataParser ibData;
    private FCGS3DataHelper fcgs3datahelper;

    private Properties systemProps = null;
    private Properties portProps = null;

    private static final String CIM_VERSION = "CIM 2.5";
    private static final String SYSTEM_VIEW = "SystemView";

     
    
    public static final String sccs_id = "@(#)GenericInbandSwitchDeviceReport.java 1.3     03/09/12 SMI";

    
    
    public GenericInbandSwitchDeviceReport(Properties props) {
        this.props = props;
        this.wwn = props.getProperty("wwn");
        fabricName = props.getProperty("FabricName");
        fcgs3datahelper = new FCGS3DataHelper();
        ibData = new InbandDataParser(wwn);
        // Read once here; if the parser returns 0 at construction time, generateReport retries on
        // each call.
        portCount = ibData.getNumberOfPorts();       
    }

    public synchronized String generateReport() {        
        DeviceClass modelClass=null;
        DeviceClass systemViewClass,systemClass,fibrePortClass,endPointClass,refClass;

        // Lets a switch whose port data was not ready at construction still report its ports
        // later.
        if (portCount == 0) {
            portCount = ibData.getNumberOfPorts();
        }

        DeviceClass f = getReport();

        // System information
        modelClass= f.newSubInstance();
        modelClass.setClassName("model");
        modelClass.setProperty("schema", CIM_VERSION);
        modelClass.setProperty("view", "system");
        modelClass.setProperty("type", "switch");
        modelClass.setProperty("prefix", "StorAdeSwitch");
        modelClass.setProperty("package", "com.sun.jade.cim.bean");
        systemViewClass= modelClass.newSubInstance(); //System View            
        systemViewClass.setClassName(SYSTEM_VIEW);
        systemClass = systemViewClass.newSubInstance(); // Unitary Computer System
        
        try {
            // If system properties cannot be read, the partly built tree in f is dropped and a
            // hand-built FAILURE report string is returned instead.
            systemProps= ibData.getSystemProperties();
        } catch (Exception ex) {
            return getReportError(ex);
        }

        populateSwitchSystem(systemProps,systemClass);
        // populateLogicalNetwork assigns its new child to its own parameter, so this local stays
        // null for the whole loop.
        DeviceClass deviceClass = null;        

        if (portCount != 0) {
            // Report ports are numbered from 1, but the parser is queried from index 0; with
            // portCount 8 the keys "0" through "7" are requested.
            for ( int i = 1; i <= portCount; i++) {
                //Fibre Port
                fibrePortClass = systemClass.newSubInstance();

                portProps = ibData.getPortProperties(new Integer(i-1).toString());
                populateFibrePort(portProps,fibrePortClass,i);
                //Protocol End Point Class
                endPointClass = fibrePortClass.newSubInstance();
                populateProtocolEndPoint(portProps,endPointClass);
                String portWwn = portProps.getProperty("AttachedPortWWN");
                // The logical network and the reference endpoint are added only for ports whose
                // properties name an attached port WWN; other ports get just a fibre port and its
                // endpoint.
                if(portWwn != null) {
                    populateLogicalNetwork(endPointClass,deviceClass);
                    //Reference Protocol End Point and the associated attribute
                    refClass = endPointClass.newSubInstance();
                    refClass.setClassName("ProtocolEndpoint");
                    refClass.setProperty("Name", portWwn);
                    refClass.setProperty("NameFormat", "WWN");                        
                    refClass.setProperty("ProtocolType", "Fibre Channel");
                }
            }
        }             
        
        return f.toXML();
    }




    protected void populateSwitchSystem(Properties props , DeviceClass d){
        String tempStr;
        d.setClassName("UnitaryComputerSystem");
        // Name and WWN come from the constructor's wwn rather than from the system properties
        // passed in.
        d.setProperty("Name", wwn);
        d.setProperty("Status", "Unknown");
        d.setProperty("CreationClassName", "StorAdeSwitch_UnitaryComputerSystem");
        d.setProperty("OtherIdentifyingInfo", "-");
        d.setProperty("IdentifyingDescriptions", "'WWN'");
        d.setProperty("PortCount", portCount+"");
        tempStr= props.getProperty("ReleaseCode");
        // A missing ReleaseCode is reported as "-".
        d.setProperty("Flash", tempStr ==null ? "-":tempStr);
        d.setProperty("WWN", wwn);
        // Compares this switch's WWN with the fabric name given to the constructor.
        tempStr= getPrincipalSwitchValue(wwn, fabricName);
        d.setProperty("PrincipalSwitch", tempStr==null?"Unknown":tempStr);       
    }


    /*
     * Possible values are
     * "Yes" if this is a principal Switch
     * "No" if it is not.
     * "Unknown" if it cannot be determined.
     */
    private String getPrincipalSwitchValue(String switchWWN, String activePrincipalSwitchWWN){
        String ret;
        try{         
            // Case-insensitive, so "10:00:aa" and "10:00:AA" give "Yes". A null fabric name gives
            // "No", and a null switch WWN throws NullPointerException, which the catch turns into
            // "Unknown".
            if(!switchWWN.equalsIgnoreCase(activePrincipalSwitchWWN)) {
                ret= "No";
            } else {
                ret= "Yes";
            }
        } catch(Exception ex){
            ret="Unknown";
        }
        return ret;
    }

    protected void populateFibrePort(Properties props, DeviceClass fibrePortDeviceClass,int portId){
        String tempStr, portType, state;

        fibrePortDeviceClass.setClassName("FibrePort");
        fibrePortDeviceClass.setProperty("SystemName", wwn);       
        // portId is 1-based while REF and DeviceID are 0-based, so port 1 becomes "0".
        fibrePortDeviceClass.setProperty("REF", portId-1+"");
        fibrePortDeviceClass.setProperty("DeviceID", portId-1+"");
        tempStr = props.getProperty("WWN");
        fibrePortDeviceClass.setProperty("Name", tempStr == null?"-":tempStr);
        fibrePortDeviceClass.setProperty("CreationClassName", "StorAdeSwitch_FibrePort");
        fibrePortDeviceClass.setProperty("SystemCreationClassName", "StorAdeSwitch_UnitaryComputerSystem");
        state= props.getProperty("State");
        // The raw State value is first mapped to an operational status string, which is then
        // converted separately into CIM Status and CIM Availability.
        fibrePortDeviceClass.setProperty("Status",CIMStateStatusHelper.convertToCIMStatus(SNMPToCIM_State_Status.getOperationalStatusString_FE(state)));
        fibrePortDeviceClass.setProperty("Availability",CIMStateStatusHelper.convertToCIMAvailability(SNMPToCIM_State_Status.getOperationalStatusString_FE(state)));             
        fibrePortDeviceClass.setProperty("OperatingStatus", fcgs3datahelper.getPortOperationalState(state));
        fibrePortDeviceClass.setProperty("PowerManagementSupported", "false");

        portType = props.getProperty("Type"); 
        // There are two attributes - Description and Type in the fibre port object. Both has to be populated with same data.
        fibrePortDeviceClass.setProperty("Type", portType== null?fcgs3datahelper.getPortType("0"):fcgs3datahelper.getPortType(portType));
        fibrePortDeviceClass.setProperty("Description", portType== null?fcgs3datahelper.getPortType("0"):fcgs3datahelper.getPortType(portType));
    }
    
    protected void populateProtocolEndPoint(Properties props, DeviceClass protocolEndPoint){
        String tempStr;        

        protocolEndPoint.setClassName("ProtocolEndpoint");       
        tempStr = props.getProperty("WWN");        
        // Keeps only the first 16 characters, so a 20-character WWN string loses its last 4; a
        // missing WWN leaves the endpoint Name as an empty string.
        if (tempStr != null && tempStr.length() > 16)
            tempStr = tempStr.substring(0,16);

        protocolEndPoint.setProperty("Name", tempStr == null?"":tempStr);
        protocolEndPoint.setProperty("NameFormat", "WWN");
        protocolEndPoint.setProperty("ProtocolType", "Fibre Channel");

    }

    protected void populateLogicalNetwork(DeviceClass protocolEndPoint, DeviceClass logicalNetwork){
        // Read again from the constructor's properties, and this local hides the fabricName field;
        // both come from the same key.
        String fabricName = props.getProperty("FabricName");

        // The new node is attached under the protocol endpoint; assigning it to the parameter does
        // not change the caller's variable.
        logicalNetwork=protocolEndPoint.newSubInstance();
        logicalNetwork.setClassName("LogicalNetwork");        
        logicalNetwork.setProperty("Name", fabricName);
        logicalNetwork.setProperty("NetworkType", "Fibre Channel");
        return;

    }         

    protected DeviceClass getReport(){
        // Root node of every successful report; its ReturnCode is always "OK" here.
        DeviceClass report=new DeviceClass();
        report.setClassName("report");
        report.setProperty("ReturnCode","OK");
        return report;        
    }

    protected String getReportError(Exception e){

        StringBuffer sb = new StringBuffer();

        // The error report is built as text rather than as a DeviceClass tree. Its reason is
        // always "Lost Comm", whatever the exception, and the exception's toString text is placed
        // inside the element.
        sb.append("<report ReturnCode='FAILURE'>\n");

        sb.append("<exception Reason='Lost Comm'>");
        sb.append(e.toString());
        sb.append("</exception>\n");

        sb.append("</report>\n");
        return sb.toString();
    }
   
}
