package com.sun.netstorage.mgmt.esm.logic.administration.api;

import java.io.Serializable;

/**
 * NetConnectSettings keeps all the information about NetConnect:
 * whether it is active, its max size and its version.
 */


public class NetConnectSettings implements Serializable {

    /**
     * represents NetConnect Version auto
     */
    public static final String VERSION_AUTO = "Auto";

    /**
     * represents NetConnect Version 2
     */
    public static final String VERSION_2 = "2";

    /**
     * represents NetConnect Version 3
     */
    public static final String VERSION_3 = "3";

    /**
     * represents NetConnect Version 3.1
     */
    public static final String VERSION_31 = "31";

    /**
     * represents NetConnect Active.
     */
    public static final String ACTIVE_YES = "Y";

    /**
     * represents NetConnect InActive.
     */
    public static final String ACTIVE_NO = "N";

    /**
     * is active
     */
    private String active;

    /**
     * max size
     */
    private String maxSize;

    /**
     * version
     */
    private String version;


    /**
     * gets whether netconnect is active.
     *
     * @return the netconnect active flag
     */
    public String getIsActive() {
        return active;
    }

    /**
     * sets the netconnect active flag.
     *
     * @param pActive "Y" or "N"
     */
    public void setIsActive(String pActive) {
        // Only the exact strings Y and N are accepted. Null, lowercase or any other text throws
        // and leaves the earlier value. The equals calls are made on the constants, so a null
        // argument does not fail before the check.
        if (!ACTIVE_YES.equals(pActive) && !ACTIVE_NO.equals(pActive)) {
            throw new IllegalArgumentException("active can not be " + pActive);
        }
        this.active = pActive;
    }

    /**
     * indicates if the netconnect active setting has been set.
     *
     * @return true if the netconnect active setting has been set
     */
    public boolean isSetIsActive() {
        // False only until the first accepted setIsActive, since the setter never stores null.
        return null != active;
    }


    /**
     * gets the netconnect max size
     *
     * @return the netconnect maxSize
     */
    public String getMaxSize() {
        return maxSize;
    }

    /**
     * sets the netconnect maxSize
     *
     * @param pMaxSize max size as a String
     */
    public void setMaxSize(String pMaxSize) {
        // maxSize is kept as text and is not checked as a number; any non-null string, including
        // an empty one, is stored.
        if (null == pMaxSize) {
            throw new IllegalArgumentException("maxSize can not be null");
        }
        maxSize = pMaxSize;
    }

    /**
     * indicates if the maxSize has been set.
     *
     * @return true if the maxSize has been set
     */
    public boolean isSetMaxSize() {
        return null != maxSize;
    }


    /**
     * gets the NetConnect Version
     *
     * @return the version string
     */
    public String getVersion() {
        return version;
    }

    /**
     * sets the NetConnect version; anything other than "2, 3, 31" becomes "Auto"
     *
     * @param pVersion version as String "2, 3, 31"
     */
    public void setVersion(String pVersion) {
        int versionNumber;

        try {
            // Null or non-numeric input makes parseInt throw, and the catch turns that into Auto.
            // So setVersion never throws, and isSetVersion is true after any call.
            versionNumber = Integer.parseInt(pVersion);

            // Leading zeros still match, while decimals and padding do not. For example, "03"
            // gives VERSION_3, "3.1" gives Auto, and " 3" with a space gives Auto.
            switch (versionNumber) {
                case 2: version = VERSION_2;
                    break;

                case 31: version = VERSION_31;
                    break;

                case 3: version = VERSION_3;
                    break;

                // Any other integer, such as 4 or -2, falls back to Auto.
                default: version = VERSION_AUTO;
                    break;
            }
        } catch (Exception exception) {
            this.version = VERSION_AUTO;
        }
    }

    /**
     * indicates if the netconnect version has been set.
     *
     * @return true if the version has been set
     */
    public boolean isSetVersion() {
        return null != version;
    }


}
