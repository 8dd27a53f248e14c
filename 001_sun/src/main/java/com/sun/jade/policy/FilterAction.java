package com.sun.jade.policy;

import com.sun.jade.cim.util.CIMBean;

/**
 * An action of the policy table (Policy): it is run on a changed bean of a device's report
 * whose class the table names with it.
 */
public interface FilterAction {

    /**
     * @param origBean the bean as it was stored
     * @param obs      the bean as the device reports it now
     * @param fai      what the action may do: send events about the device
     */
    public void doAction(CIMBean origBean, CIMBean obs, FilterActionInfo fai);
}
