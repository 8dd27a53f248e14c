/*
 * Matches one system reported by a CIMOM against this probe's configured class and optional model,
 * and turns a match into a single device Properties. The system arrives as properties keyed with
 * the "smis." prefix. The match settings are read from the Properties given at construction, with
 * the class defaulting to DEVICE_CLASS_DEFAULT. probe always returns a ProbeResult carrying the
 * input properties and a list of zero or one device.
 */
package com.sun.netstorage.mgmt.esm.logic.discovery.impl;

import com.sun.netstorage.mgmt.esm.logic.discovery.api.ProbeResult;
import com.sun.netstorage.mgmt.esm.logic.discovery.api.SMISProbe;

import java.util.LinkedList;
import java.util.Properties;

/**
 * The SMIS probe that the device-type table hooks under "SMIS": a storage
 * system a CIMOM serves (its CIM properties under "smis.", as
 * CimomFacade.discover reads them) is a device of this probe's type when it
 * is of the probe's device class (its CreationClassName) and, when the probe
 * names a model, of that model. Its properties: devClass (default
 * CIM_ComputerSystem), devType and devModel.
 */
public class SMISDeviceProbe implements SMISProbe {

    private Properties probeProps;

    public SMISDeviceProbe(Properties probeProps) {
        this.probeProps = probeProps;
    }

    /**
     * @return the system as a device: its type, its CIM Name as name, its
     *         ElementName as logicalName, its Vendor and Model, the key of
     *         its CIMOM and its GUID; none when it is not of this probe's class
     *         or model
     */
    public ProbeResult probe(Properties props) {
        LinkedList devices = new LinkedList();
        // Read once per call, so a model configured as null means any model is accepted.
        String model = getDeviceModel();
        // The class must match exactly and case-sensitively, and a missing CreationClassName never
        // matches. With devModel "X", only smis.Model "X" passes; with no devModel, every model
        // passes.
        if (getDeviceClass().equals(props.getProperty("smis.CreationClassName"))
            && (model == null || model.equals(props.getProperty("smis.Model")))) {
            Properties device = new Properties();
            device.setProperty("type", getDeviceType());
            setProperty(device, "name", props.getProperty("smis.Name"));
            setProperty(device, "logicalName", props.getProperty("smis.ElementName"));
            setProperty(device, "VENDOR", props.getProperty("smis.Vendor"));
            setProperty(device, "MODEL", props.getProperty("smis.Model"));
            setProperty(device, "cimom.key", props.getProperty("cimom.key"));
            // the GUID that the domain model keys it by, as GenericProbe forms an array's
            if (props.getProperty("smis.Name") != null) {
                // Vendor falls back to UNKNOWN and is trimmed. For example, Vendor " V1 " with
                // Name "5000ABC" yields GUID 1~ARRAY~V1~WWN~5000ABC. Without a Name there is no
                // GUID at all.
                String vendor = props.getProperty("smis.Vendor", "UNKNOWN").trim();
                device.setProperty("GUID", "1~ARRAY~" + vendor + "~WWN~"
                    + props.getProperty("smis.Name"));
            }
            devices.add(device);
        }
        // Returns a result even when the system does not match, with an empty device list, so
        // callers need no null check.
        return new ProbeResult(props, devices);
    }

    /** Properties takes no null value: a value the CIMOM does not give is left out. */
    private static void setProperty(Properties p, String key, String value) {
        if (value != null) {
            p.setProperty(key, value);
        }
    }

    public String getName() {
        return PROBE_NAME;
    }

    public String getDeviceClass() {
        // Falls back to DEVICE_CLASS_DEFAULT when the probe properties name no devClass.
        return probeProps.getProperty(DEVICE_CLASS, DEVICE_CLASS_DEFAULT);
    }

    public String getDeviceType() {
        return probeProps.getProperty(DEVICE_TYPE);
    }

    public String getDeviceModel() {
        return probeProps.getProperty(DEVICE_MODEL);
    }
}
