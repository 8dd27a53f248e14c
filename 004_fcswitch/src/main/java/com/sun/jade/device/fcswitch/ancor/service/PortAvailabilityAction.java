/*
 * Policy action that compares the Availability of an original and a newly observed logical device.
 * When the value has changed, it raises a state-change event whose message code depends on the
 * original value.
 */
package com.sun.jade.device.fcswitch.ancor.service;

import com.sun.jade.cim.bean.CIM_LogicalDevice;
import com.sun.jade.cim.util.CIMBean;
import com.sun.jade.message.MessageCode;
import com.sun.jade.policy.FilterAction;
import com.sun.jade.policy.FilterActionInfo;

public class PortAvailabilityAction implements FilterAction {

	 public static final String 
	 sccs_id = "@(#)PortAvailabilityAction.java\t1.3 05/08/03 SMI";

	 public void doAction(final CIMBean origBean, final CIMBean obs, final FilterActionInfo fai) {

		  // Casting null succeeds, so the null check below still catches a missing bean.
		  final CIM_LogicalDevice o = (CIM_LogicalDevice)origBean;
		  final CIM_LogicalDevice n = (CIM_LogicalDevice)obs;

		  // no observed device or no original device: there is no state change to compare
		  if ( null == n || null == o )
				return;

		  final int observedState = n.getAvailability().intValue();

		  final int origState = o.getAvailability().intValue();

		  // return if no state change
		  if ( observedState == origState )
				return;

		  // An original value of 3 selects message 13 and 8 selects 14, both with the device ID
		  // and system name. Any other value uses message 12 and also passes the original
		  // Availability; for example, 5 changing to 3 yields message 12.
		  switch ( origState ) {

		  case 3:
				fai.sendStateChangeEvent(origBean, obs,
					 new MessageCode(
						  "event.network.sanbox.stateChange",
						  13),
						  new Object[] {
								o.getDeviceID(),
								o.getSystemName() });
				break;

		  case 8:
				fai.sendStateChangeEvent(origBean, obs,
					 new MessageCode(
						  "event.network.sanbox.stateChange",
						  14),
						  new Object[] {
								o.getDeviceID(),
								o.getSystemName() });
				break;

		  default:
				// generic state change
				fai.sendStateChangeEvent(origBean, obs,
					 new MessageCode("event.network.sanbox.stateChange", 12),
						  new Object[] {
								o.getDeviceID(),
								o.getSystemName(),
								o.getAvailability()});
		  }
	 }

}
