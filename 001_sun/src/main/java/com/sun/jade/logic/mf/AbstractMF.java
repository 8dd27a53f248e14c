package com.sun.jade.logic.mf;

import com.sun.jade.apps.diags.lib.DeviceDiagnosableHelper;
import com.sun.jade.apps.diags.lib.DiagnosableHelper;
import com.sun.jade.apps.diags.lib.RMIC_DeviceDiagnosableHelper;
import com.sun.jade.apps.topology.lib.DeviceTopologyHelperImpl;
import com.sun.jade.apps.topology.lib.RMIC_TopologyHelper;
import com.sun.jade.apps.topology.lib.TopologyHelper;
import com.sun.jade.cim.diag.TestTemplate;
import com.sun.jade.cim.util.CIMBean;
import com.sun.jade.cim.util.CIMBeanNode;
import com.sun.jade.device.util.BeanHandler;
import com.sun.jade.device.util.DevInfo;
import com.sun.jade.device.util.DeviceConfig;
import com.sun.jade.device.util.DeviceHandler;
import com.sun.jade.device.util.DeviceReportExceptionParser;
import com.sun.jade.device.util.DeviceStore;
import com.sun.jade.device.util.ReportParser;
import com.sun.jade.event.DefinitionEventGenerator;
import com.sun.jade.logic.health.HealthMonitor;
import com.sun.jade.logic.view.RMIC_ViewHelper;
import com.sun.jade.logic.view.ViewHelper;
import com.sun.jade.logic.view.ViewHelperImpl;
import com.sun.jade.logic.wbem.ReportGenerator;
import com.sun.jade.util.StoradeEnvironment;
import com.sun.jade.util.locale.LocalizedMessage;
import com.sun.jade.util.log.Report;
import com.sun.netstorage.mgmt.esm.logic.device.api.ComponentAdmin;
import com.sun.netstorage.mgmt.esm.logic.device.api.FacadeComponent;
import com.sun.netstorage.mgmt.esm.logic.device.api.FacadeComponentAddable;
import com.sun.netstorage.mgmt.esm.logic.device.registry.DevicePersister;
import com.sun.netstorage.mgmt.esm.logic.device.registry.DeviceRegisterer;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.rmi.RemoteException;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Properties;

/**
 * AbstractMF represents a Managed Frame (MF) to the esmm
 * application.  Concrete implementations represent homogenous
 * elements.
 */
public abstract class AbstractMF implements MF, FacadeComponentAddable
{
    //******************
    // Public
    //******************

	/**
	 *   Protected constructor; only subclasses create instances.
	 */
    protected AbstractMF(Properties props) {
        // resolveIP may rewrite ipno and logicalName in props and store the device config. It
        // throws IllegalArgumentException if the address cannot be resolved.
        properties = props;
        resolveIP(properties);
    }

    /**
     * @return unambiguous identifier type
     */
    public abstract String getClassName();

    /**
     * @return name of individual device instance
     */
    public abstract String getName();

    /**
     * @return caption for the device. This should be used only for display purpose.
     */    
    public abstract LocalizedMessage getCaption();
    
    /**
     * @return description for the device. This should be used only for display purpose. 
     */    
    public abstract LocalizedMessage getDescription();
    
    /**
     * @return name of this management framework instance [the hostname]
     */	
	public final String getManagerName() {
		String ret;
		try {
			// Falls back to "localhost" if the local host name cannot be resolved.
			ret = InetAddress.getLocalHost().getHostName();
		}
		catch (UnknownHostException e) {
			ret = "localhost";
		}
		return ret;
	}

    /**
     * Get the properties of the agent object.
     */
    public final Properties getProperties()
    {
        return properties;
    }

    /**
     * Set the properties of the agent object.  This call should be used
     * to update the configuration for an agent.
     */
    public final void setProperties(Properties props)
        throws IllegalArgumentException
    {
        // The new properties are pushed to every component that is a ComponentAdmin.
        properties = props;
	    for (Iterator i = components.iterator();  i.hasNext(); ) {
		    FacadeComponent comp = (FacadeComponent)i.next();
		    if (comp instanceof ComponentAdmin) {
			    ((ComponentAdmin)comp).updateConfig(props);
		    }
	    }
    }
    
