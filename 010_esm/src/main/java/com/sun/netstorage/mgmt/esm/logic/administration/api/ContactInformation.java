package com.sun.netstorage.mgmt.esm.logic.administration.api;

import java.io.Serializable;

/**
 * ContactInformation keeps all the information about all the site's contact info that should
 * be disseminated if neccesary.
 * <p/>
 * typical fields in a contact information might be:
 * Contact info:
 * name
 * department
 * email
 * phone
 * numbers
 * Site info:
 * name address city state zip country
 * Maintenance info:
 * maintenance type
 * <p/>
 * There may be more to a contact information than this.  Feel free to add it in.
 */


public class ContactInformation implements Serializable {


    /**
     * contact
     */
    private String contact;

    /**
     * customer
     */
    private String customer;

    /**
     * siteName
     */
    private String siteName;

    /**
     * siteAddress
     */
    private String siteAddress;

    /**
     * city
     */
    private String city;

    /**
     * state
     */
    private String state;

    /**
     * zip
     */
    private String zip;

    /**
     * country
     */
    private String country;

    /**
     * email
     */
    private String email;

    /**
     * phone
     */
    private String phone;

    /**
     * contractNumber
     */
    private String contractNumber;

    /**
     * adminEmail
     */
    private String adminEmail;


    /**
     * gets the contact name
     *
     * @return the contact name
     */
    public String getContact() {
        return contact;
    }

    /**
     * sets the contact name
     *
     * @param pContact contact name as String
     */
    public void setContact(String pContact) {
        // Null is refused so that null can mean never set. Once a value is stored it cannot be
        // cleared back to unset, and a rejected call keeps the earlier value. An empty string is
        // accepted and counts as set.
        if (null == pContact) {
            throw new IllegalArgumentException("contact can not be null");
        }
        contact = pContact;
    }

    /**
     * indicates if the contact name has been set.
     *
     * @return true if the contact name has been set
     */
    public boolean isSetContact() {
        // A new instance reports false, because every field starts as null. It becomes true after
        // any successful setContact, even with an empty string.
        return null != contact;
    }


    /**
     * gets the customer name
     *
     * @return the customer name
     */
    public String getCustomer() {
        return customer;
    }

    /**
     * sets the customer name
     *
     * @param pCustomer customer name as String
     */
    public void setCustomer(String pCustomer) {
        // Follows the same rule as contact: null throws and leaves the old value, and any other
        // string is stored as given.
        if (null == pCustomer) {
            throw new IllegalArgumentException("customer can not be null");
        }
        customer = pCustomer;
    }

    /**
     * indicates if the customer name has been set.
     *
     * @return true if the customer name has been set
     */
    public boolean isSetCustomer() {
        // Stays false only until the first successful setCustomer.
        return null != customer;
    }


    /**
     * gets the sitename
     *
     * @return the sitename
     */
    public String getSiteName() {
        return siteName;
    }

    /**
     * sets the sitename
     *
     * @param pSiteName sitename as String
     */
    public void setSiteName(String pSiteName) {
        // Null is rejected, and no check is made on length or content.
        if (null == pSiteName) {
            throw new IllegalArgumentException("siteName can not be null");
        }
        siteName = pSiteName;
    }

    /**
     * indicates if the sitename has been set.
     *
     * @return true if the sitename has been set
     */
    public boolean isSetSiteName() {
        return null != siteName;
    }


    /**
     * gets the siteAddress
     *
     * @return the siteAddress
     */
    public String getSiteAddress() {
        return siteAddress;
    }

    /**
     * sets the siteAddress
     *
     * @param pSiteAddress siteAddress as String
     */
    public void setSiteAddress(String pSiteAddress) {
        // The address is kept as a single free-form string, and only null is refused.
        if (null == pSiteAddress) {
            throw new IllegalArgumentException("siteAddress can not be null");
        }
        siteAddress = pSiteAddress;
    }

    /**
     * indicates if the siteAddress has been set.
     *
     * @return true if the siteAddress has been set
     */
    public boolean isSetSiteAddress() {
        return null != siteAddress;
    }


    /**
     * gets the city
     *
     * @return the city
     */
    public String getCity() {
        return city;
    }

    /**
     * sets the city
     *
     * @param pCity city as String
     */
    public void setCity(String pCity) {
        // Null is rejected. Like the other site fields, city is not checked against state, zip or
        // country.
        if (null == pCity) {
            throw new IllegalArgumentException("city can not be null");
        }
        city = pCity;
    }

