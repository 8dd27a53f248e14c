/*
 * Keeps a started flag that startService and stopService toggle. It also stores a device's
 * monitoring switch in the MF's properties under ACTIVE. setMonitoring writes Y or N, pushes the
 * properties back through setProperties, stores the system config, then sends a monitor event;
 * isMonitoring reads the same key.
 */
package com.sun.jade.logic.mf;

import com.sun.jade.device.util.DeviceConfig;
import com.sun.jade.logic.health.MonitorEventHelper;

import java.rmi.RemoteException;
import java.util.Properties;

public class MFAdminImpl implements MFAdmin {

    private MF mf;

    private boolean started;

    public MFAdminImpl(MF _mf) {
        mf=_mf;
    }

    public MFStatus getStatus() {
        // Always reports OK; AbstractMF's Admin subclass overrides this with the device's real
        // status.
        return MFStatus.OK;
    }

    public boolean isStarted() {
        return started;
    }

    public void startService() throws ServiceException {
        started=true;
    }

    public void stopService() throws ServiceException {
        started=false;
    }

	public void setMonitoring(boolean state) {
		try {
			// An unchanged state returns early, so the config is not rewritten and no duplicate
			// event is sent.
			if (isMonitoring() == state) {
				return;
			}
			Properties props = mf.getProperties();
			props.setProperty(MFProperties.ACTIVE, state ? MFProperties.ACTIVE_TRUE : 
				MFProperties.ACTIVE_FALSE);
			mf.setProperties(props);
			DeviceConfig.getSystemConfig().store();
			
			MonitorEventHelper.sendEvent(mf, state);
			
		}
		catch (RemoteException ex) {
			// Don't know if this is possible
		}
	}
	
    public boolean isMonitoring() {
    	try {
    		Properties props = mf.getProperties();
    		String monitoring = props.getProperty(MFProperties.ACTIVE); 
    		
    		if (monitoring == null || "".equals(monitoring))
    		{
    			// Monitored by default
    			return true;
    		}
    		
    		// Any value other than Y, including N or unexpected text, means not monitored.
    		if (MFProperties.ACTIVE_TRUE.equals(monitoring)) {
    			return true;
    		}
    		else {
    			return false;
    		}
    	}
    	catch (RemoteException ex) {
    		// This should not happen
    		return false;
    	}
    }

}
