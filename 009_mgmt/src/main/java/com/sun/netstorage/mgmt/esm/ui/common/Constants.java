package com.sun.netstorage.mgmt.esm.ui.common;

/**
 * Constant declarations for web presentation tier
 */
public interface Constants {
    //////////////////////////////////////////////////////////////////////////////
    //////////////////////////////////////////////////////////////////////////////
    
    // NOTE: Intent is to use 'NULL_STRING_ARRAY' wherever zero-length string arrays
    //       are needed. This improves readability of code, and limits the
    //       instantiation of String elements.
    public static final String[] NULL_STRING_ARRAY = new String[0];
    
    /**
     * Ends with a dot, so a simple class name can be appended directly to give a fully qualified
     * name.
     */
    public static final String VIEW_BEAN_BASE_PACKAGE_PREFIX = 
        "com.sun.netstorage.mgmt.esm.ui.viewbeans.";
    
    public static final String VIEW_BEAN_CLASS_SUFFIX = "ViewBean"; 
} // END: Constants
