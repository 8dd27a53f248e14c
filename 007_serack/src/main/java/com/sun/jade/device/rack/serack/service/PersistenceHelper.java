/*
 * Wraps the persistence service's CIMBean accessor in static helpers that store, fetch, remove and
 * list beans without throwing. Each public method first returns early on a null argument, then
 * calls connectToPersistence for an accessor, then makes one accessor call. A caught exception,
 * including the refused connection while the application is stopping, is logged through the error
 * report and dropped. Callers see only a missing result: void methods just return and lookups
 * return null. No state is kept between calls.
 */
package com.sun.jade.device.rack.serack.service;

import com.sun.jade.apps.persistence.service.CIMBeanPersistence;
import com.sun.jade.apps.persistence.service.ConnectionException;
import com.sun.jade.apps.persistence.service.PersistenceService;
import com.sun.jade.cim.util.CIMBean;
import com.sun.jade.util.StoradeEnvironment;

import java.util.Collection;

public class PersistenceHelper {
	public static final String sccs_id = "@(#)PersistenceHelper.java	1.0 07/11/02 SMI";


	/**
	 * Throws ConnectionException when the environment state is 2; otherwise returns the accessor
	 * from PersistenceService.getService(), looked up again on every call.
	 */
	private static CIMBeanPersistence connectToPersistence()
		throws ConnectionException {
		CIMBeanPersistence accessor = null;
		
		// State 2: the application is stopping
		if (StoradeEnvironment.getState() == 2) {
			throw new ConnectionException(
				"Can't connect to Persistence, application is stopping.");
		}

		// Connect to the persistence service
		PersistenceService service = PersistenceService.getService();
		accessor = service.getCIMBeanPersistence();

		return accessor;
	}

	/**
	 * A null bean is ignored, and a failed connection or store is only logged, so the caller
	 * cannot tell whether the bean was saved.
	 */
	public static void storeBean(CIMBean bean) 
	{	
		if( bean == null )
			return;
		
		try 
		{
			CIMBeanPersistence accessor = connectToPersistence();
			
			accessor.storeCIMBean(bean);
			
		}
		catch(ConnectionException e)
		{
			com.sun.jade.util.log.Report.error.log("Error Connecting to Persistence" + e);
		}
		catch(Exception e)
		{
			com.sun.jade.util.log.Report.error.log("Error Persisting CIMBean."+e);
		}
	}

	/**
	 * Only a null array is skipped; an empty array is still passed to storeCIMBeans.
	 */
	public static void storeBeans(CIMBean[] beans)
		{
	    	if( beans == null )
		    return;

		try 
		{
			CIMBeanPersistence accessor = connectToPersistence();
			
			accessor.storeCIMBeans(beans);
			
		}
		catch(ConnectionException e)
		{
			com.sun.jade.util.log.Report.error.log("Error Connecting to Persistence" + e);
		}
		catch(Exception e)
		{
			com.sun.jade.util.log.Report.error.log("Error Persisting CIMBeans."+e);
		}
	}
	/**
	 * aBean is the lookup key; null comes back for a null key, a failed connection or a failed
	 * retrieval, so null alone does not mean the bean is absent.
	 */
	public static CIMBean retrieveBean(CIMBean aBean)
		{	
    	    if( aBean == null )
		return null;

			CIMBean bean = null;
		try 
		{
			CIMBeanPersistence accessor = connectToPersistence();
			
			bean = accessor.retrieveBean(aBean);
			
		}
		catch(ConnectionException e)
		{
			com.sun.jade.util.log.Report.error.log("Error Connecting to Persistence" + e);
		}
		catch(Exception e)
		{
			com.sun.jade.util.log.Report.error.log("Error retrieving CIMBean."+e);
		}
		return bean;
		}

	public static void removeBean(CIMBean bean)
		{
		if( bean == null )
		return;
		
		try 
		{
			CIMBeanPersistence accessor = connectToPersistence();
			accessor.removeBean(bean);
			
		}
		catch(ConnectionException e)
		{
			com.sun.jade.util.log.Report.error.log("Error Connecting to Persistence" + e);
		}
		catch(Exception e)
		{
			com.sun.jade.util.log.Report.error.log("Error deleting CIMBean."+e);
		}
		}
	
	/**
	 * Returns null rather than an empty collection when either argument is null or any step
	 * throws, so callers must check before iterating.
	 */
	public static Collection getAssociatedBeans( Class cls, CIMBean owner)
	{
		Collection result = null;
		
		if( cls==null || owner==null ) 
		{
			System.out.println("Trying to get associated beans, a parameter is null");
			return result;
		}
			
		try
		{
			CIMBeanPersistence accessor = connectToPersistence();
			result = accessor.retrieveBeans(cls, owner);
		}
		catch(ConnectionException e)
		{
			com.sun.jade.util.log.Report.error.log("Error Connecting to Persistence" + e);
		}
		catch(Exception e)
		{
			com.sun.jade.util.log.Report.error.log("Error deleting CIMBean."+e);
		}
		return result;
	}	
	/**
	 * Passes only the owner to the one-argument retrieveBeans; null results follow the same rules
	 * as getAssociatedBeans.
	 */
	public static Collection getAllAssociatedBeans( CIMBean owner)
	{
		Collection result = null;
		
		if( owner==null ) 
		{
			System.out.println("Trying to get associated beans, a parameter is null");
			return result;
		}
			
		try
		{
			CIMBeanPersistence accessor = connectToPersistence();
			result = accessor.retrieveBeans( owner);
		}
		catch(ConnectionException e)
		{
			com.sun.jade.util.log.Report.error.log("Error Connecting to Persistence" + e);
		}
		catch(Exception e)
		{
			com.sun.jade.util.log.Report.error.log("Error deleting CIMBean."+e);
		}
		return result;
	}	
}
