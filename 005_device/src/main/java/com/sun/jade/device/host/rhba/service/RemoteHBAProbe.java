package com.sun.jade.device.host.rhba.service;

import com.sun.jade.device.util.DeviceClass;
import com.sun.jade.device.util.GUIDGenerator;
import com.sun.jade.util.unittest.UnitTest;
import com.sun.netstorage.mgmt.esm.logic.device.protocol.raclient.RAClient;
import com.sun.netstorage.mgmt.esm.logic.discovery.api.Probe;
import com.sun.netstorage.mgmt.esm.logic.discovery.api.ProbeResult;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Properties;

/**
 * A <tt>RemoteHBAProbe</tt> is used to scan the network for HBA agents
 * 
 */

public class RemoteHBAProbe
    implements Probe {

    /**
     * Source Code Control System version string.
     */
    public static final String sccs_id =
        "@(#)RemoteHBAProbe.java\t1.16 07/08/03 SMI";


    /** Property keys set on the found devices */
    public static final String OS_NAME                   = "rhba.osName";
    public static final String HOST_NAME                 = "rhba.hostName";
    public static final String OS_RELEASE_VERSION        = "rhba.osReleaseVersion";
    public static final String OS_VERSION                = "rhba.osVersion";
    public static final String MACHINE_TYPE              = "rhba.machineType";
    public static final String UNIQUE_IDENTIFIER         = "rhba.uniqueIdentifier";
    public static final String PORT                      = "rhba.port";

    // std probe Properties
    private Properties probeProps = null;

    /**
     * Probe configuration. Only its PORT entry is read, and the reference is kept, so later
     * changes to props affect later probes.
     */
    public RemoteHBAProbe(Properties props) {
      probeProps = props;
    }

    /**
     * Name of the probe.
     */
    public String getName() {
        // The probe name equals the model TYPE, "rhba", as Test checks.
        return RemoteHBAModel.TYPE;
    }

    /**
     * Probe for HBA agent devices
     *
     * @param input properties to use to identify the device(s)
     *     to probe for i.e. device IP and timeout
     * @return a result containing properties for the devices found
     */
    public ProbeResult probe(Properties input) {

        // create a place for any found hosts
        LinkedList hostList = new LinkedList();
        // Stays 0 when "timeout" is missing or not an integer. parseInt of null throws, and that
        // is ignored.
        int timeout = 0;

        // extract the timeout parm if it exists
        try {
          timeout = Integer.parseInt(input.getProperty("timeout"));
        } catch(Exception e) {
          // do nothing, probably because it is not there
        }

        String ip = null;
        // try to extract the ip
        ip = input.getProperty("ipno");
        if (ip == null) {
            try {
                ip = InetAddress.getByName(input.getProperty("ip")).getHostAddress();
            } catch (UnknownHostException e) {
                // keep going here
            }
            if (ip != null) {
                // Written back into input, which the returned ProbeResult carries, so callers see
                // the resolved value.
                input.setProperty("ipno" , ip);
            }
        }

        String host = ip;
        String port = probeProps.getProperty(PORT);

        if (port !=null && 
                port.equals("") == false&&
                port.equals("DEFAULT") ==false )
        {
                host=ip+":"+port;
        }

    // Any exception ends the scan quietly. Devices collected before it are still returned.
    try {
            // get an instance of the client used to poke at the agent
            RAClient client = new RAClient();
            // get the adapter properties
            Iterator adapterList = client.getHost(host,timeout).getChildren();
            // One device entry is made per port of every adapter, so two adapters with two ports
            // each give four entries.
            while(adapterList.hasNext())
            {
                DeviceClass adapter = (DeviceClass)adapterList.next();
                adapter.getProperties();
                Iterator portList = adapter.getChildren();

                while(portList.hasNext())
                {
                    Properties p = new Properties();
                    Properties initialProperties = ((DeviceClass)portList.next()).getProperties();
            
                    // set the generic properties
                    p.setProperty("type", RemoteHBAModel.TYPE);
            
                    // get logical name from hostname, falling back to the ip
                    String logical = initialProperties.getProperty("HostName");
                    if (logical != null) {
                        p.setProperty("logicalName", logical);
                    } else {
                        p.setProperty("logicalName", ip);
                    }
                    String unique = initialProperties.getProperty("UniqueIdentifier");
                    String ip2 = input.getProperty("ip");
                    String ipno = input.getProperty("ipno");
    
                    // get the name as the IP address, in case the unique ID is null
                    if (unique != null) {
                        p.setProperty("name", unique);
                    } else {
                        p.setProperty("name", ip);
                    }
    
                    // set the original triggering property
                    if (ip2 != null) {
                        p.setProperty("ip", ip2);
                    }

                    // set the original triggering property
                    if (ipno != null) {
                        p.setProperty("ipno", ipno);
                    }

                    // set/get host name
                    setProperty("HostName", initialProperties, HOST_NAME, p);
                    // set/get os name
                    setProperty("OsName", initialProperties, OS_NAME, p);
                    // set/get os release version
                    setProperty("OsReleaseVersion", initialProperties, OS_RELEASE_VERSION, p);
                    // set/get os version
                    setProperty("OsVersion", initialProperties, OS_VERSION, p);
                    // set/get machine type
                    setProperty("MachineType", initialProperties, MACHINE_TYPE, p);
                    // Where needed create a "VENDOR" value based on the os name vendor 
                    if ("sun4u".equals(initialProperties.getProperty("MachineType")))
                    {
                        p.setProperty("VENDOR", "Sun");
                    }
                    else
                    {
                        setProperty("OsName", initialProperties, "VENDOR", p);
                    } // Where needed create a "VENDOR" value
                    // set/get model number
                    setProperty("MachineType", initialProperties, "MODEL", p);

                    // set GUID for console consumption
                    String host_class = "unknown";
                    String host_vendor = "unknown";
                    String host_type = "unknown";
        
                    // Set the host vendor value if it is a Sun
                    if ("sun4u".equals(initialProperties.getProperty("MachineType"))) {
                        host_vendor = "sun";
                        host_class = "SOLARIS";
                    } else {
                        // For other machines the vendor part of the GUID is the machine type, and
                        // host_class stays "unknown".
                        host_vendor = initialProperties.getProperty("MachineType", host_vendor);
                    }
            
                    // Built from the same UniqueIdentifier used for "name", and passed even when
                    // that is null.
                    String guid = GUIDGenerator.generateGUID("host",
                                                             host_vendor,
                                                             host_class,
                                                             "HOSTID",
                                                             initialProperties.getProperty("UniqueIdentifier"));
                    p.setProperty("GUID", guid);
                    if ( port !=null &&
                         ! "".equals(port) &&
                         ! "DEFAULT".equals(port)
                    )
                    {
                        // Same test as when building host, so PORT is recorded only when a
                        // non-default port was used.
                        p.setProperty(PORT,port);
                    }
                    // save
                    hostList.add(p);
                }
            }
        } catch (Exception e) {
            // stop processing here
        }

        // The device list is empty when nothing was found or the scan failed before the first
        // port.
        return new ProbeResult(input, hostList);
    }

    /**
     * Copies one key under a new name. An absent source value leaves the target key unset rather
     * than storing an empty value.
     */
    private void setProperty(String deviceProp, Properties agentProps,
                             String moduleProp, Properties modProps) {

        String temp = null;
        temp = agentProps.getProperty(deviceProp);
        if (temp != null) {
            modProps.setProperty(moduleProp, temp);
        }
    }


    public static class Test
        extends  UnitTest {

        public void test() throws Exception {
            Properties props = new Properties();
            RemoteHBAProbe probe = new RemoteHBAProbe(props);
            assertEquals(probe.getName(), RemoteHBAModel.TYPE);
        }


        /**
         * Method can be used to test this probe given a IP address string.
         * Used to determine if this probe can discover the given IP.
         */
        public static void main(String[] args) {
            try {
                // A missing argument throws, and the catch below prints it.
                String ip = args[0];

               Properties props = new Properties();
               props.setProperty("timeout", "100");
               props.setProperty("ip", ip);
               // Build a new instance of this probe, and configure it using
               // the same properties
               RemoteHBAProbe probe = new RemoteHBAProbe(props);
               ProbeResult result = probe.probe(props);

                System.out.println("Probe result....");
                ((Properties)result.getProbeProperties()).list(System.out);
                Iterator devs = result.getDevices().iterator();
                while (devs.hasNext()) {
                    System.out.println("Device found...");
                    ((Properties)devs.next()).list(System.out);
                }
            } catch (Throwable e) {
                // Report any error that might occur.
                e.printStackTrace();
            }
            // Exits with status 0 even after an error.
            System.exit(0);
        } // main

    } // Test  
} // RemoteHBAProbe
