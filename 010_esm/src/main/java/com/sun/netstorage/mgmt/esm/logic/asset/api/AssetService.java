package com.sun.netstorage.mgmt.esm.logic.asset.api;

import com.sun.netstorage.mgmt.esm.logic.identity.api.DeviceFlavor;
import com.sun.netstorage.mgmt.esm.logic.identity.api.DeviceType;
import com.sun.netstorage.mgmt.esm.logic.identity.api.DeviceTypeException;
import com.sun.netstorage.mgmt.esm.logic.identity.api.ElementType;
import com.sun.netstorage.mgmt.esm.logic.identity.api.Identity;
import com.sun.netstorage.mgmt.esm.logic.identity.api.IdentityException;
import com.sun.netstorage.mgmt.esm.logic.service.api.ElementConnectivity;
import com.sun.netstorage.mgmt.esm.logic.service.api.ElementDetails;
import com.sun.netstorage.mgmt.esm.logic.service.api.ElementSummary;
import com.sun.netstorage.mgmt.esm.logic.service.api.Service;

import java.rmi.RemoteException;
import java.util.Locale;

/**
 * Asset Service:  Provide access to asset information.
 */
public interface AssetService extends Service {

    /**
     * SCCS id constant.
     */
    String SCCS_ID =
        "@(#)AssetService.java 1.18   03/11/10 SMI";


//----------------------------- assets ---------------------------------------//

    /**
     * Get the list of DeviceType objects known as asset types.
     * Constants found in {@link com.sun.netstorage.mgmt.esm.logic.identity.api.DeviceType} class.
     *
     * @return DeviceType[] of the asset types.
     * @throws RemoteException if there are problems
     *                         with the underlying RMI connection.
     * @throws AssetException on general failure that may not be related to any of the more specific exceptions.
     */
    DeviceType [] getAssetTypes()
        throws
            RemoteException,
            AssetException;


    /**
     * Search for assets based on a search text.
     *
     * @param queryString a full or partial string to be used as a query
     *                    against assets and asset components, e.g.  [assetLogicalName] &amp;&amp; =foo*
     *                    queries on _all_ assets/components returning any with name starting foo.
     *                    See {@link AssetConstants} for query names.
     * @return ElementSummary[] that admit to a search string.
     *                    As an element summary, it provides high-level
     *                    (i.e. abstract) namespace properties describing the
     *                    asset/asset component,
     *                    including its status, type, vendor, model, etc.
     * @throws RemoteException if there are problems
     *                         with the underlying RMI connection.
     * @throws AssetException on general failure that may not be related to any of the more specific exceptions.
     * @throws com.sun.netstorage.mgmt.esm.logic.identity.api.IdentityException if the identity is unresolvable.
     * @see com.sun.netstorage.mgmt.esm.logic.service.api.ElementSummary
     */
    ElementSummary [] searchAssets(
      AssetQuery qtype, String queryString)
      throws
        RemoteException,
        AssetException,
        IdentityException;

     /**
      * Search for assets based on a search text.
      *
      * An optional locale is passed in case the string is
      * to be resolved in an alternate locale from that of
      * the server local.  This can occur, for example,
      * if you have a query on a non-English locale while
      * the server locale is English.
      *
      * @param queryString a full or partial string to be used as a query
      *                    against assets and asset components, e.g.  [assetLogicalName] &amp;&amp; =foo*
      *                    queries on _all_ assets/components returning any with name starting foo.
      *                    See {@link AssetConstants} for query names.
      * @param locale one of:
      *               - null
      *               - the locale to resolve queryString to
      * @return ElementSummary[] that admit to a search string.
      *                    As an element summary, it provides high-level
      *                    (i.e. abstract) namespace properties describing the
      *                    asset/asset component,
      *                    including its status, type, vendor, model, etc.
      * @throws RemoteException if there are problems
      *                         with the underlying RMI connection.
      * @throws AssetException on general failure that may not be related to any of the more specific exceptions.
      * @throws com.sun.netstorage.mgmt.esm.logic.identity.api.IdentityException if the identity is unresolvable.
      * @see com.sun.netstorage.mgmt.esm.logic.service.api.ElementSummary
      */
      ElementSummary [] searchAssets(
        AssetQuery qtype,
        String queryString,
        Locale locale)
        throws
          RemoteException,
          AssetException,
          IdentityException;