    /**
     * Obtains a list of all <code>ServiceHelper</code>s provided by
     * the MF and any added components.
     *
     * @return Array of all <code>ServiceHelper</code>s available
     * @throws RemoteException if an RMI error occurs
     */
    public final synchronized ServiceHelper[] getServiceHelpers()
		throws RemoteException
    {
 		// Counts first and fills second. Both this method and addComponent are synchronized, so
 		// the count still matches when filling. Order is view, topology, diagnostics, then
 		// components in the order added.
 		int count = 0;
 		if (viewHelper != null) {
 			count++;
 		}
 		
 		if (topologyHelper != null) {
 			count++;
 		}
 		
 		if (diagHelper != null) {
 			count ++;
 		}
 		
        for (Iterator i = components.iterator();  i.hasNext(); ) {
            FacadeComponent comp = (FacadeComponent)i.next();
            if (comp instanceof ServiceHelper) {
                count++;
            }
        }
        ServiceHelper[] helpers = new ServiceHelper[count];
        count = 0;
 		if (viewHelper != null) {
 			helpers[count++] = viewHelper;
 		}
 		
 		if (topologyHelper != null) {
 			helpers[count++] = topologyHelper;
 		}
 		
 		if (diagHelper != null) {
 			helpers[count++] = diagHelper;
 		}
 		
    	 for (Iterator i = components.iterator();  i.hasNext(); ) {
            FacadeComponent comp = (FacadeComponent)i.next();
            if (comp instanceof ServiceHelper) {
                helpers[count++] = (ServiceHelper)comp;
            }
        }
    	return helpers;
    }

    /**
     * Retrieves a specific <code>ServiceHelper</code>.  The
     * <code>ServiceHelper</code> may represent a local component
     * (not RMIC version).
     *
     * @param helperName name of the <code>ServiceHelper</code> to
     * retrieve.  This can be the helperName or class name.
     * @returns the <code>ServiceHelper</code> if found, null otherwise.
	 * @throws RemoteException if an RMI error occurs.
     */
    public final ServiceHelper getServiceHelper(String helperName)
		throws RemoteException
    {
    	//
    	// First check all available helpers
    	//
    	ServiceHelper[] helpers = getServiceHelpers();
    	
    	// helperName may be a class name or a helper name. If it is not a loadable class,
    	// only getHelperName equality is checked.
    	Class helperInterface = null;
    	try {
    		helperInterface = Class.forName(helperName);
    	}
    	catch (ClassNotFoundException ex) {
    		Report.warning.log(ex.toString());
    	}
    	
    	// The first instance in getServiceHelpers order wins.
    	for (int i=0; i<helpers.length; i++)
    	{    		
    		if (helperInterface != null && helperInterface.isInstance(helpers[i]))
    		{
    			return helpers[i];
    		}
    	}
    	
    	//
    	// Next check non-RMIC version of any helpers. That is, check
    	// any helpers other implemented by a subclass. If we find one
    	// return it.
    	//
     	for (Iterator i = components.iterator();  i.hasNext(); 
    	) {
            FacadeComponent comp = (FacadeComponent)i.next();
            if (comp instanceof ServiceHelper) {
            	ServiceHelper helper = (ServiceHelper)comp;
                // Component helpers were already tested above as instances, so a match here comes
                // from getHelperName equality.
                if (helperName.equals(helper.getHelperName())) {
                    return helper;
                }
                
                if (helperInterface != null && helperInterface.isInstance(helper))
                {
                	return helper;
                }
            }
    	 }
		
    	return null;
    }    	

    /**
    * getAdmin returns the MFAdmin capabilities of this agent.
    *
    * @return MFAdmin interface object for this agent
    */
    public final MFAdmin getAdmin() {
	    return admin;
    }

