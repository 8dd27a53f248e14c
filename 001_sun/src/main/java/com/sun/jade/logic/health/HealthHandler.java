package com.sun.jade.logic.health;

import com.sun.jade.apps.persistence.service.CIMBeanPersistence;
import com.sun.jade.apps.persistence.service.ConnectionException;
import com.sun.jade.apps.persistence.service.NoDataFoundException;
import com.sun.jade.cim.bean.CIM_FRU;
import com.sun.jade.cim.bean.CIM_LogicalNetwork;
import com.sun.jade.cim.bean.CIM_ProtocolEndpoint;
import com.sun.jade.cim.util.CIMBean;
import com.sun.jade.cim.util.CIMBeanUtil;
import com.sun.jade.device.util.BeanHandler;
import com.sun.jade.device.util.DeviceStore;
import com.sun.jade.logic.mf.AbstractMF;
import com.sun.jade.logic.mf.MF;
import com.sun.jade.util.StoradeEnvironment;
import com.sun.jade.util.log.Report;

import java.rmi.RemoteException;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedList;

import javax.wbem.cim.CIMObjectPath;
import javax.wbem.cim.CIMValue;

/**
 * Handles each bean of a device report against the copy kept in persistence. New and changed beans
 * are stored and evaluated by the monitor's filters. FRU additions and removals raise health
 * events. The first pass of a device with no stored record is a baseline pass, which only
 * evaluates filters.
 */
public class HealthHandler implements BeanHandler
{
    
	public HealthHandler(HealthMonitor monitorIn)
	{
		monitor = monitorIn;
		device = monitor.getDevice();
		
		// Setup persistence for this device.
		persistence = monitor.initPersistence();
		
        // See if device has already stored beans, i.e. is not baseline.
		try {
            String device_class = device.getClassName();
			String name = device.getName();
			CIMObjectPath objPath = new CIMObjectPath(device_class);
			objPath.addKey("Name", new CIMValue(name));
            objPath.addKey("CreationClassName", new CIMValue(device_class));
			CIMBean bean = CIMBeanUtil.createBean(objPath);
            try
            {
                CIMBean oldbean = persistence.retrieveBean(bean);
                if (oldbean != null)
                {
                    baseline = false;
                }
            }
            catch (ConnectionException ex) {
                Report.error.log(ex,"Persistence connection error.");
            }
            catch (NoDataFoundException nfx) {}
		}
		catch (RemoteException ex) {
			Report.error.log(ex,"RMI error.");
		}
		
	}

	/**
	 * Persistence is fetched again on every pass. The store is set only for AbstractMF devices;
	 * otherwise it stays null, and store lookups and old-bean deletion are skipped.
	 */
	public void start()
	{
		// Re-setup persistence.
		persistence = monitor.initPersistence();
		
		if (device instanceof AbstractMF)
		{
			store = ((AbstractMF)device).getDeviceStore();
		}
	}
	
	public void handleBean(CIMBean beanParent, CIMBean bean,
			CIMBean formerAssociatedBean)
	{
		// Without persistence every bean is dropped silently.
		if (persistence == null)
		{
			return;
		}
		
		if (bean == null)
		{
			return;
		}
        
        // Nothing to do in this environment state.
        if (StoradeEnvironment.getState() == 2)
            return;
		// Health support
		CIMBean oldBean = null;
		
		try
		{
			// A baseline pass stores nothing and raises no events.
			if (baseline)
			{
				/**
				 * Device evaluation rules for new device added if
				 * previously unknown.
				 */
				monitor.evalFilters(null, bean);
				return;
			}
			
			// indb is false until the first end(), so the store is consulted only from the second
			// pass on.
			if (indb)
			{
				// Use store for handling retirement/logical.
				if (store != null && store.isParsed())
				{
					oldBean = store.find(bean);
				}
			}
			
            // Any retrieval failure is treated as "not stored", so the bean is handled as new and
            // stored again.
            if (oldBean == null) {
                try {
                    oldBean = persistence.retrieveBean(bean);
                } catch (Exception e) {
                    oldBean = null;
                }
            }
			if (oldBean == null)
			{
                /*
				 * This is a newly added bean to the device which we
				 * did not know about. So this device is a new member
				 * of the application.
				 */
				
				// add the new beans
				HealthEvent event = new HealthEvent(device, bean);
				
				event.generateDefinitionEvent();

				if (bean instanceof CIM_FRU)
				{
					// Track list of added beans for genrating
					// event later if indb (i.e,. not inserting
					// new bean we just discovered.
					addFRU((CIM_FRU)bean);
				}
				
				/*
				 * I don't ever want to send a delta for this bean again,
				 * even though it will become part of the applications
				 * last bean (the snapshot of the devices data) I want
				 * to be able to determine if a bean was added since
				 * the affected views were created.
				 */
				persistence.storeCIMBean(bean);
				bean.added(true);

				Report.debug.log("Added new bean " + bean);
			
				/**
				 * Device evaluation rules for new bean added.
				 */
				monitor.evalFilters(oldBean, bean);
                    
				// The former associated bean is persisted only alongside a newly added bean.
				if (formerAssociatedBean != null)
				{
					/**
					 * Store the related bean to the database
					 * also.
					 */
					persistence.storeCIMBean(formerAssociatedBean);
				}
			} else if (!CIMBeanUtil.deepEquals(oldBean, bean)) {
				// bean has changed, record it
				persistence.storeCIMBean(bean);
				
				/**
				 * Device evaluation rules for bean changed.
				 */
				monitor.evalFilters(oldBean, bean);
				
			}
			} catch (ConnectionException ex1)
			{
				Report.error.log(ex1,healthError(bean,
						"Persistence Error"));
			} catch (Throwable ex2)
			{
				Report.error.log(ex2,healthError(bean,
				"Error Persisting CIMBean."));
		}
		
	}
	