    /**
     * Find elements summaries of all element types constants as
     * defined in {@link AssetQuery},
     * with the passed identity.
     *
     * @param id of the passed product.
     *
     * @return array of ElementSummary objects, if
     * the identity is a registered host then ElementSummary will encompass
     * information related to all its registered hbas (if any).
     * If switch passed, then its register ports are considered.
     * If array passed then its protocol endpoints will
     * considered.
     *
     * @throws IdentityException if there is a problem with
     * the identity itself, for example it is unregistered
     * or otherwise unusable.
     *
     * @throws RemoteException if there is an underlying RMI
     * issue occured.
     *
     * @throws AssetException general cause may be associated with
     * any sub-class type of exception.
     *
     * @see AssetQuery
     */
    ElementSummary [] getAssets(Identity id)
        throws
            RemoteException,
            AssetException,
            IdentityException;

    /**
     * Find elements summaries of all element types constants as
     * defined in {@link AssetQuery},
     * with the passed identity and filtered by the specified
     * device flavor.
     *
     * @param id of the passed product.
     * @param deviceFlavor product type by which to filter returned
     * array elements.
     *
     * @return array of ElementSummary objects, if
     * the product id is a switch then all registered/connected ports
     * will be returned.  Absent a specific flavor, for type Storage Array
     * type HostFlavor, or SwitchFlavor, then all sub-types that have been
     * seen will be returned.  For example, if only Brocade and McData
     * flavors have been seen, then those sub types would be returned; likewise
     * with types HBAFlavor, ArrayFlavor, HostFlavor, or SwitchFlavor.
     * A derived type would include, for example, the Solaris HostFlavor.
     *
     * @throws IdentityException if there is a problem with
     * the identity itself, for example it is unregistered
     * or otherwise unusable.
     *
     * @throws RemoteException if there is an underlying RMI
     * issue occured.
     *
     * @throws AssetException general cause may be associated with
     * any sub-class type of exception.
     *
     * @see AssetQuery
     * @see DeviceFlavor
     */
    ElementSummary [] getAssets(Identity id, DeviceFlavor deviceFlavor)
        throws
            RemoteException,
            AssetException,
            IdentityException;

    /**
     * Provides legacy interface to getAssets.
     *
     * @param id of the passed product.
     * @param deviceType product type by which to filter returned
     * array elements.
     *
     * @return array of ElementSummary objects, if
     * the product id is a switch then all registered/connected ports
     * will be returned.  Absent a specific flavor, for type Storage Array
     * type HostFlavor, or SwitchFlavor then all sub-types that have been
     * seen will be returned.  For example, if only Brocade and McData
     * flavors have been seen, then those sub types would be returned; likewise
     * with types HBAFlavor, ArrayFlavor, HostFlavor, or SwitchFlavor.
     * A derived type would include, for example, the Solaris HostFlavor.
     *
     * @throws IdentityException if there is a problem with
     * the identity itself, for example it is unregistered
     * or otherwise unusable.
     *
     * @throws RemoteException if there is an underlying RMI
     * issue occured.
     *
     * @throws AssetException general cause may be associated with
     * any sub-class type of exception.
     *
     * @see AssetQuery
     * @see DeviceType
     * @see DeviceFlavor
     */
    ElementSummary [] getAssets(Identity id, DeviceType deviceType)
        throws
            RemoteException,
            AssetException,
            IdentityException;

    /**
     * Find an ElementSummary of an asset.
     *
     * @param type of asset by which to filter returned
     * array elements as defined in AssetQuery
     * @return array of ElementSummary objects, as an element summary,
     * it provides high-level may return summary
     * for a given asset with specific properties describing the asset type,
     * including its status, type, vendor, model, etc.
     *
     * @throws RemoteException if there are problems
     *                         with the underlying RMI connection.
     * @throws AssetException on general failure that may not be related to any of the more specific exceptions.
     * @throws com.sun.netstorage.mgmt.esm.logic.identity.api.IdentityException if the identity is unresolvable.
     * @see com.sun.netstorage.mgmt.esm.logic.service.api.ElementSummary
     */
    ElementSummary [] getAssets(AssetQuery type)
        throws
            RemoteException,
            AssetException,
            IdentityException;

    /**
     * Find information about an asset.
     *
     * @param assetId identification for asset to search for.
     * @return ElementDetails object summarizing key and detailed
     * properties of the asset and including if any, it's elements.
     *
     * @throws RemoteException if there are problems
     *                         with the underlying RMI connection.
     * @throws AssetNotFoundException if asset is not found associated
     * with the identity object.
     * @throws AssetException for any other general error associated
     * with finding asset.
     * @throws IdentityException if id is unresolvable.
     */
    AssetDetails getAssetDetails(Identity assetId)
        throws
            RemoteException,
            AssetException,
            IdentityException;