    /**
     * indicates if the city has been set.
     *
     * @return true if the city has been set
     */
    public boolean isSetCity() {
        return null != city;
    }


    /**
     * gets the state
     *
     * @return the state
     */
    public String getState() {
        return state;
    }

    /**
     * sets the state
     *
     * @param pState state as String
     */
    public void setState(String pState) {
        // Null is rejected, and any other text is stored unchanged.
        if (null == pState) {
            throw new IllegalArgumentException("state can not be null");
        }
        state = pState;
    }

    /**
     * indicates if the state has been set.
     *
     * @return true if the state has been set
     */
    public boolean isSetState() {
        return null != state;
    }


    /**
     * gets the zip
     *
     * @return the zip
     */
    public String getZip() {
        return zip;
    }

    /**
     * sets the zip
     *
     * @param pZip zip as String
     */
    public void setZip(String pZip) {
        // Zip is stored as text, so leading zeros survive and no format is enforced. Only null is
        // refused.
        if (null == pZip) {
            throw new IllegalArgumentException("zip can not be null");
        }
        zip = pZip;
    }

    /**
     * indicates if the zip has been set.
     *
     * @return true if the zip has been set
     */
    public boolean isSetZip() {
        return null != zip;
    }


    /**
     * gets the country
     *
     * @return the country
     */
    public String getCountry() {
        return country;
    }

    /**
     * sets the country
     *
     * @param pCountry country as String
     */
    public void setCountry(String pCountry) {
        // Null is rejected, and any other text is stored unchanged.
        if (null == pCountry) {
            throw new IllegalArgumentException("country can not be null");
        }
        country = pCountry;
    }

    /**
     * indicates if the country has been set.
     *
     * @return true if the country has been set
     */
    public boolean isSetCountry() {
        return null != country;
    }


    /**
     * gets the email
     *
     * @return the email
     */
    public String getEmail() {
        return email;
    }

    /**
     * sets the email
     *
     * @param pEmail email as String
     */
    public void setEmail(String pEmail) {
        // Null is rejected. The value is not checked as an email address, so any non-null string
        // is stored.
        if (null == pEmail) {
            throw new IllegalArgumentException("email can not be null");
        }
        email = pEmail;
    }

    /**
     * indicates if the email has been set.
     *
     * @return true if the email has been set
     */
    public boolean isSetEmail() {
        return null != email;
    }


    /**
     * gets the phone
     *
     * @return the phone
     */
    public String getPhone() {
        return phone;
    }

    /**
     * sets the phone
     *
     * @param pPhone phone as String
     */
    public void setPhone(String pPhone) {
        // Phone is kept as text with no format check; only null is refused.
        if (null == pPhone) {
            throw new IllegalArgumentException("phone can not be null");
        }
        phone = pPhone;
    }

    /**
     * indicates if the phone has been set.
     *
     * @return true if the phone has been set
     */
    public boolean isSetPhone() {
        return null != phone;
    }


    /**
     * gets the contractNumber
     *
     * @return the contractNumber
     */
    public String getContract() {
        // The accessor names use Contract while the field and the error text use contractNumber;
        // both refer to the same value.
        return contractNumber;
    }

    /**
     * sets the contractNumber
     *
     * @param pContractNumber contractNumber as String
     */
    public void setContract(String pContractNumber) {
        // Null is rejected, and the number is stored as text without any check.
        if (null == pContractNumber) {
            throw new IllegalArgumentException("contractNumber can not be null");
        }
        contractNumber = pContractNumber;
    }

    /**
     * indicates if the contractNumber has been set.
     *
     * @return true if the contractNumber has been set
     */
    public boolean isSetContract() {
        return null != contractNumber;
    }


    /**
     * gets the adminEmail
     *
     * @return the adminEmail
     */
    public String getAdminEmail() {
        return adminEmail;
    }

    /**
     * sets the adminEmail
     *
     * @param pAdminEmail adminEmail as String
     */
    public void setAdminEmail(String pAdminEmail) {
        // Null is rejected. This is kept separately from email, and neither field is checked as an
        // address.
        if (null == pAdminEmail) {
            throw new IllegalArgumentException("adminEmail can not be null");
        }
        adminEmail = pAdminEmail;
    }

    /**
     * indicates if the adminEmail has been set.
     *
     * @return true if the adminEmail has been set
     */
    public boolean isSetAdminEmail() {
        return null != adminEmail;
    }

}