	public void endBean(CIMBean bean)
	{

	}
	
	public void end()
	{
       // Removal and addition events are skipped on the first pass after construction and on a
       // baseline pass. Clearing both flags afterwards makes every later pass a comparing pass.
       if (indb && !baseline) {
			deleteOldBeans();
			handleAddedFrus();
      	}
		baseline = false;
		indb = true;
	}
    
	/**
	 * Falls back to the bare message if building the text fails, for example when toBeanXML
	 * throws.
	 */
	private String healthError(CIMBean bean, String msg)
	{
		try {
			StringBuffer buff = new StringBuffer();
			buff.append("Health Handler:");
			buff.append(msg);
			buff.append("\n");
			buff.append("Device ");
			buff.append(device.getClassName());
			buff.append(":");
			buff.append(device.getName());
			buff.append("Bean:\n");
			buff.append(bean.toBeanXML());
			return buff.toString();
		}
		catch (Exception e) {
			return msg;
		}
	}

	private void addFRU(CIM_FRU fru)
	{
		if (fruAdditionList == null) {
			fruAdditionList = new LinkedList();
		}
		fruAdditionList.add(fru);
	}
	
	/**
	 * The list is cleared only here. FRUs collected in a pass whose end() skipped this are
	 * reported after the next comparing pass.
	 */
	private void handleAddedFrus()
	{
		if (fruAdditionList == null)
			return;
		
		// loop through the added FRUs
		Iterator iter = fruAdditionList.iterator();
    	while (iter.hasNext())
		{
			// Generate FRU addition event
			CIM_FRU fru = (CIM_FRU)iter.next();
			HealthEvent event = new HealthEvent(device, fru);
			event.generateFRUAdditionEvent(fru);
		}

		fruAdditionList = null;
	}
	/**
	 * FRU removal events are raised for all unused beans first. Only then are deletion events
	 * raised and the beans removed. A failing FRU event is logged and does not stop the loop.
	 */
	private void deleteOldBeans()
	{
		if (store == null)
			return;

		if (!store.isParsed())
			return;

		Collection col = store.getUnusedBeans();
        if (col == null) {
            return;
        }

		// loop through list looking for old beans
    	Iterator iter = col.iterator();
    	while (iter.hasNext())
		{
			// Generate FRU Removal events
			CIMBean bean = (CIMBean)iter.next();
			if (bean instanceof CIM_FRU) {
				try {
					HealthEvent event = new HealthEvent(device, bean);
					event.generateFRURemovalEvent((CIM_FRU)bean);
				} catch (Throwable t) {
					Report.error.log(t,"Generate FRU removal event.");
				}
			}
		}

		// loop through list removing the old beans
    	iter = col.iterator();
        while (iter.hasNext())
		{
			CIMBean bean = (CIMBean)iter.next();
			// add the deleted bean
			HealthEvent event = new HealthEvent(device, bean);
			event.generateDeletionEvent();
			bean.removed(true);
			deleteBean(bean);
			
		}
		return;
	}
	
	private void deleteBean(CIMBean bean)
	{
		if (bean == null)
		{
			return;
		}
		
		// Protocol endpoints and logical networks are never removed from persistence, though
		// deletion events are still raised for them.
		if (bean instanceof CIM_ProtocolEndpoint)
		{
			return;
		}
		
        if (bean instanceof CIM_LogicalNetwork) {
            return;
        }
        
		try
		{
			persistence.removeBean(bean);
			Report.debug.log("Remove bean:" + bean);
		}
        catch (NoDataFoundException ex) {
			Report.debug.log(healthError(bean,
					"Old bean not in database, can't delete."));
		}
        catch (Exception ex) {
			Report.error.log(ex,healthError(bean, "Persistence Error."));
		}
	}
	
	private boolean indb;
	private boolean baseline = true;
	private DeviceStore store;
    
	private HealthMonitor monitor;
	private MF device;
	private CIMBeanPersistence persistence;
	private LinkedList fruAdditionList;
	
	public static final String sccs_id =
		"@(#)HealthHandler.java\t1.23 02/08/05 SMI";
	
}
