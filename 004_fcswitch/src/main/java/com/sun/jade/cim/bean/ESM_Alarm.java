/*
 * Builds the alarm bean that alarm events carry: each setter stores one value in the bean's
 * property store under its own key. The ID is an UnsignedInt64, severity and state are
 * UnsignedInt16, and everything else is a string.
 */
package com.sun.jade.cim.bean;

import com.sun.jade.cim.util.CIMBeanBase;

import javax.wbem.cim.UnsignedInt16;
import javax.wbem.cim.UnsignedInt64;

/**
 * The bean of an alarm, as alarm events carry it.
 */
public class ESM_Alarm extends CIMBeanBase {

    public void setAlarmID(UnsignedInt64 id) { setProperty("AlarmID", id); }
    public void setElementName(String value) { setProperty("ElementName", value); }
    public void setElementModel(String value) { setProperty("ElementModel", value); }
    public void setElementVendor(String value) { setProperty("ElementVendor", value); }
    public void setElementFlavor(String value) { setProperty("ElementFlavor", value); }
    /**
     * Severity and State take UnsignedInt16, so a caller wraps a plain int before setting either
     * one.
     */
    public void setSeverity(UnsignedInt16 value) { setProperty("Severity", value); }
    public void setState(UnsignedInt16 value) { setProperty("State", value); }
    public void setSourceTime(String value) { setProperty("SourceTime", value); }
    public void setSubject(String value) { setProperty("Subject", value); }
    public void setAlarmType(String value) { setProperty("AlarmType", value); }
}
