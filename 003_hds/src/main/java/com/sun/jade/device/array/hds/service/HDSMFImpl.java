package com.sun.jade.device.array.hds.service;

import com.sun.jade.logic.mf.AbstractMF;
import com.sun.jade.util.locale.LocalizedMessage;
import com.sun.jade.util.locale.LocalizedString;

import java.net.InetAddress;
import java.util.Properties;

/**
 * Model Factor for HDS devices 
 */

public class HDSMFImpl
    extends AbstractMF
    implements HDSMF {

    /** WWN of this HDS Controller */
    private String wwn;

    /** IP address of this HDS Controller */
    private String ip;

    /** IP number of this HDS Controller */
    private String ipno;

    /** IP address */
    private InetAddress iaddr;

    /** Type of this Controller */
    private String type;

	private String model;


	/**
	 * Constructor takes the hds device properties as Properties object.
	 *
	 * @param props device properties 
	 */
	public HDSMFImpl(Properties props) {
		// The superclass receives the properties before the type is checked.
		super(props);

		type = props.getProperty("type");
		// Only type "hds" is accepted. Any other value, including null, throws
		// IllegalArgumentException.
		if ("hds".equals(type)) {
		    ip = resolveIP(props);
		    ipno = props.getProperty("ipno");
			model = props.getProperty("MODEL");
		    // The report generator is given the same property set as this model factor.
		    setDeviceReport(new HDSReportGenerator(props));
		} else {
		    throw new IllegalArgumentException("Unknown type " + type);
		}
    }

    /**
     * Performs the shutdown processing when service is stopped.
     */
    protected void shutdown() {
	// Nothing to do here 
    }

    /**
     * Returns the MF's Class Name.
     * @return Class name
     */
    public String getClassName() {
	// The class name is the same fixed value for every 9900-family model.
	return "StorEdge9900_System";
    }
    
    /**
     * Returns the MF's Default Name.
     * @return name.
     */
    public String getName() {
	// The name is read from the property set on each call and is never cached.
	return getProperties().getProperty("name");
    }

    /**
     * Returns the IP address of the array.
     * @return IP address of the array.
     */
    public String getIPAddr() {
	return ip;
    }

    /**
     * Returns the IP number of the array.
     * @return IP number of the array.
     */
    public String getIPNum() {
	return ipno;
    }

    /**
     * Returns the MF's Type Name.
     * @return type name.
     */
    public String getType() {
	return type;
    }
    /**
     * Returns the short description of this HDS controller
     *
     * @return LocalMessage the caption of this HDS controller
     */
    public LocalizedMessage getCaption() {
        return new LocalizedString(getProperties().
            getProperty("logicalName"));
    }

    /**
     * Returns the description (vendor and model) of this HDS controller
     *
     * @return LocalMessage the description of this HDS controller
     */
    public LocalizedMessage getDescription() {
	String manu = "Sun ";
	// A missing MODEL is defaulted and stored in the field, so the description reads "Sun StorEdge
	// 9900". With MODEL "StorEdge 9980" it reads "Sun StorEdge 9980".
	if(model == null)
				model = "StorEdge 9900";

        return new LocalizedString(manu + model);
    }


}