    /**
     * Delete an asset.
     *
     * @param assetId identification for asset to delete.
     *
     * @throws RemoteException if there are problems
     *                         with the underlying RMI connection.
     * @throws AssetNotFoundException if asset is not found associated
     * with the identity object.
     * @throws AssetException deleting asset.
     * @throws IdentityException if identity is not resolvable.
     */
    void deleteAsset(Identity assetId)
        throws
            RemoteException,
            AssetException,
            IdentityException;

    /*
     * Find a summary of an asset's components.
     *
     * @param assetId identification for parent asset.
     * @return array of ElementDetails objects, as an element summary,
     * it provides high-level (i.e. abstract) namespace properties describing the
     * child asset component, including its status, type, vendor, model, etc.
     *
     * @throws RemoteException if there are problems
     *                         with the underlying RMI connection.
     * @throws AssetNotFoundException if asset was not found associated
     * with assetId object.
     * @throws AssetException general cause for not getting components.
     * @throws IdentityException if identity is unresolvable.
     */
    ElementSummary [] getComponents(Identity assetId)
       throws
           RemoteException,
           AssetException,
           IdentityException;

    /*
     * Find a summary of an asset's components.
     *
     * @param assetId identification for parent asset.
     * @param type of element connections to retrieve.
     * @return array of ElementDetails objects, as an element summary,
     * it provides high-level (i.e. abstract) namespace properties describing the
     * child asset component, including its status, type, vendor, model, etc.
     *
     * @throws RemoteException if there are problems
     *                         with the underlying RMI connection.
     * @throws AssetNotFoundException if asset was not found associated
     * with assetId object.
     * @throws AssetException general cause for not getting components.
     * @throws IdentityException if identity is unresolvable.
     */
    ElementSummary [] getComponents(Identity assetId, ElementType type)
       throws
           RemoteException,
           AssetException,
           IdentityException;

    
    /** 
    * Find detailed information about a specific component of an asset type.
    * Component details vs. asset details:
    * - At present, components have a different ElementDetails return type
    * than that of assets, which may have _many_ details.
    * - Also, components may be of different types, which may have
    * _different_ details.
    *
    * @param componentId identity for component to get details for.
    *
    * @return ElementDetails summarizing this component including
    *     both key and detailed properties; relationships to other components of parent asset, etc.
    * 
    * @throws RemoteException if there are problems
    *                   with the underlying RMI connection.
    * @throws AssetNotFoundException if componentId is not found.
    * @throws AssetException general cause.
    */
    ElementDetails getComponentDetails(Identity componentId)
    throws
        RemoteException,
        AssetException,
        IdentityException;
    

    //----------------------------- asset annotations ---------------------------------------//

    /**
     * Get details about an asset.
     *
     * @param assetId the id of the asset to get annotations for.
     *
     * @return AssetAnnotation that represents the details associated with
     * the asset.
     *
     * @throws RemoteException there are problems
     *                         with the underlying RMI connection.
     * @throws AssetException if there is any other general problem
     * finding an asset.
     * @throws AssetNotFoundException if known asset was not found.
     * @throws IdentityException if asset id is not resolvable.
     */
    AssetAnnotation getAssetAnnotation(Identity assetId)
        throws
            RemoteException,
            AssetException,
            IdentityException;


    /**
     * Set an asset annotation on the asset represented by the passed Identity.
     *
     * @param assetId identification of asset to assign annotations to.
     * @param annotation to set.
     *
     * @throws RemoteException there are problems
     *                         with the underlying RMI connection.
     * @throws AssetException if there is any other general problem
     * finding an asset.
     * @throws AssetNotFoundException if known asset was not found.
     * @throws IdentityException if asset id is not resolvable.
     */
    void setAssetAnnotation(Identity assetId, AssetAnnotation annotation)
        throws
            RemoteException,
            AssetException,
            IdentityException;

    //----------------------------- 1 to 1 SAP <--> Asset ---------------------------------------//

    /**
     * Get the service access point information related to the specified id.
     *
     * @param assetId identification for asset to get.
     *
     * @return SAP object associated with requested asset id, could be
     * null if for example, a host agent was installed at install time
     * with configuration specifying a parameter identifying a default SAP
     * for that host type.
     *
     * @throws AssetException for any other general error associated
     * with finding asset.
     * @throws RemoteException if there are problems
     *                         with the underlying RMI connection.
     * @throws IdentityException if product id not found.
     */
    SAP getSAP(Identity assetId)
       throws
           RemoteException,
           AssetException,
           IdentityException;


