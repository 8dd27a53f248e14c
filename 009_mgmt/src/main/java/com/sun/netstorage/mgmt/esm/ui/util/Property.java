/*
 * Describes one displayed property: its name, a view name, a unit and two flags, isRequired and
 * useRawData, each with a plain getter and setter.
 */
package com.sun.netstorage.mgmt.esm.ui.util;

public class Property {

    private String name;
    private String viewName;
    private String unit;
    private boolean isRequired;
    private boolean useRawData;
    
    /**
     * Set version string to the
     * Source Code and Control System ID.
     */  
    public static final String sccs_id = "@(#)Property.java	1.3 05/05/03 SMI";

    /**
     * The four-argument form always leaves useRawData false.
     */
    public Property(String name, String viewName, String unit, 
        boolean isRequired) {
        init(name, viewName, unit, isRequired, false);
    }
    
    public Property(String name, String viewName, String unit, 
        boolean isRequired, boolean useRawData) {
        init(name, viewName, unit, isRequired, useRawData);
    }
    
    /**
     * Both constructors go through this one method, so every field is assigned in a single place.
     * Arguments are stored exactly as given, nulls included.
     */
    private void init(String name, String viewName, String unit, 
        boolean isRequired, boolean useRawData) {
        
        this.name = name;
        this.viewName = viewName;
        this.unit = unit;
        this.isRequired = isRequired;
        this.useRawData = useRawData;
    }
    /**
     * The setters change single fields with no checks, so a Property can later hold null values or
     * different flags than it was built with.
     */
    public void setName(String name) {
        this.name = name;
    }
    
    public String getName() {
        return name;
    }
    
    public void setViewName(String viewName) {
        this.viewName = viewName;
    }
    
    public String getViewName() {
        return viewName;
    }
    
    public void setUnit(String unit) {
        this.unit = unit;
    }
    
    public String getUnit() {
        return unit;
    }
    
    public void setIsRequired(boolean isRequired) {
        this.isRequired = isRequired;
    }
    
    public boolean getIsRequired() {
        return isRequired;
    }
    
    public void setUseRawData(boolean useRawData) {
        this.useRawData = useRawData;
    }
    
    public boolean getUseRawData() {
        return useRawData;
    }
}