	/**
	 * Sets up the helpers and handlers for this device and registers
	 * the report generator with the device handler.
	 */
	protected final void setDeviceReport(ReportGenerator generator) {
		
		//
		// Create any objects needed to populate the ESM data model.
		//
		if (viewHelper  == null) {
			// Each helper is built once. If the RMI wrapper cannot be created, the local object is
			// used directly.
			ViewHelper view = newViewHelper();
			try {
				viewHelper = new RMIC_ViewHelper(view);
			}
			catch (RemoteException e) {
				viewHelper = view;
			}
		}
    	//
		// HealthMonitor
		//
		if (healthMonitor == null) {
			healthMonitor = newHealthMonitor();
		}
		
		// 
		// Topology
		//
		if (topologyHelper == null) {
			// devTopologyHelper is assigned only together with topologyHelper. It is used
			// unconditionally below, so both must be set after the first call.
			devTopologyHelper = newTopologyHelper();
			try {
				topologyHelper = new RMIC_TopologyHelper(devTopologyHelper);
			}
			catch (RemoteException ex) {
				topologyHelper = devTopologyHelper;
			}
		}
		
			//
		// Device State Machine
		//
		deviceStore = new DeviceStore(this);

		//
		// There is additional parsing through this handler for device beans
		// (FC/SCSI parsing).
		//
		beanHandlers = new BeanHandler[2];
		
		//
		// Setup the bean handlers that should be prasing the beans
		// as they are retrieved. For example, health monitor is looking for 
		// status changes and the topology handler is looking for connections
		// between devices that wouldn't be reported by the device itself.
		//
		
		beanHandlers[0] = healthMonitor.getBeanHandler();
		beanHandlers[1] = devTopologyHelper.getBeanHandler();
		
		//
		// For an already discovered device, parse the stored report
		// with the topology handler so that its status is available.
		//
		String discoveredProp = properties.getProperty(MFProperties.DISCOVERED);
		// A non-blank DISCOVERED value means the device was seen before. Its saved report is
		// parsed by the topology handler alone, so status is restored without health events.
		if (discoveredProp != null && !"".equals(discoveredProp.trim()))
		{
			String report = deviceStore.getReport();
			if (report != null) {
				// no update bean handlers
				BeanHandler[] handlers = new BeanHandler[1];
				handlers[0] = beanHandlers[1];
				ReportParser parser = new ReportParser();
				parser.setReport(report);
				parser.parseReport(handlers);
				status = devTopologyHelper.getParsedMFStatus();
			}
		}
	
		reportGenerator = generator;
		//
		// Set this device in the device report handler so we can begin
	    // handling reports from the device. 
		//
		DeviceHandler.addDevice(generator, this);

		// Set last: updateStatus ignores every report until setup is complete.
		started = true;
      }

	/**
	 * This is a new report for an existing MF. This should be used
	 * by created classes to examine any updates made to the bean.
	 */
	protected void updateDeviceReport(String newReport) {}

	/**
	 * This is so subclasses can update the bean models of
	 * objects contained in the abstract factory
	 */
    public final void updateBean(CIMBean bean) {
        // Requires setDeviceReport to have run; healthMonitor is null before that.
        healthMonitor.updateBean(bean);
    }
	
	protected final void addDiagnosticTest(TestTemplate test)
	{
		// Created lazily on the first test. The cast below requires it to be a
		// DeviceDiagnosableHelper.
		if (diagHelper == null)
		{
			diagHelper = new RMIC_DeviceDiagnosableHelper(this);
		}
		
		((DeviceDiagnosableHelper)diagHelper).addDiagnosticTest(test);
	}

    /**
     * Any configuration changes should be immediately persisted with
	 * this call.
     */
    public void updateDeviceConfig()
    {
         DeviceConfig config = StoradeEnvironment.getDeviceConfig();
         if (config != null)
         {
             config.store();
         }
		 else {
			 Report.error.log("No device configuration available " +
			 "for update.");
		 }
    }

    public DeviceStore getDeviceStore() {
        return deviceStore;
    }