    /**
     * Sets sap for this asset.
     *
     * @param assetId identification for asset to get.
     * @param sap the SAP object to replace the asset's existing
     * mapped SAP with.
     *
     * @throws AssetException for any other general error associated
     * with finding asset.
     * @throws RemoteException if there are problems
     *                         with the underlying RMI connection.
     * @throws IdentityException if asset id not found.
     */
    void setSAP(Identity assetId, SAP sap)
        throws
            RemoteException,
            AssetException,
            IdentityException;


    /**
     * Get the service access point information related to the specified
     * DeviceType.  If null is returned then there is no explicit mapping
     * of this DeviceType to a supported SAP.
     *
     * @param deviceType as string identifying a known asset type.
     * @see DeviceType
     *
     * @return service access point, or null if none associated with this
     * product type.
     *
     * @throws AssetException for any other general error associated
     * with finding asset.
     * @throws RemoteException if there are problems
     *                         with the underlying RMI connection.
     * @throws AssetException general cause for not getting SAP.
     */
    SAP getSAP(DeviceType deviceType)
        throws
            RemoteException,
            AssetException;


    /**
     * Set the service access point information related to the specified ProductType.
     * This would represent a default SAP for a given product type.
     *
     * @param deviceType representing service access point.
     * @param service access point to register.
     *
     * @throws AssetException general exception associated
     * with updating service access point.
     * @throws RemoteException if there are problems
     *                         with the underlying RMI connection.
     * @throws DeviceTypeException if DeviceType is invalid.
     */
    void setSAP(DeviceType deviceType, SAP sap)
        throws
            RemoteException,
            AssetException,
            DeviceTypeException;

    /**
     * Delete a service access point information.
     *
     * @param sap access point identity with properties
     * to delete.
     *
     * @throws AssetException general exception associated
     * with deleting service access point.
     * @throws RemoteException if there are problems
     *                         with the underlying RMI connection.
     */
    void deleteSAP(SAP sap)
        throws
            RemoteException,
            AssetException;


    //------------------------- 1 SAP to many assets ------------------------------------------//

    /**
     * Launch a service access point which is typically a management
     * application.
     *
     * @param sap access point identity with properties
     * to delete.
     * @param productId the associated product to launch sap on.
     * 
     * @throws AssetException general exception associated
     * with launching service access point.
     * @throws RemoteException if there are problems
     *                         with the underlying RMI connection.
     */
    int launchSAP(
        SAP sap,
        String productId)
    throws
        RemoteException,
        AssetException;

//------------------------- SAP info to DeviceTypes/Products mapping ------------------------------------------//

    /**
     * Get all DeviceTypes assigned to this SAP.
     *
     * @param identityKey corresponding to name product/product that what are
     * mapped to the passed SAP.
     *
     * @return array of DeviceType strings that map to this SAP, or an array of size zero.
     *
     * @throws AssetException general failure.
     * @throws RemoteException if there are problems
     *                         with the underlying RMI connection.
     */
    DeviceType [] getDeviceTypesFor(String identityKey)
        throws
            RemoteException,
            AssetException;

    /**
     * Get the SAP information associated with the specified identity key.
     *
     * @param identityKey unique identity key corresponding to a registered
     * servicer access point.
     *
     * @return SAP object created based on service access point
     * information for the specified key.  If no mapping exists
     * for this key then returns null.
     *
     * @throws AssetException general cause.
     * @throws RemoteException if there are problems
     *                         with the underlying RMI connection.
     */
    SAP getSAP(String identityKey)
        throws
            RemoteException,
            AssetException;


    /**
     * Get service access point information for all product entries.
     *
     * @return array of SAP objects for registered servicer access point.
     *         If no SAPs found, array of size zero is returned.
     *
     * @throws AssetException general cause
     * @throws RemoteException if there are problems
     *                         with the underlying RMI connection.
     */
    SAP [] getSAPs()
        throws
            RemoteException,
            AssetException;



    /**
     * Get service access point information for all device flavor entries
     * associated with this device flavor.  Remember, a device flavor
     * may be both a sub-type and derived type.
     *
     * @param sapDeviceFlavor identification representing device flavor
     * sub-type or derived-type.
     * if property set.
     *
     * @return array of SAP objects associated with this device flavor.
     *         If no matches found, array of size zero is returned.
     *
     * @throws RemoteException if there are problems
     *                         with the underlying RMI connection.
     * @throws AssetException general cause.
     */
    SAP [] getSAPs(DeviceFlavor sapDeviceFlavor)
        throws
            RemoteException,
            AssetException;

    //----------------------------------------------------------------
    //
    // Location of product, relative to esm agent, e.g. remote, local
    //
    // ----------------------------------------------------------------


