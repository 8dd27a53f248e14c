package com.sun.jade.apps.topology.lib;

import com.sun.jade.cim.bean.CIM_ManagedSystemElement;
import com.sun.jade.cim.util.CIMBean;
import com.sun.jade.device.util.BeanHandler;
import com.sun.jade.logic.mf.AbstractMF;
import com.sun.jade.logic.mf.MFStatus;

/**
 * The topology helper of a device MF. Its bean handler reads the status
 * of the device from the top bean of each report.
 */
public class DeviceTopologyHelperImpl implements TopologyHelper {

    private AbstractMF mf;
    private MFStatus parsedStatus = MFStatus.UNKNOWN;

    public DeviceTopologyHelperImpl(AbstractMF mf) {
        this.mf = mf;
    }

    public String getHelperName() {
        return TopologyHelper.class.getName();
    }

    /**
     * @return the status of the device in the last report parsed
     */
    public MFStatus getParsedMFStatus() {
        return parsedStatus;
    }

    /**
     * @return a handler that takes the device status from the report's top
     *         bean (Status; UNKNOWN when missing or not a status)
     */
    public BeanHandler getBeanHandler() {
        return new BeanHandler() {
            private boolean top;

            public void start() {
                top = true;
            }

            public void handleBean(CIMBean parent, CIMBean bean,
                CIMBean formerAssociatedBean) {
                if (!top || bean == null) {
                    return;
                }
                top = false;
                MFStatus status = MFStatus.UNKNOWN;
                if (bean instanceof CIM_ManagedSystemElement) {
                    try {
                        status = new MFStatus(
                            ((CIM_ManagedSystemElement) bean).getStatus());
                    } catch (IllegalArgumentException e) {
                        status = MFStatus.UNKNOWN;
                    }
                }
                parsedStatus = status;
            }

            public void endBean(CIMBean bean) {
            }

            public void end() {
            }
        };
    }
}
