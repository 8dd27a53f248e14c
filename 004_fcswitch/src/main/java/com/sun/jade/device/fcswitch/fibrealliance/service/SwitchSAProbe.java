/*
 * Turns a discovered storage-agent entry into switch properties. probe reads the sa.* input
 * properties and acts only when the source type names a switch. It then fetches the device report
 * through a Storade client and queries the switch over SNMP for its WWN, type, vendor id and
 * fabric name. These values fill a new Properties, which gains model-specific extras and is
 * returned in a ProbeResult together with the input.
 */
package com.sun.jade.device.fcswitch.fibrealliance.service;

import com.sun.jade.device.fcswitch.util.snmp.SwitchWWNsnmp;
import com.sun.netstorage.mgmt.esm.logic.discovery.api.Probe;
import com.sun.netstorage.mgmt.esm.logic.discovery.api.ProbeResult;
import com.sun.netstorage.mgmt.fm.storade.client.StoradeClient;
import com.sun.netstorage.mgmt.fm.storade.util.TokenList;

import java.util.LinkedList;
import java.util.Properties;

public class SwitchSAProbe implements Probe {

	private Properties probeProps;
	public static final String SWITCH 	= "switch";
	public static final String sccs_id = "@(#)SwitchSAProbe.java 1.4     04/03/29 SMI";
	
	public SwitchSAProbe(Properties props)
    {
        this.probeProps = props;
    }

	public String getName() {
           return SWITCH;
	}
	
	public ProbeResult
	probe(Properties props) {
	  	
		LinkedList results 	 	= new LinkedList();
		String instanceID 	 	= props.getProperty("sa.key");
		String discoveredFrom 	= props.getProperty("sa.type");
		String name					= props.getProperty("sa.name");
		String ip					= props.getProperty("sa.ip");
		String ipn					= props.getProperty("sa.ipno");
		String source				= props.getProperty("sa.port");
		String parentWWN			= props.getProperty("sa.wwn");

		 // The type match ignores case; any other value, or null, skips the block and leaves the
		 // result list empty.
		 if ( SWITCH.equalsIgnoreCase(discoveredFrom) ||
              "switch2".equalsIgnoreCase(discoveredFrom) ||
              "brocade".equalsIgnoreCase(discoveredFrom) || 
			  "mcdata".equalsIgnoreCase(discoveredFrom) ||
			  "inrange".equalsIgnoreCase(discoveredFrom))	{
			
		  // Find the IP from the Instance ID
		  Properties storadeProps 		= new Properties();
		  // When both are set, sa.ip wins over sa.ipno, and the report client connects to that
		  // address.
		  String ipOrIpno				= ip != null ? ip : ipn;
		  StoradeClient client 	= new StoradeClient(ipOrIpno);
		  TokenList instances	= (TokenList)(Object)client.getDeviceReportProperties(instanceID);
		  String deviceIP 		= instances.getStringValue("id", "device_ip");
		  String deviceIPNO 	= instances.getStringValue("id", "device_ipno");

				 if (ip != null)
			   	 storadeProps.setProperty("sa.ip", ip);
				 if (ipn != null)
				 storadeProps.setProperty("sa.ipno", ipn);
			  	 
				storadeProps.setProperty("sa.key", instanceID);
				storadeProps.setProperty("sa.type", discoveredFrom);
				// From here ip and ipn hold the device's own addresses from the report. The
				// sa.ip/sa.ipno copies above keep the agent values, while SNMP and the "ip"/"ipno"
				// keys use the device values.
				ip = deviceIP;
				ipn = deviceIPNO;
		
				// Query the switch over SNMP for its WWN, type and vendor id
				
				SwitchWWNsnmp switchWWN	= new SwitchWWNsnmp(ip);
          		String wwn	= switchWWN.getWWNString();
          		String snmpWWN = switchWWN.getWWNSnmp();
          		String switchType = switchWWN.getDeviceType();
          		String snmpVendorId = switchWWN.getVendorSNMPId();        		
				String fabricName = switchWWN.getFabricName();
				
				int sensors  = 0;
				int ports 	= 0;	
				// Ports is read first, so if that read throws, both counts stay 0; if only the
				// sensor read throws, ports keeps its value.
				try {
					ports		 = instances.getIntValue("port", "count");
	            	sensors	 = instances.getIntValue("sensor", "count");
				} catch (Exception e){
					// counts are optional
				}

				if (ip != null)
				storadeProps.setProperty("logicalName", ip);
				
				if (ip != null)
                	storadeProps.setProperty("ip", ip);
        		if (ipn != null)
                	storadeProps.setProperty("ipno", ipn);
        		if (snmpVendorId != null)
                	storadeProps.setProperty("snmpEnterpriseID", snmpVendorId);

         			// The name, wwn and wwnSnmp keys appear only when SNMP returned a WWN string.
         			if (wwn != null) {
                     	storadeProps.setProperty("name",wwn);
                     	storadeProps.put("wwn",wwn);
                     	storadeProps.put("wwnSnmp",switchWWN.getWWNSnmp());
         			}
         			if (fabricName != null){
                        storadeProps.put("FabricName", fabricName);
         			}
         			storadeProps.setProperty("type", SWITCH);
         		  
         			// The model is chosen from the SNMP vendor id and device type, and its extra
         			// properties are merged into storadeProps.
         			SwitchEnhancedPropertyHelper.getExtraSwitchProperties(storadeProps,
													SwitchModel.getSwitchModel(snmpVendorId, 
																switchType));
         			
         			results.add(storadeProps);	
		}
		
		// The list holds one Properties for a switch match and none otherwise.
		return new ProbeResult(props , results);
	}
}