    /**
     * Determine if a device or group of devices found under this key are
     * either local to the host with the ESM Agent, or is remote to it.
     * Remote is true if the physical location of host assets is different
     * meaning that ESMSystem is running independent of the Platform
     *
     * @param productId product identification key.
     * @param parentId if false then only returns location for given
     * product Id.
     * @return String with top-level/javaAppName name/argument spec
     * for localized equivalent of
     * product application name/args.
     * For example, if productId corresponds to a host running a java application,
     * returns "\java.exe MyGuiManagementApp" or
     * /usr/java/bin/java MyManagmentGUI.
     *
     *
     * @throws RemoteException if there are problems
     *                         with the underlying RMI connection.
     * @throws AssetException general failure.
     * @throws IdentityException if identity not resolvable.
     */
    String getAppLocation(
        Identity productId,
        boolean parentId)
        throws
            IdentityException,
            AssetException,
            RemoteException;


    //---------------------------------------------------------------------------------------------//

    /**
     * Create or append a MappedSAP to the persistent store for a new or existing product Ids.
     *
     * @param sap with product Ids specified.
     *
     * @throws RemoteException if there are problems
     *                         with the underlying RMI connection.
     * @throws AssetException general failure.
     */
    void setSAP(SAP sap)
        throws
        RemoteException,
        AssetException;


    /**
     * Create or replace a MappedSAP to the persistent store for a new or existing product Id.
     *
     * @param oldName a product Id to update service with.
     * @param newName updated product Id to that will replace the oldName entry.
     * @param detail additional SAP detail.
     * @param deviceFlavor product Ids specified.
     *
     * @throws RemoteException if there are problems
     *                         with the underlying RMI connection.
     * @throws AssetException general failure.
     */
    void updateSAP(String oldName, String newName, String detail, DeviceFlavor deviceFlavor)
        throws
        RemoteException,
        AssetException;

    /**
     * Enables/disables event manager enabled event monitoring on a product identity.
     * @param productId identity representing asset.
     * @param monitor true means enable, false turn off monitoring.
     * @throws RemoteException - RMI exceptions.
     * @throws AssetException - unreachable device.
     * @throws IdentityException - the Identity is unresolvable.
     */
    void setAssetMonitor(Identity productId, boolean monitor)
        throws RemoteException, AssetException, IdentityException;

    /**
     * Is PI configured to listen for a device's traps.
     * @param productId product Id.
     * @return true implies monitoring enabled, other false.
     * @throws RemoteException - RMI exceptions.
     * @throws AssetException - unreachable device.
     * @throws IdentityException - the Identity is unresolvable.
     */
    boolean isAssetMonitor(Identity productId)
        throws RemoteException, AssetException, IdentityException;

    /**
     * Enables/disables event manager enabled event monitoring on a product identity.
     * @param productType asset product type.
     * @param monitor true means enable, false turn off monitoring.
     * @throws RemoteException - RMI exceptions.
     * @throws AssetException - unreachable device.
     * @throws DeviceTypeException - the DeviceType is unsupported.
     */
    void setAssetMonitor(DeviceType productType, boolean monitor)
        throws RemoteException, AssetException, DeviceTypeException;

    /**
     * Is event monitor enabled for a specific product type class.
     * @param productType asset product type.
     * @return true implies monitoring enabled, other false.
     * @throws RemoteException - RMI exceptions.
     * @throws AssetException - unreachable device.
     * @throws DeviceTypeException - the DeviceType is unsupported.
     */
    boolean isAssetMonitor(DeviceType productType)
        throws RemoteException, AssetException, DeviceTypeException;

    /**
     * Enables/disables event manager enabled event monitoring for all devices.
     * @param monitor true implies monitoring enabled, others false.
     * @throws RemoteException - RMI exceptions.
     * @throws AssetException - unreachable device.
     */
    void setAssetMonitor(boolean monitor)
        throws RemoteException, AssetException;

    /**
     * Are all asset objects disabled from being recognized by the event manager.
     * @return true implies monitoring enabled, others false.
     * @throws RemoteException - RMI exceptions.
     * @throws AssetException - unreachable device.
     */
    boolean isAssetMonitor()
        throws RemoteException, AssetException;

    /**
     * Get an asset product's ports.
     *
     * @param assetId the id of the asset to find connected devices for.
     * @return array of port connectivity information or null if none
     *         found.
     * @throws AssetException general asset related failure.
     * @throws IdentityException if the asset Id is invalid.
     * @throws RemoteException if there are problems
     *                         with the underlying RMI connection.
     * @see AssetService#getComponents(Identity)
     */
    ElementConnectivity[] getPorts(Identity assetId)
        throws AssetException, IdentityException, RemoteException;
}