    /**
     * Handles a new report for this device.
     *
     * The status of each bean is updated, the device is registered
     * and persisted, and a discovery event is sent the first time.
     */
    public final void updateStatus(String report,
		ReportParser reportParser, DeviceReportExceptionParser parser) {

        // started is rechecked after each long step, so processing ends early once stopService has
        // cleared it.
        if (!isRunning()) {
	        return;
        }

        if (report == null) {
            Report.error.log("AbstractMF.updateStatus: get null report for " +
                getName());
            return;
        }

        // See if there is an exception in the report.
        parser.parse(report);

        // Only a report with return code "OK" is parsed. Any other code only updates the status.
        if ("OK".equals(parser.getReturnCode())) {
            reportParser.setReport(report);

            // parse the report rereive the CIMBeanNode hierachy
            CIMBeanNode.Handler bh = CIMBeanNode.getHandlerInstance();
            // One parse feeds both the node tree builder and the device store.
            BeanHandler[] allHandlers = new BeanHandler[2];
            allHandlers[0] = bh;
            allHandlers[1] = deviceStore;
            reportParser.parseReport(allHandlers);
            CIMBeanNode topNode = bh.getTopNode();
            if (topNode == null) {
                Report.error.log("AbstractMF.updateStatus: null CIMBeanNode for " +
                    getName());
                return;
            }

            // Persist the device itself while it is baseline
            if (DevicePersister.isDeviceBaseline(this, topNode.getBean()))
                DevicePersister.persistDevice(this, topNode.getBean());

            DeviceRegisterer registerer = new DeviceRegisterer(this, topNode);
            registerer.register();

            DevicePersister persister = new DevicePersister(topNode);
            if (DevicePersister.isDeviceBaseline(this, topNode.getBean()))
                persister.persist();

            if (!isRunning()) {
                return;
            }

	        // The first time we update status we will send a discovery event for
		    // the device
    		String discovered = properties.getProperty(MFProperties.DISCOVERED);
            // Runs once per device. The date written to DISCOVERED below is stored with the
            // config, so later reports, and later runs reading the stored config, skip this.
            if (discovered == null || "".equals(discovered.trim())) {
	            Report.debug.log("Discover event for " + getName());

		        // Get Device Type from Device Info Table
        		String filePath = properties.getProperty(MFProperties.TYPE);
		        Properties types = DevInfo.getDeviceProperties(filePath);
        		String resourceType = types.getProperty("RESOURCE_TYPE");

		        if ("host".equals(resourceType)) {
        		    // Log discover event for hosts.
		            DefinitionEventGenerator.generateHostEvent(this,
	    	        		 topNode.getBeans(),
	    	        		 6);
                } else {
                    // Log discover event for devices.
                    DefinitionEventGenerator.generateDeviceEvent(this,
       	        		 topNode.getBeans(),
     	        		 1);
                }

        		properties.setProperty(MFProperties.DISCOVERED, (new Date ()).toString());
                updateDeviceConfig();
	        }

            if (!isRunning()) {
                return;
            }

            // beanHandlers is null until setDeviceReport has run. The report is saved before the
            // handlers see it.
            if (beanHandlers != null) {
        	    // send the bean handlers to handle (i.e. parse here)
                deviceStore.saveReport(report);
	            topNode.handleBeans(beanHandlers);

				// first time through mark everything as added so
    			// an event won't get sent
                if (isFirstTime) {
            		isFirstTime = false;
					setAllAdded(topNode);
    			}

                persister.update();
            }

    	    if (topologyHelper != null) {
	            MFStatus tstatus = devTopologyHelper.getParsedMFStatus();
	        // If the status has changed update it now.
	    	    if (!status.equals(tstatus)) {
                    status = tstatus;
                    healthMonitor.updateSystemStatus(status);
    	        }
            }

        } else {
            Report.debug.log("Got report with return code failure. " +
                parser.getExceptionReason());

            if (parser.getExceptionReason() != null) {
                try {
                    // An exception reason that MFStatus rejects gives UNKNOWN.
                    status = new MFStatus(parser.getExceptionReason());
                } catch(IllegalArgumentException ex) {
                    status = MFStatus.UNKNOWN;
                }
            } else {
                status = MFStatus.UNKNOWN;
            }

    	    // On a failed report the monitor is notified even if the status is unchanged.
    	    healthMonitor.updateSystemStatus(status);
        }
	}

	protected MFAdmin newMFAdmin() {
		return new Admin(this);
	}

	/**
	 * Factory hooks that subclasses override. They are called from setDeviceReport only while the
	 * matching field is still null.
	 */
	protected HealthMonitor newHealthMonitor() {
		return new HealthMonitor(this);
	}

	protected ViewHelper newViewHelper() {
		return new ViewHelperImpl(this);
	}

	protected DeviceTopologyHelperImpl newTopologyHelper() {
		return new DeviceTopologyHelperImpl(this);
	}

