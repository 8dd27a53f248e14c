package com.sun.jade.device.fcswitch.ancor.service;

import com.sun.jade.apps.discovery.Probe;
import com.sun.jade.device.fcswitch.ancor.sanbox.Sanbox;
import com.sun.jade.device.fcswitch.ancor.sanbox.SanboxException;
import com.sun.jade.device.fcswitch.ancor.sanbox.SanboxVersion;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Properties;

public class AncorProbe implements Probe {

  private static String probeType = "switchs"; // MUST BE UNIQUE, keep it plural
  private static String[] propertyNames = { "ip", "ipno" };

    public static final String 
    sccs_id = "@(#)AncorProbe.java\t1.2 01/16/02 SMI";

  public AncorProbe() {
  }

  /**
   * Probe for switchs from ip address or ip group range
   * host = "203.0.113.251" or "203.0.113.251/4"
   */
  public Iterator probe(String host) {

    String ip;
    byte[] ipAddr;
    int cnt = 1;

    int slashIndex = host.indexOf('/');
    if ( slashIndex > 0 ) {
        ip = host.substring(0, slashIndex);
        String s = host.substring(slashIndex + 1);
        cnt = Integer.parseInt(s);
    } else {
        // single ip address
        ip = (String)host;
    }


    InetAddress address = null;

    try {
        address = InetAddress.getByName(ip);
    } catch (UnknownHostException e) {
        // An unresolvable start address yields null, not an empty iterator.
        return null;
    }

    ipAddr = address.getAddress();
    ArrayList list = new ArrayList();
    
    for ( int i = 0 ; i < cnt; i++ ) {
        // Addresses that do not answer a version query are left out of the list.
        Properties props = getBaseProperties(getIpAddr(ipAddr));

        if ( props != null ) {
            list.add(props);
        }
        // Advances ipAddr in place for the next pass.
        nextIpAddr(ipAddr);
    }
    return list.iterator();
  }


    private Properties getBaseProperties(String ip) {
	Properties props = new Properties();
	SanboxVersion version = null;

        try {
            version = new Sanbox (ip).getVersion();
        } catch (SanboxException e) {
            return null;
        }

        if ( version == null ) {
            return null;
        }
            
	// Both keys get the same address, matching propertyNames.
	props.setProperty("ip", ip);
	props.setProperty("ipno", ip);
	
	return (props);
    }

    private String getIpAddr(byte[] ipAddr) {
    
        // Reads only the first four bytes; & 0xFF turns Java's signed bytes into 0 to 255.
        return "" + (ipAddr[0] & 0xFF) + "." + (ipAddr[1] & 0xFF) + "."
              + (ipAddr[2] & 0xFF) + "." + (ipAddr[3] & 0xFF);
    }

    private void nextIpAddr(byte[] ip) {

        int i = (ip[3] & 0xFF);
        if ( i == 255 ) {
            ip[3] = 0;

            i = (ip[2] & 0xFF);
            if ( i == 255) {
                ip[2] = 0;
            } else {
                i++;
               ip[2] = (byte)i;
            }
        } else {
             i++;
             ip[3] = (byte)i;
        }            
     }


  public String getProbeType() {
    return probeType;
  }


  /*
   * The uniquely identifying properties probe returns
   * MUST use the available Probe Attribute - com.sun.jade.apps.discovery.ProbeAttributes.PROPERTIES
   * to return properties for each asset discovered.  The
   * set of uniquely identifying properties a probe generates for discovered
   * assets must be reported at startup.  this list of uniquely identifying properties
   * SHOULD be a subset of the available devices XML configuration properties.
   */
  public String[] getProbeProperties() {
    return propertyNames;
  }
}
