/*
 * Turns one fibre channel target, described by RHBA.FCPTARGET.* input properties, into a single
 * generic array device entry, unless its port WWN already matches a configured device. probe first
 * calls checkPrevious against the system DeviceConfig. It then fills a Properties with type,
 * names, network address, vendor data and a GUID, and wraps it with the input in a ProbeResult.
 * valuesMatch and validValue are the comparison and presence tests these steps share.
 */
package com.sun.jade.device.array.generic;

import com.sun.jade.device.util.DeviceConfig;
import com.sun.netstorage.mgmt.esm.logic.device.registry.DeviceProperties;
import com.sun.netstorage.mgmt.esm.logic.discovery.api.Probe;
import com.sun.netstorage.mgmt.esm.logic.discovery.api.ProbeResult;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Properties;

/**
 * This is for a generic device.
 * It looks if a device is already there.
 * If not, it returns non-empty list (but with generic values).
 */
public class GenericProbe implements Probe{

    public static final String TYPE = "generic";

    private Properties probeProps;

    public GenericProbe(Properties props) {
        probeProps = props;
    }

    public ProbeResult probe(Properties inputProps) {

        ArrayList devices = new ArrayList();

        // The port WWN is the identity key: it drives the duplicate check, replaces a missing
        // SystemId and ends the GUID.
        String wwn = inputProps.getProperty("RHBA.FCPTARGET.PortWWN");

        // A known WWN yields a result with an empty device list rather than null, so the caller
        // still gets the input properties back.
        if (checkPrevious(wwn)) {
            // we have already processed returned array
            return new ProbeResult(inputProps, devices);
        }

        Properties device = new Properties();

        // This is the device name...logicalName can be something else.
        String name = inputProps.getProperty("RHBA.FCPTARGET.SystemId");
        String host = inputProps.getProperty("RHBA.Host"); // not used at this point.
        String inetAddressStr = inputProps.getProperty("RHBA.FCPTARGET.IpAddress");
        String vendor = inputProps.getProperty("RHBA.FCPTARGET.VendorId");
        String productId = inputProps.getProperty("RHBA.FCPTARGET.ProductId");
        String subModel = inputProps.getProperty("RHBA.FCPTARGET.ProductRevision");
        // An absent or empty SystemId falls back to the WWN for name, name.ib and possibly
        // logicalName.
        if (!validValue(name)) {
            name = wwn;
        }


        // Wasn't the case.
        device.setProperty("type", TYPE);
        device.setProperty("name", name);
        // name.ib repeats name; GenericMF passes it to GenericReport as the AgentStore lookup key,
        // and checkPrevious compares it with later WWNs.
        device.setProperty("name.ib", name);

	if (validValue(inetAddressStr)) {
	    try {
		// getByName accepts a literal address or a host name; ipno gets the numeric form, while ip
		// and logicalName get the resolved host name, which is the literal address text again when
		// no name can be found for it.
		InetAddress inetAddress = InetAddress.getByName(inetAddressStr);
		device.setProperty("ipno", inetAddress.getHostAddress());
		device.setProperty("ip", inetAddress.getHostName());
		device.setProperty("logicalName",
				   inetAddress.getHostName());   
	    } catch (UnknownHostException e) {
		// When resolution fails, the raw input string is used for both ip and logicalName, and
		// ipno is left unset.
		device.setProperty("ip", inetAddressStr);
		device.setProperty("logicalName", inetAddressStr);
	    }				   
	} else {
	    // get the logicalName into the result
	    device.setProperty("logicalName", name);
	}	    
	// Absent values are skipped because Properties, a Hashtable, rejects null values.
	if (null != wwn) {
	    device.setProperty("wwn", wwn);
	}
	if (null != vendor) {	    
	    device.setProperty("VENDOR", vendor);
	}
	if (null != productId) {	    
	    device.setProperty("MODEL", productId);
	}
	String guidVendor = vendor;
	if (guidVendor == null) {
	    guidVendor = "UNKNOWN";
	}
	// Builds 1~ARRAY~vendor~WWN~wwn with the vendor trimmed, e.g. vendor " X " and wwn W give
	// "1~ARRAY~X~WWN~W", and a missing vendor gives "1~ARRAY~UNKNOWN~WWN~W".
	device.setProperty("GUID", new StringBuffer().append("1").
		       append("~").append("ARRAY").
		       append("~").append(guidVendor.trim()).
		       append("~").append("WWN").append("~").
		       append(wwn).toString());
	devices.add(device);
        return new ProbeResult(inputProps, devices);
    }


    private boolean checkPrevious(String wwn) {
        // Scans every configured device; the first match on wwn, name.ib or any entry of the
        // DeviceProperties WWN list ends the search with true.
        DeviceConfig dc = DeviceConfig.getSystemConfig();
        Collection /* Properties */ col = dc.getConfigProperties();
        ArrayList /* Properties */ list = new ArrayList(col);
        for (int i = 0; i < list.size(); i++) {
            Properties props = (Properties) list.get(i);
            DeviceProperties dp = new DeviceProperties(props);
            // WWN match.
            if (valuesMatch(props.getProperty("wwn"), wwn)) {
                return true;
            }
            if (valuesMatch(props.getProperty("name.ib"), wwn)) {
                return true;
            }
            // go check the list
            String[] wwnList = dp.getWWNList();
            for (int j = 0; j < wwnList.length; j++) {
                if (valuesMatch(wwnList[j], wwn)) {
                    return true;
                }
            }
        }
        return false;
    }



    /**
     * A null stored value never matches, and equalsIgnoreCase returns false for a null argument,
     * so a probe without a port WWN is never treated as already known.
     */
    private static boolean valuesMatch(String s1, String s2) {
        if (s1 == null) {
            return false;
        }
        // case-insensitive match
        return s1.equalsIgnoreCase(s2);
    }



    /**
      * Simple check
      */

    private boolean validValue(String value) {
	// Only null and the empty string are rejected; whitespace-only values pass.
	if (value == null) {
            return false;
	}
	if ("".equals(value)) {
            return false;
	}
	return true;
    }

    /*
     * This returns the Probe's name.
     * @return name
     */

    public String getName() {
        // Same text as TYPE, the type stored on each device this probe returns.
        return "generic";
    }

    public static final String sccs_id = "@(#)GenericProbe.java\t1.9 08/07/03 SMI";
}