    /**
     * Resolve the IP and name.
     */
    protected final String resolveIP(Properties props)
    {
		String name = props.getProperty(MFProperties.IP_NAME);
		if (name == null) {
			// An in-band device may have no address; getByName(null) would give this host's.
			name = props.getProperty(MFProperties.IP_NUMBER);
			if (name == null) {
				return null;
			}
		}
        InetAddress addr = null;
        String ipno = null;
        boolean update = false;

		try {
			addr = InetAddress.getByName(name);
			ipno = addr.getHostAddress();
		} catch(UnknownHostException ex) {
            // We may have lost name/ip mapping
            // by the time we get here
            // use IP number if available
            String ipnumber = props.getProperty(MFProperties.IP_NUMBER);
            if (ipnumber != null) {
                name = ipnumber;
                ipno = name;
                try {
                    addr = InetAddress.getByName(name);
    			} catch(UnknownHostException addex) {
                    throw new IllegalArgumentException(
                        "Unknown ip " + name);
                }
	        } else {
        		throw new IllegalArgumentException(
               		 "Unknown ip " + name);
            }
		}

        if (ipno != null) {
	        String oldip = props.getProperty(MFProperties.IP_NUMBER);
    		if (oldip == null || !oldip.equals(ipno)) {
	    		props.setProperty(MFProperties.IP_NUMBER, ipno);
                update = true;
		    }
        }

        // logicalName is filled once from the resolved host name and persisted; an existing value
        // is never replaced.
        if (props.getProperty(MFProperties.LOGICAL_NAME) == null) {
            props.setProperty(MFProperties.LOGICAL_NAME, addr.getHostName());
            updateDeviceConfig();
        }

        if (update) {
        }

        return name;
    }
    
    protected void shutdown()
    {
    	
    }
    
    private boolean isRunning()
    {
    	return started;
    }

    //
    // MFAdmin interface
    //
    private class Admin extends MFAdminImpl {
	    private AbstractMF mf;
	    Admin(AbstractMF mfa) {
		    super(mfa);
		    mf = mfa;
	    }

        public MFStatus getStatus() {
	        return status;
        }

		public boolean isStarted() {
			return started;
		}

	    /**
	     * Setup is redone only if a report generator was set before. started becomes true only
	     * through setDeviceReport, yet components get state change 1 either way.
	     */
	    public void startService() throws ServiceException
        {
            if (started)
                return;

            if (reportGenerator != null)
        		setDeviceReport(reportGenerator);

			for(Iterator i = components.iterator(); i.hasNext(); ) {
				FacadeComponent comp = (FacadeComponent)i.next();
				if (comp instanceof ComponentAdmin) {
					((ComponentAdmin)comp).serviceStateChange(1);
				}
			}
        }

        /**
         * Order matters. The subclass shutdown hook runs, then the device leaves the
         * DeviceHandler, components get state change 2, and started is cleared last.
         */
        public void stopService() throws ServiceException
        {
            if (!started)
                return;

	    	AbstractMF.this.shutdown();

            if (devHandler == null) {
                devHandler = DeviceHandler.getDeviceHandler();
            }
            devHandler.removeDevice(mf);
            devHandler = null;

			for(Iterator i = components.iterator(); i.hasNext(); ) {
				FacadeComponent comp = (FacadeComponent)i.next();
				if (comp instanceof ComponentAdmin) {
					((ComponentAdmin)comp).serviceStateChange(2);
				}
			}
			
            started = false;
        }
    }

    //
    // Components
    //
    public final synchronized void addComponent(FacadeComponent component) {
	    components.add(component);
    }

    //*******************************
    // Private Fields (Data Members)
    //*******************************

    private LinkedList components = new LinkedList();
    /**
     * Built in a field initializer, so it exists before the constructor body calls resolveIP.
     */
    private MFAdmin admin = new Admin(this);
    private MFStatus status = MFStatus.NO_CONTACT;
    private boolean started;
    private ReportGenerator reportGenerator;
	private HealthMonitor healthMonitor;
	private ViewHelper viewHelper;
	private DiagnosableHelper diagHelper;
    private DeviceHandler devHandler;
    private DeviceStore deviceStore;
    private Properties properties;
    private BeanHandler[] beanHandlers;
    /**
     * Not reset by stop and start, so marking everything added happens once per instance.
     */
    private boolean isFirstTime = true;
	private TopologyHelper topologyHelper;
	private DeviceTopologyHelperImpl devTopologyHelper;
	
	/**
	 * Marks a node and all its descendants added. A null child collection marks a leaf.
	 */
	private void setAllAdded(CIMBeanNode parent) {
		CIMBean bean = parent.getBean();
		bean.added(true);
		
		Collection children = parent.getChildren();
		if (children == null) 
		{
			return;
		}
		
		for (Iterator i=children.iterator(); i.hasNext(); ) {
			setAllAdded((CIMBeanNode)i.next());
		}
	}
}
